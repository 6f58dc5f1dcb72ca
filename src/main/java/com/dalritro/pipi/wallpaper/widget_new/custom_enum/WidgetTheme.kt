package com.dalritro.pipi.wallpaper.widget_new.custom_enum

/** Colour theme of a widget (light / dark). */
enum class WidgetTheme { THEME1, THEME2 }
