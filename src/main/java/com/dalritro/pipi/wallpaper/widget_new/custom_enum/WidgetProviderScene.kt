package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/** Where an edit provider is shown: the gallery preview or the detail (edit) screen. */
enum class WidgetProviderScene { WIDGET_LIST, WIDGET_DETAIL }
