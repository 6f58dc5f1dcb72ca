/*
 * A wooden fish preview view that differs from its base class only in the layout resource it
 * returns.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import android.content.Context
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R

/**
 * 木鱼组件 -- 预览小组件
 */
class WoodenFishPreview22 : WoodenFishPreview {
    /**
     * The shorter constructors chain to the three-argument one, filling in null attributes and -1
     * as the style attribute.
     */
    constructor(context: Context) : this(context, null, -1)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getLayoutRes(): Int = R.layout.layout_widget_woodenfish_preview_22_1
}
