/*
 * Adds two layouts to this detail view, then computes a whole-number percentage from two helper
 * values and shows it both as label text and as the fill of a ProgressBar.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import unnamed.StringCodec

class CaihuiDetailView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attr, defStyleAttr) {

    override fun initViews() {
        addLayout(R.layout.view_super_widget_caihui_46_1)
        addLayout(R.layout.layout_super_widget_caihui_46_1)

        val daysLeft = helper.daysLeftInYear
        val totalDays = helper.mobileDataConnected
        // The division is done in Float and then truncated toward zero, so 100 and 365 give 27.39,
        // which becomes 27.
        val progress = (daysLeft.toFloat() / totalDays * 100).toInt()

        val tvProgress = findViewById<ProgressBar>(com.strawberry.cmbz.R.id.tvProgress)
        findViewById<TextView>(R.id.tvProgressText).text = StringCodec.decode("") + progress + "%"

        // ProgressBar.setProgress clamps the value to the bar's own range.
        tvProgress.progress = progress

    }
}
