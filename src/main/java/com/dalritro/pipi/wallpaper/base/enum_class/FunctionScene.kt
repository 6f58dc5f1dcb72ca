/*
 * Function scenes with numeric codes; only multiclass wallpaper setting, code 1.
 */
package com.dalritro.pipi.wallpaper.base.enum_class

enum class FunctionScene(val code: Int) { SET_MULTICLASS_WALLPAPER(1) }
