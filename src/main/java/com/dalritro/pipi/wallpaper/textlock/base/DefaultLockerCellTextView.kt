/*
 * Draws a cell's label centred on the cell's centre point. It uses one shared 18sp paint whose
 * colour is switched by the style code before each draw, and empty labels draw nothing.
 */
package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.Log
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockStyle
import unnamed.Cell
import unnamed.LockViewRenderer
import unnamed.LockerHost
import unnamed.StringDecoder

/**
 * 9 个数字
 *
 */
open class  DefaultLockerCellTextView( val locker: LockerHost) : LockViewRenderer {

     /**
      * Created lazily, but the init block touches it, so it exists once the object is built; every
      * draw call reuses and recolours it.
      */
     private val paint : Paint by lazy{
       Paint().apply {
           textSize = ConvertUtils.sp2px(18f).toFloat()
           color = Color.parseColor(StringDecoder.decode(""))
       }
    }

    init {
        paint.style = Paint.Style.FILL
    }
    /**
     * Style codes other than NORMAL and RESET keep the colour from the previous call, since the
     * paint is shared.
     */
    override fun drawLockView(canvas: Canvas, cell: Cell, highlighted: Boolean, mode: LockViewMode, style: Int) {
        val previousState = canvas.save()
        if (style == TextLockStyle.NORMAL.code) {
            paint.color = Color.parseColor(StringDecoder.decode(""))
        } else if (style == TextLockStyle.RESET.code) {
            paint.color = Color.parseColor(StringDecoder.decode(""))
        }

        val cellText: String = cell.label
        // 如果文字不为空, 就绘制文字
        if (!TextUtils.isEmpty(cellText)) {
            // The text starts half its width left of centerX, and its baseline is centerY +
            // (descent − ascent)/2 − bottom, so descent 10, ascent −40 and bottom 12 put it 13 px
            // below centerY.
            val textWidth = paint.measureText(cellText)
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + paint.fontMetrics.descent + StringDecoder.decode("") + paint.fontMetrics.ascent)
            // 垂直居中
            val textY = cell.centerY + (paint.fontMetrics.descent - paint.fontMetrics.ascent) / 2 - paint.fontMetrics.bottom
            Log.i(StringDecoder.decode(""), StringDecoder.decode("") + textY)
            // 绘制文字
            canvas.drawText(cell.label, cell.centerX - textWidth / 2, textY, paint)
        }
        canvas.restoreToCount(previousState)
    }
}
