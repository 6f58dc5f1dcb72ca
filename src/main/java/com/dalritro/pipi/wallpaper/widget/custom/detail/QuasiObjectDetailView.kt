/*
 * Builds the quasi-object 4×6 preview by stacking two layouts, then letting
 * QuasiObjectWidgetHelper bind the views.
 */
package com.dalritro.pipi.wallpaper.widget.custom.detail

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import unnamed.QuasiObjectWidgetHelper

/**
 * 拟物 详情预览view
 * 4×6 样式模板
 */
class QuasiObjectDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : SuperWidgetDetailView(context, attrs, defStyleAttr) {

  override fun initViews() {
    val helper = QuasiObjectWidgetHelper()
    // The frame draws later children on top, so this layout lies beneath the next one.
    addLayout(R.layout.layout_super_widget_quaiobject_46_1)
    addLayout(R.layout.view_super_widget_quaiobject_46_1)
    helper.bindViews(this)
  }

}
