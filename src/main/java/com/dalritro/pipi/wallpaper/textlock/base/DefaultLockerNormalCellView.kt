/*
 * Draws the unselected look of a cell: a 4dp outlined circle for the NORMAL style code and a
 * filled circle for RESET, while other codes draw nothing. Both helpers change one shared paint,
 * so each sets its own style and colour before drawing.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.Cell
import unnamed.LockDrawer
import unnamed.LockerHost
import unnamed.StringDecoder

/**
 * 没有点击的9个点
 *
 */
open class  DefaultLockerNormalCellView(val locker: LockerHost) : LockDrawer {
    /**
     * The drawing style of the cell.
     *
     */
    private val paint: Paint by lazy {
        Paint().apply {
            isDither = true
            isAntiAlias = true
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            color =Color.parseColor(StringDecoder.decode(""))
        }
    }



    override fun draw(canvas: Canvas, cell: Cell, mode: LockViewMode, style: Int) {
        // Saved before the helpers run and restored after them, so the canvas state is left as it
        // was found.
        val previousState = canvas.save()
        // 绘制圈
        if (style == TextLockStyle.NORMAL.code) {
            drawStrokeCell(canvas, cell, mode)
        } else if (style == TextLockStyle.RESET.code) {
            drawFilledCell(canvas, cell, mode)
        }
        canvas.restoreToCount(previousState)
    }


    init {
        paint.style = Paint.Style.FILL
    }

    /**
     * 描边圆
     * @param canvas 画布
     * @param cell   圆
     * @param mode   模式
     */
    private fun drawStrokeCell(canvas: Canvas,cell: Cell,mode: LockViewMode) {
        // Must be set here because the filled helper leaves the paint in FILL style.
        paint.style = Paint.Style.STROKE
        // The stroke is centred on the circle's edge, so the ring reaches 2dp inside and 2dp
        // outside cell.radius.
        paint.strokeWidth = ConvertUtils.dp2px(4f).toFloat()
        paint.color =Color.parseColor(StringDecoder.decode(""))
        canvas.drawCircle(cell.centerX, cell.centerY, cell.radius, this.paint)
    }

    /**
     * 填充圆
     * @param canvas
     * @param cell
     * @param mode
     */
    private fun drawFilledCell(canvas: Canvas, cell: Cell, mode: LockViewMode) {
        // Switches back to FILL, since an earlier outlined draw leaves the paint in STROKE; the
        // leftover 4dp width has no effect on a fill.
        paint.style = Paint.Style.FILL
        paint.color =Color.parseColor(StringDecoder.decode(""))
        canvas.drawCircle(cell.centerX, cell.centerY, cell.radius, this.paint)
    }



}
