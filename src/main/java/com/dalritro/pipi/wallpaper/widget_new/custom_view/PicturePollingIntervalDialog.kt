/*
 * A centred pop-up that adds one tappable text row per polling interval. A tap passes that
 * PollingIntervalEnum to onPicked and dismisses the pop-up. Rows are added in declaration order,
 * so the enum order is the on-screen order.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/** Picks how often the photo carousel widget turns to its next photo. */
@SuppressLint("ViewConstructor")
class PicturePollingIntervalDialog(context: Context, private val onPicked: (PollingIntervalEnum) -> Unit) :
    BaseCenterPopupView(context) {

    /**
     * time is in milliseconds: 3000L is 3 s and 3_600_000L is 60 × 60 × 1000, one hour. enumName
     * is the label shown on the row.
     */
    enum class PollingIntervalEnum(val enumName: String, val time: Long) {
        ThreeSecond("3s", 3000L),
        TenSecond("10s", 10_000L),
        OneMinute("1min", 60_000L),
        OneHour("1h", 3_600_000L),
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_widget_picture_polling_interval

    override fun onCreate() {
        super.onCreate()
        // The layout must contain llIntervals; the rows are appended to it.
        val list = findViewById<LinearLayout>(R.id.llIntervals)
        PollingIntervalEnum.values().forEach { item ->
            list.addView(TextView(context).apply {
                text = item.enumName
                // onPicked runs before dismiss(), so the caller receives the choice before the
                // pop-up closes.
                setOnClickListener { onPicked(item); dismiss() }
            })
        }
    }
}
