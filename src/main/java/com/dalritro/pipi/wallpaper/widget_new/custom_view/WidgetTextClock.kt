/*
 * A TextClock that sets its text once, at construction, to the current time in its own format and
 * time zone. It also keeps a by-id cache of looked-up views, which subclasses can replace.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.text.format.DateFormat
import android.util.AttributeSet
import android.view.View
import android.widget.TextClock
import java.util.Calendar
import java.util.TimeZone

open class WidgetTextClock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : TextClock(context, attrs, defStyle) {
    init {
        updateTimeText()
    }

    private fun updateTimeText() {
        val use24HourFormat = is24HourModeEnabled
        // With no format for either mode, the text is left as it is.
        if (format24Hour == null && format12Hour == null) return
        // Prefer the format of the current mode, fall back to the other one
        val format =
            (if (use24HourFormat) format24Hour else format12Hour) ?: format12Hour ?: format24Hour
        // A null time zone means the device default.
        val calendar = if (timeZone != null) {
            Calendar.getInstance(TimeZone.getTimeZone(timeZone))
        } else {
            Calendar.getInstance()
        }
        calendar.setTimeInMillis(System.currentTimeMillis())
        this.setText(DateFormat.format(format, calendar))
    }

    /**
     * Only findCachedView writes to this map. WidgetStrokeTextClock overrides both cache methods
     * with its own map.
     */
    open val viewCache = mutableMapOf<Int, View>()

    open fun findCachedView(id: Int): View? {
        return viewCache[id] ?: findViewById<View>(id)?.apply { viewCache[id] = this }
    }

    open fun clearCachedViews() {
        viewCache.clear()
    }
}
