/*
 * BaseAppWidget whose bean, built from the given layout id, spans 4 rows by 4 columns.
 */
package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

class App44Widget : BaseAppWidget() {

    override fun getWidgetBean(layoutId: Int): WidgetBean {
        return WidgetBean(layoutId).apply {
            rowNum = 4
            colNum = 4
        }
    }
}
