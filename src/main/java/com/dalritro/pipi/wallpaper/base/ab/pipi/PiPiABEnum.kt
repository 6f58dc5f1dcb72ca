/*
 * One A/B group, All; getCode returns its lowercase name, all.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

enum class PiPiABEnum {
    All;

    fun getCode(): String = name.lowercase()
}
