/*
 * Draws a horizontal progress bar as a rounded background with a rounded fill on top. The fill
 * uses either a plain color or a Drawable. Colors, Drawable, corner radius and starting progress
 * come from XML attributes. onSizeChanged computes the bounds and rounded clip path that onDraw
 * uses. Each property setter calls invalidate so changes redraw.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimen

import unnamed.StringCodec

/**
 * 通用简洁进度条
 * 支持：设置背景颜色、设置进度颜色（默认白色，支持Drawable）、设置圆角大小
 */
class SimpleHorizontalProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) :
    View(context, attrs) {

    private val backgroundPaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = getDimen(context, R.dimen.pipi_dp_3).toFloat()
        strokeCap = Paint.Cap.ROUND
        style = Paint.Style.FILL
    }
    private val progressPaint = Paint().apply {
        isAntiAlias = true
        strokeWidth = getDimen(context, R.dimen.pipi_dp_3).toFloat()
        strokeCap = Paint.Cap.ROUND
        style = Paint.Style.FILL
    }

    /**
     * Defaults to 3dp; the XML attribute read in init can override it.
     */
    private var cornerRadius: Float = getDimen(context, R.dimen.pipi_dp_3).toFloat()
    private val bounds = RectF()
    private val clipPath = Path()


    // 进度Drawable，设置后代替进度颜色绘制当前进度
    var progressBarDrawable: Drawable? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Integer convenience that goes through the clamping progress setter.
     */
    fun setProgress(value: Int) { progress = value.toFloat() }

    var progress: Float = 0F
        set(value) {
            // Clamps only from above. With max 100, a value of 150 is stored as 100, while
            // negative values are kept. Lowering progressMax later does not clamp the stored
            // progress again.
            field = if (value <= progressMax) value else progressMax
            invalidate()
        }

    var progressMax: Float = DEFAULT_MAX
        set(value) {
            // Negative maximums fall back to 100.
            field = if (value >= 0) value else DEFAULT_MAX
            invalidate()
        }

    init {
        attrs?.let {
            // Attributes are read by raw index, so each index must match the position of that
            // attribute in the SimpleProgressBar styleable.
            val typedArray = context.obtainStyledAttributes(
                it,
                R.styleable.SimpleProgressBar
            )

            // 进度颜色
            val progressColorInt = typedArray.getColor(
                3, Color.WHITE
            )
            // 进度Drawable
            progressBarDrawable =
                typedArray.getDrawable(4)
            // 切角大小
            cornerRadius = typedArray.getDimensionPixelSize(
                5,
                getDimen(context, R.dimen.pipi_dp_3)
            ).toFloat()
            // 背景颜色
            val backgroundColorInt = typedArray.getColor(
                0,
                Color.parseColor(StringCodec.decode(""))
            )

            progressPaint.color = progressColorInt
            backgroundPaint.color = backgroundColorInt
            // Set after the paints and while progressMax is still 100, so the starting value is
            // clamped against 100.
            progress = typedArray.getFloat(
                2, 0F
            )
            typedArray.recycle()
        }
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas ?: return
        // The clip trims both layers, including a Drawable's square corners, to the rounded
        // outline.
        canvas.clipPath(clipPath)

        // 绘制进度条背景
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint)

        // Since bounds.left is 0, bounds.right is the full width. For example, width 200 with
        // progress 30 of 100 gives 60.
        val width = bounds.right * progress / progressMax
        progressBarDrawable?.let {
            it.setBounds(
                bounds.left.toInt(),
                bounds.top.toInt(),
                width.toInt(),
                bounds.bottom.toInt()
            )
            it.draw(canvas)
        } ?: let {
            // 绘制当前进度
            canvas.drawRoundRect(
                bounds.left,
                bounds.top,
                width,
                bounds.bottom,
                cornerRadius,
                cornerRadius,
                progressPaint
            )
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        bounds.set(
            0F,
            0F,
            width * 1F,
            height * 1F
        )
        // The path is rebuilt on each resize with the current corner radius so the clip always
        // matches the new bounds.
        clipPath.reset()
        clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW)
    }

    companion object {
        private const val DEFAULT_MAX = 100.0f
    }

}
