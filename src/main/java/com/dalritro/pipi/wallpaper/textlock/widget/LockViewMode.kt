/*
 * The text lock view's modes: entering text, drawing, unlocking, closed.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

enum class LockViewMode { INPUT_TEXT, DRAW_LINE, UNLOCK, CLOSE }
