/*
 * Draws a rounded horizontal bar as a track, made of two end circles joined by a rectangle, with a
 * fill of the same shape on top whose right cap moves by progressOffset. startProgress animates
 * from 0 to 95 over 1.5 seconds, and each frame goes through setCurProgress to redraw. Completion
 * is reported through CompleteListener when the value reaches 95. Sizes come from onMeasure, so
 * progress set before measuring uses the 218 dp by 10 dp defaults.
 */
package com.dalritro.pipi.wallpaper.launcher.elment

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ConvertUtils

class LaunchProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    private val trackPaint = Paint()

    private val fillPaint = Paint()

    private var progressOffset = 0F

    private var barHeight = ConvertUtils.dp2px(10f)

    private var viewWidth = ConvertUtils.dp2px(218f)

    init {
        trackPaint.color = Color.parseColor(unnamed.StringCodec.decode(""))
        fillPaint.color = Color.parseColor(unnamed.StringCodec.decode(""))
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        canvas?.drawCircle(barHeight / 2f, barHeight / 2f, barHeight / 2f, trackPaint)
        canvas?.drawRect(barHeight / 2f, 0f, viewWidth.toFloat() - barHeight / 2, barHeight.toFloat(), trackPaint)
        canvas?.drawCircle(viewWidth - barHeight / 2f, barHeight / 2f, barHeight / 2f, trackPaint)

        canvas?.drawCircle(barHeight / 2f, barHeight / 2f, barHeight / 2f, fillPaint)
        canvas?.drawRect(barHeight / 2f, 0f, barHeight / 2f + progressOffset, barHeight.toFloat(), fillPaint)
        canvas?.drawCircle(barHeight / 2f + progressOffset, barHeight / 2f, barHeight / 2f, fillPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Takes the spec sizes whatever the mode, so wrap_content gets the full space on offer.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        barHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(viewWidth, barHeight)
    }

    fun setCurProgress(curProgress: Float) {
        // Maps 0 to 100 onto the span between the two cap centres. With width 218 and height 10,
        // 50 gives (218-10)*0.5 = 104, which puts the moving cap centre at 5+104 = 109.
        progressOffset = (viewWidth - barHeight) * (curProgress / 100f)
        invalidate()
    }

    fun startProgress(listener: CompleteListener? = null) {
        // Stops at 95, not 100, so the last stretch of the track stays unfilled.
        val valueAnimator = ValueAnimator.ofFloat(0f ,95f)
        valueAnimator.addUpdateListener {
            val progress = it?.animatedValue as Float
            setCurProgress(progress)
            if (progress == 95f) {
                listener?.onComplete()
            }
        }
        valueAnimator.setDuration(1500)
        valueAnimator.start()



    }

    interface CompleteListener {
        fun onComplete()
    }
}
