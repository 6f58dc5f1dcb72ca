package com.dalritro.pipi.wallpaper.widget

/** Request codes of the pending intents of the old widgets. */
enum class WidgetPendingEnum(val code: Int) {
    ICON_WIDGET_ACTIVITY_DAY_RECOMMEND(2001),
}
