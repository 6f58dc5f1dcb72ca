/*
 * Text lock styles, each with a numeric code: normal 0, reset 1.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

enum class TextLockStyle(val code: Int) { NORMAL(0), RESET(1) }
