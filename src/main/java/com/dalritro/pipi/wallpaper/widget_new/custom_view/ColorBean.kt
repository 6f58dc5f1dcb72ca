/*
 * Holds a color value plus a disabled flag, and the two factories build either state.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep

@Keep
open class ColorBean(var color: Int, var disable: Boolean = false) {

    companion object {
        fun ofDisabled(color: Int): ColorBean = ColorBean(color, true)
        fun fromColor(color: Int): ColorBean = ColorBean(color)
    }
}
