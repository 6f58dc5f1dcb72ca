/*
 * Maps a numeric style type to a Style instance. Only types 4 and 8 get their own styles, and they
 * receive the context.
 */
package unnamed

import android.content.Context

object StyleFactory {
    // 提供样式类型常量
    interface StyleTypes {
        companion object {
            const val TYPE_2 = 2
            const val TYPE_4 = 4
            const val TYPE_8 = 8
        }
    }

    // 根据样式类型创建对应的Style实例
    fun createStyle(type: Int, context: Context?): Style {
        // Type 2 and any unknown value both produce DefaultStyle, and the context is ignored in
        // those cases.
        return when (type) {
            StyleTypes.TYPE_4 -> Style4(context)
            StyleTypes.TYPE_8 -> Style8(context)
            StyleTypes.TYPE_2 -> DefaultStyle()
            else -> DefaultStyle()

        }
    }
    
    // 提供默认Style（DefaultStyle）
    fun createDefaultStyle(context: Context?): Style {
        // The context parameter is unused here.
        return DefaultStyle()
    }
}
