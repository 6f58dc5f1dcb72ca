package com.dalritro.pipi.wallpaper.widget

import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/** The 4x2 quick-entry widget (subjects, history, search, collection, change, daily pictures) and the clicks it sends. */
class AppQuickEntryWidget : BaseAppWidget() {

    enum class EventType(val code: Int) {
        CLICK_SUBJECT(1),
        CLICK_RECORDING(2),
        CLICK_SEARCH(3),
        CLICK_COLLECTION(4),
        CLICK_CHANGE(5),
        CLICK_IMG_LAYOUT(6),
    }

    override fun getWidgetBean(layoutId: Int): WidgetBean {
        return WidgetBean(layoutId).apply {
            rowNum = 2
            colNum = 4
        }
    }
}
