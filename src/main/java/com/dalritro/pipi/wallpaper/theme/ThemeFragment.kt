package com.dalritro.pipi.wallpaper.theme

import com.dalritro.pipi.wallpaper.nature.NatureThemeFragment

/** The Theme tab of the main page: server tabs of themes, quick icon customising and the tutorial. */
class ThemeFragment : NatureThemeFragment()
