/*
 * Returns the first IslandPetEnum entry, in declaration order, whose widgetCode equals the code,
 * or IslandPetEnum.Null if there is none. The object only forwards to this function.
 */
package unnamed

import com.dalritro.pipi.wallpaper.desktop.pet.IslandPetEnum

/**
 * 根据组件代码查找宠物枚举
 * @param code 组件代码
 * @return 对应的宠物枚举，如果找不到则返回Null
 */
fun findByWidgetCode(code: String): IslandPetEnum {
    IslandPetEnum.values().forEach {
        if (it.widgetCode == code) {
            return it
        }
    }
    return IslandPetEnum.Null
}

object IslandPetLookup {
    fun findByWidgetCode(code: String): IslandPetEnum = unnamed.findByWidgetCode(code)
}
