/*
 * BaseAppWidget whose bean, built from the given layout id, carries a decoded code and leaves row
 * and column counts unset here.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import unnamed.StringCodec

/**
 * Description: 热搜
 */
class AppHotListWidget : BaseAppWidget() {

    override fun getWidgetBean(layoutId: Int): WidgetBean {
        return WidgetBean(layoutId).apply {
            code = StringCodec.decode("")
        }
    }
}
