/*
 * Gives a text clock an outline by drawing its text twice per frame. The first pass strokes the
 * text in the outline colour, and the second fills it in the normal text colour over the stroke.
 * The outline colour and width come from XML attributes, and they default to black and the
 * pipi_dp_2 dimension.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimen

class WidgetStrokeTextClock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : WidgetTextClock(context, attrs, defStyle) {
    private var strokeColor = Color.BLACK
    private var strokeWidth: Int

    init {
        strokeWidth = getDimen(context, R.dimen.pipi_dp_2)
        if (attrs != null) {
            context.obtainStyledAttributes(attrs, R.styleable.WidgetStrokeTextClock).let {
                // Index 0 of the styleable is read as the colour and index 1 as the width. A
                // missing attribute keeps the default.
                strokeColor = it.getColor(0, Color.BLACK)
                strokeWidth = it.getDimensionPixelOffset(1, getDimen(context, R.dimen.pipi_dp_2))
                it.recycle()
            }
        }
    }

    override fun onDraw(canvas: Canvas?) {
        val textPaint: TextPaint = this.getPaint()
        // 获取当前画笔颜色
        val currentTextColor = currentTextColor
        // 设置画笔样式为描边，这样绘制时只会绘制描边部分
        textPaint.style = Paint.Style.STROKE
        // 设置描边宽度
        textPaint.strokeWidth = strokeWidth.toFloat()
        // 先使用目标画笔颜色绘制描边部分
        this.setTextColor(strokeColor)
        super.onDraw(canvas)
        // The style must go back to FILL before the second pass, or the text would be outlined
        // twice and never filled.
        textPaint.style = Paint.Style.FILL
        // 再使用当前画笔颜色绘制填充内容部分
        this.setTextColor(currentTextColor)
        super.onDraw(canvas)
    }

    /**
     * This map is separate from the parent's viewCache, which the overrides below do not use.
     */
    val strokeViewCache = mutableMapOf<Int, View>()

    override fun findCachedView(id: Int): View? {
        return strokeViewCache[id] ?: findViewById<View>(id)?.apply { strokeViewCache[id] = this }
    }

    override fun clearCachedViews() {
        strokeViewCache.clear()
    }
}
