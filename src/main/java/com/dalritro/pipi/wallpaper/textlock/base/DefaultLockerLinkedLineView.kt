/*
 * Strokes one path through the listed cells in list order, optionally ending at the current touch
 * point, in a colour chosen by the selected flag. The shared paint is set to stroke once, at
 * construction. Each call builds a fresh Path and restores the canvas state afterwards.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import androidx.annotation.ColorInt
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.Cell
import unnamed.ChartStyles
import unnamed.LinkedLineRenderer
import unnamed.LockerHost
import unnamed.StringDecoder

open class  DefaultLockerLinkedLineView(val locker: LockerHost) : LinkedLineRenderer {
    private val paint: Paint by lazy {
         ChartStyles.instance.createPaint()
    }


    companion object  {
        private val TAG:String = StringDecoder.decode("")
    }
    init {
        paint.style = Paint.Style.STROKE
    }

    @ColorInt
    private fun getLineColor(selected: Boolean): Int {
        val colorString = if (selected) "" else ""
        return Color.parseColor(StringDecoder.decode(colorString))
    }


    /**
     * 绘制连接线
     * @param canvas
     * @param indices 需要连接的索引
     * @param cells   全部的圆点
     * @param x    移动点的X座标
     * @param y    移动点的Y座标
     * @param style   样式编码
     */
    override fun drawLines(
        canvas: Canvas,
        indices: List<Int>,
        cells: List<Cell>,
        x: Float,
        y: Float,
        selected: Boolean,
        mode: LockViewMode,
        style: Int
    ) {
        // With no indices or no cells there is nothing to join, so the call returns before saving
        // the canvas.
        if (indices.isEmpty() || cells.isEmpty()) {
            return
        }
        val previousState = canvas.save()
        val path = Path()
        var firstCell = true
        // Out-of-range indices are skipped, and the first valid one starts the path: for indices
        // [-1, 2, 5] the path moves to cell 2, then draws a line to cell 5.
        indices.forEach lit@ { index ->
            if (index < 0 || index >= cells.size) {
                return@lit
            }

            val cell = cells[index]
            if (firstCell) {
                path.moveTo(cell.centerX, cell.centerY)
                firstCell = false
            } else {
                path.lineTo(cell.centerX, cell.centerY)
            }

        }

        // draw last line
        if (x != 0f || y != 0f) {
            //未连满 9 个点时连到当前触点
            if (indices.size < 9) {
                // Reached only when fewer than nine indices are listed and (x, y) is not the
                // origin, which counts as no touch point.
                path.lineTo(x, y)
            }
        }

        paint.color = getLineColor(selected)
        canvas.drawPath(path, paint)
        canvas.restoreToCount(previousState)
    }
}
