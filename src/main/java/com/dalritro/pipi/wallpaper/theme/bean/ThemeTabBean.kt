package com.dalritro.pipi.wallpaper.theme.bean

import androidx.annotation.Keep

/** A tab from the server (a theme-list tab, or a home tab of MainTabBean): its title and the code that selects its content. */
@Keep
class ThemeTabBean(var name: String? = "", var code: String? = "")
