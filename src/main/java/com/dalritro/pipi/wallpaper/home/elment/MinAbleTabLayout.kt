/*
 * A TabLayout whose three constructors each call limitTabWidth after the superclass constructor
 * has finished, so the reflective write comes after TabLayout has set up its own fields. Any
 * exception from the field lookup, the access change or the write is caught and printed, which
 * leaves the default TabLayout behavior in place.
 */
package com.dalritro.pipi.wallpaper.home.elment

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import com.google.android.material.tabs.TabLayout
import unnamed.StringCodec

class MinAbleTabLayout : TabLayout {
    constructor(context: Context) : super(context) {
        limitTabWidth()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        limitTabWidth()
    }

    constructor(context: Context, attrs: AttributeSet?, @AttrRes defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        limitTabWidth()
    }

    // Sets a private TabLayout field to 10 through reflection
    private fun limitTabWidth() {
        try {
            val field = TabLayout::class.java.getDeclaredField(StringCodec.decode(""))
            field.isAccessible = true
            field.set(this, 10)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
