/*
 * Builds the Taikongren 4×6 preview from two stacked layouts and writes the number of days left in
 * the year into its counter.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper

/**
 * 太空人 详情预览view
 * 4×6 样式模板
 */
class TaikongrenDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

  override fun initViews() {
    addLayout(R.layout.view_super_widget_taikongren_46_1)
    addLayout(R.layout.layout_super_widget_taikongren_46_1)
    // findViewById searches both added layouts; the value is written once during construction.
    findViewById<TextView>(R.id.tvLeftDay).text = "${MyAppWidgetHelper.getDaysLeftInYear()}"
  }
}
