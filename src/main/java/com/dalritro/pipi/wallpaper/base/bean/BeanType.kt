/*
 * Content kinds with numeric codes 0 to 3; NONE's 0 marks no type.
 */
package com.dalritro.pipi.wallpaper.base.bean

enum class BeanType(val code: Int) { NONE(0), WALLPAPER_DYNAMIC(1), WALLPAPER_STATIC(2), THEME(3) }
