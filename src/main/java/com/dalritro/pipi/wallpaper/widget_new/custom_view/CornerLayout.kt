/*
 * A rounded-corner container that inflates its own content and clips all child drawing to a
 * rounded rectangle of its own size. When selected, it outlines that shape in black. The corner
 * radius comes from the first CornerLayout style attribute or from setRadius. The clip path is
 * rebuilt whenever the size or the radius changes.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimen

class CornerLayout
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?=null, defStyle: Int=-1)
    : RelativeLayout(context, attrs, defStyle) {

    private var radius: Int = 0

    private val clipPath = Path()

    // 外边框
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = getDimen(context, R.dimen.pipi_dp_4).toFloat()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_quick_start_app_bar, this)
        attrs?.let {
            val a = context.obtainStyledAttributes(attrs, R.styleable.CornerLayout)
            // Index 0 is the first attribute of the CornerLayout styleable; if it is absent, the
            // radius stays 0 and the corners are square.
            radius = a.getDimensionPixelOffset(0, 0)
            a.recycle()
        }

    }

    // The clip stays active while the outline is drawn, and the 4dp stroke is centered on the
    // path, so its outer half is cut off and about 2dp shows inside the edge.
    public override fun dispatchDraw(canvas: Canvas?) {
        canvas?.clipPath(clipPath)
        super.dispatchDraw(canvas)
        if (isSelected) {
            canvas?.drawPath(clipPath, strokePaint)
        }
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        clipPath.addRoundRect(
            RectF(0f, 0f, 1f * measuredWidth, measuredHeight * 1f),
            radius.toFloat(), radius.toFloat(), Path.Direction.CW)
    }

    // The path uses the current measured size, so calling this before the first layout gives a
    // zero-size path until onSizeChanged rebuilds it.
    fun setRadius(radius: Int) {
        this.radius = radius
        clipPath.reset()
        clipPath.addRoundRect(
            RectF(0f, 0f, 1f * measuredWidth, measuredHeight * 1f),
            this.radius.toFloat(), this.radius.toFloat(), Path.Direction.CW)
    }



}
