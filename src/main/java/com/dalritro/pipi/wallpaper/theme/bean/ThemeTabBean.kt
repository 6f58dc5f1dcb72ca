package com.dalritro.pipi.wallpaper.theme.bean

import androidx.annotation.Keep

/** A theme-list tab from the server: its title and the code that selects its themes. */
@Keep
class ThemeTabBean(var name: String? = "", var code: String? = "")
