/*
 * BaseAppWidget whose bean, built from the given layout id, spans 1 row by 2 columns.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

class App21Widget : BaseAppWidget() {

    override fun getWidgetBean(layoutId: Int): WidgetBean {
        return WidgetBean(layoutId).apply {
            rowNum = 1
            colNum = 2
        }
    }
}
