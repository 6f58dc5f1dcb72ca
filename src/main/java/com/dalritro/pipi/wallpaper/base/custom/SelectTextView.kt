/*
 * Shows a text view that switches between two background drawables: the open one when checked, the
 * closed one otherwise. Layout attributes can override both drawables and the starting checked
 * flag.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dalritro.pipi.wallpaper.R

class SelectTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    androidx.appcompat.widget.AppCompatTextView(context, attrs) {

    private var checked = false
    var openRes = R.mipmap.ic_common_switch_open
    var closeRes = R.mipmap.ic_common_switch_close

    init {
        // Attributes are read by index in the styleable array. Any that are missing fall back to
        // the default switch mipmaps.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectTextView)
        openRes = typedArray.getResourceId(
            2,
            R.mipmap.ic_common_switch_open
        )
        closeRes = typedArray.getResourceId(
            1,
            R.mipmap.ic_common_switch_close
        )
        checked = typedArray.getBoolean(0, false)
        typedArray.recycle()
    }



    /**
     * Stores the flag and swaps the background, so the view's look follows the state that
     * isChecked reports.
     */
    fun setCheck(check: Boolean) {
        checked = check
        if (check) {
            setBackgroundResource(openRes)
        } else {
            setBackgroundResource(closeRes)
        }
    }

    fun isChecked(): Boolean{
       return checked
    }
}
