package com.dalritro.pipi.wallpaper.base.bean

enum class BeanType { NONE, WALLPAPER_DYNAMIC, WALLPAPER_STATIC, THEME }
