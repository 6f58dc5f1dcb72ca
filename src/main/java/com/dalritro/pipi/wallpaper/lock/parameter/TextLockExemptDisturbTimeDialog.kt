/*
 * When the popup is created, adds one text row per ExemptTime constant, in declaration order, to
 * the list. Tapping a row passes that constant to onPicked and then closes the popup.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

/** Picks how long an unlocked app stays open before the text lock asks again. */
class TextLockExemptDisturbTimeDialog(context: Context, private val onPicked: (ExemptTime) -> Unit) : BaseBottomPopupView(context) {

    /**
     * time is in milliseconds, for example FIVE is 5 × 60,000 = 300,000; enumName is the row's
     * label.
     */
    enum class ExemptTime(val enumName: String, val time: Long) {
        NONE("0 min", 0L), ONE("1 min", 60_000L), FIVE("5 min", 300_000L), THIRTY("30 min", 1_800_000L)
    }

    override fun getImplLayoutId() = R.layout.dialog_text_lock_exempt_time

    override fun onCreate() {
        super.onCreate()
        val list = findViewById<LinearLayout>(R.id.exemptTimeList)
        ExemptTime.values().forEach { item ->
            list.addView(TextView(context).apply {
                text = item.enumName
                setOnClickListener {
                    onPicked(item)
                    dismiss()
                }
            })
        }
    }
}
