/*
 * An image view that strokes a rounded rectangle border over its image while it is selected. The
 * path is rebuilt on each size change with the pipi_dp_8 corner radius and is drawn in onDraw
 * after the image. The path is never used for clipping, so the image keeps square corners under
 * the rounded border.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimen

class SelectedImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : androidx.appcompat.widget.AppCompatImageView(context, attrs) {

    /**
     * Despite its name, this path is only stroked, never clipped. It stays empty until the first
     * size change.
     */
    private val clipPath = Path()

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        strokeWidth = getDimen(context, R.dimen.pipi_dp_4).toFloat()
    }

    /**
     * The border is drawn after super.onDraw so it covers the image.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (isSelected) {
            canvas?.drawPath(clipPath, borderPaint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        clipPath.reset()
        clipPath.addRoundRect(
            RectF(0f, 0f, w * 1.0f, h * 1.0f),
            getDimen(context, R.dimen.pipi_dp_8).toFloat(),
            getDimen(context, R.dimen.pipi_dp_8).toFloat(),
            Path.Direction.CW
        )
    }
}
