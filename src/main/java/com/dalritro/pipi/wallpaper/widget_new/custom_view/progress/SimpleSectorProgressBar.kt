/*
 * Draws a full background oval and, over it, a pie slice that grows clockwise from the top as
 * progress rises from 0 to 100. Each setter stores its value or colour and calls invalidate(), so
 * the next onDraw uses it. Nothing is read from XML attributes; the colours start as gray and
 * white.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 扇形进度条：背景圆 + 从顶部顺时针的进度扇形（0-100）
 */
class SimpleSectorProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.GRAY }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val bounds = RectF()
    private var progress = 0f

    fun setProgress(value: Float) {
        // Clamped to 0..100: 150 becomes 100, a full circle, and -5 becomes 0, no slice.
        progress = value.coerceIn(0f, 100f)
        invalidate()
    }

    fun setProgressBarColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    fun setBackgroundProgressBarColor(color: Int) {
        backgroundPaint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The bounds fill the whole view, so a non-square view draws an ellipse rather than a
        // circle.
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawOval(bounds, backgroundPaint)
        // A start angle of -90° puts the slice's start at the top, and the sweep is 360 × progress
        // / 100, so 25 gives 90°, a quarter. useCenter=true joins the arc to the centre, which
        // makes a sector.
        canvas.drawArc(bounds, -90f, 360f * progress / 100f, true, progressPaint)
    }
}
