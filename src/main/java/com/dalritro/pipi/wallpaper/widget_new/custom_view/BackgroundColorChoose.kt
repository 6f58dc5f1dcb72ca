/*
 * Holds one background option for a multi-type list adapter: a color string, a resource id or a
 * local file path, plus its list position and item type. Both factories fill in only one source
 * and pass index -1 with the default item type -1.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity as ExecItem
import unnamed.StringCodec

/**
 * 组件背景标准配置
 */
@Keep
class BackgroundColorChoose(index: Int, itemType: Int = -1) : ExecItem {
    override val itemType: Int = itemType
    /**
     * 颜色值
     */
    var color: String? = StringCodec.decode("")

    /**
     * 资源文件的资源ID
     */
    var resId: Int = -1

    /**
     * 本地文件路径
     */
    var filePath: String? = ""

    /**
     * 标识在列表中的位置
     */
    var index: Int

    companion object {
        /**
         * 创建带有资源ID的背景选项
         */
        fun fromResource(id: Int): BackgroundColorChoose {
            val type = BackgroundColorChoose(-1)
            type.resId = id
            return type
        }

        /**
         * 创建带有颜色值的背景选项
         */
        fun fromString(colorValue: String): BackgroundColorChoose {
            val type = BackgroundColorChoose(-1)
            type.color = colorValue
            return type
        }
    }

    override fun toString(): String {
        return StringCodec.decode("") + index +
                StringCodec.decode("") + itemType + StringCodec.decode("") + color +
                StringCodec.decode("") + resId + StringCodec.decode("") + filePath + ")"
    }

    /**
     * index has no initializer, so this block assigns it from the constructor argument.
     */
    init {
        this.index = index
    }
}
