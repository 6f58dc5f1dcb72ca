package com.dalritro.pipi.wallpaper.widget

/** Request codes of the pin requests of the old widgets, reported with their description. */
enum class AddWidgetRequestCode(val code: Int, val des: String) {
    PUSH(1001, "push"),
    QUICK_ENTRY(1002, "quick_entry"),
    WEEK(1003, "week"),
    ICON(1004, "icon"),
}
