/*
 * A RelativeLayout that reads a style name from its TimerText attributes and, in a posted task,
 * inflates one of two countdown layouts into itself. setTime posts a task that splits a
 * millisecond count into hours, minutes and seconds and writes each into its own TextView. Both
 * tasks run from the view's message queue, so a setTime call made after construction runs after
 * the inflation. TextViews are found through a per-id cache that clearCache empties.
 */
package com.dalritro.pipi.wallpaper.act.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R

import unnamed.StringCodec

class TimerTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {
    /**
     * Maps view ids to views already found; an id with no matching view is never stored, so it is
     * searched again on each call.
     */
    private val viewCache = mutableMapOf<Int, View>()
    init {
        val s = context.obtainStyledAttributes(attrs, R.styleable.TimerText)
        // Index 0 is the first attribute in the TimerText styleable; when it is unset, a decoded
        // default is used.
        val type = s.getString(0) ?: StringCodec.decode("")
        post {
            inflateStyle(type)
        }
    }

    private fun inflateStyle(type: String) {
        if (type == StringCodec.decode("")) {
            LayoutInflater.from(context).inflate(R.layout.layout_timer_count, this)
        } else if (type == StringCodec.decode("")) {
            LayoutInflater.from(context).inflate(R.layout.layout_timer_count_style_1, this)
        }
    }

    fun setTime(time: Long) {
        post {
            updateCountdownText(time)
        }
    }

    private fun updateCountdownText(millis: Long) {
        var millis = millis
        // A negative count is clamped to 0, so every field shows zero rather than a negative
        // number.
        if (millis < 0) millis = 0
        // For example, 3,725,000 ms gives 1 hour with 125,000 ms left, then 2 minutes and 5
        // seconds. Hours are not capped at 24.
        val totalHours = millis / (60 * 60 * 1000)
        // A value below 10 gets a decoded prefix; other values are shown as plain numbers.
        val strHours = if (totalHours < 10) StringCodec.decode("") + totalHours else "$totalHours"
        val remainder = millis % (60 * 60 * 1000)
        (findCachedView(R.id.tvHour) as TextView).text = strHours
        val totalMinutes = remainder / (60 * 1000) // 分
        val strMinutes = if (totalMinutes < 10) StringCodec.decode("") + totalMinutes else "$totalMinutes"
        (findCachedView(R.id.tvMinute) as TextView).text = strMinutes
        val totalSeconds = remainder % (60 * 1000) / 1000

        val strSecond = if (totalSeconds < 10) StringCodec.decode("") + totalSeconds else "$totalSeconds"
        (findCachedView(R.id.tvSecond) as TextView).text = strSecond
    }

    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) {
            // The return exits findCachedView itself, so no entry is cached. Callers cast the
            // result with a non-null "as TextView", so a missing view throws at the cast.
            findViewById(id) ?: return null
        }
    }

    fun clearCache() {
        viewCache.clear()
    }
}
