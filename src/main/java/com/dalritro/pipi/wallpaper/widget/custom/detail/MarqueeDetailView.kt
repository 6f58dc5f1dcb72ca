/*
 * Builds the marquee 4×6 detail preview by stacking two inflated layouts in the base frame, then
 * handing the finished hierarchy to MarqueeWidgetHelper for binding.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.MarqueeWidgetHelper

/**
 * 跑马灯 详情预览view
 * 4×6 样式模板
 */
class MarqueeDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

  override fun initViews() {
    val helper = MarqueeWidgetHelper()
    addLayout(R.layout.view_super_widget_marquee_46_1)
    addLayout(R.layout.layout_super_widget_marquee_46_1)
    // Binding runs last, so both layouts already exist; this local helper shadows the inherited
    // helper field.
    helper.bindViews(this)
  }

}
