/*
 * Wraps an inflated radio group that offers 24-hour and 12-hour choices, and reports changes the
 * user makes through FormatListener with a Boolean that is true for 24-hour. currentCheck
 * remembers the last known choice, so repeated or programmatic selections do not notify the
 * listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RadioGroup

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class ClockTimeFormatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
    ) : LinearLayout(context, attrs) {

    var listener: FormatListener? = null

    private val radioGroup by lazy {
        findViewById<RadioGroup>(R.id.radioGroup)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_time_format_select, this)
        // clearCheck fires this callback with no checked button (-1), which is ignored. A
        // selection equal to currentCheck is also ignored, so only a real change reaches the
        // listener.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            val check = group.checkedRadioButtonId
            if (check == -1) return@setOnCheckedChangeListener
            if (check == currentCheck) {
                // 切换到自己
            } else {
                currentCheck = check
                listener?.onFormatChanged(check == R.id.rb24)
            }
        }
    }

    private var currentCheck = R.id.rb24
        private set

    /**
     * currentCheck is updated before check(), so the callback sees the same id and the listener is
     * not told about formats set from code.
     */
    fun setTimeFormat(format: EditConfig.TimeFormat) {
        radioGroup.clearCheck()
        currentCheck = if (format.is24HourFormat) R.id.rb24 else R.id.rb12
        radioGroup.check(currentCheck)
    }

    interface FormatListener {
        fun onFormatChanged(is24Hour: Boolean)
    }
}
