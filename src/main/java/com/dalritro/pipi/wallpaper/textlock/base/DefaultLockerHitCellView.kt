package com.dalritro.pipi.wallpaper.textlock.base

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import unnamed.ChartStyles
import unnamed.Cell
import unnamed.LockViewRenderer2
import unnamed.LockerHost
import unnamed.StringDecoder

/**
 * 手指停留的点
 *
 */
open class  DefaultLockerHitCellView(val locker: LockerHost) : LockViewRenderer2 {
    /**
     * The drawing style of the selected cell.
     *
     */
    private val paint: Paint by lazy {
        ChartStyles.instance.createPaint()
    }


    init {
        paint.style = Paint.Style.FILL
    }


    /**
     * @param canvas    画布
     * @param cell      被画对象九个点（圆圈）
     * @param selected  是否被选中
     * @param mode      模式
     * @param style     样式编码
     */
    override fun drawCell(canvas: Canvas, cell: Cell, selected: Boolean, mode: LockViewMode, style: Int) {
        val previousState = canvas.save()
        //外圈颜色
        paint.color = Color.parseColor(if (selected) StringDecoder.decode("") else StringDecoder.decode(""))
        //绘制外圈
        canvas.drawCircle(cell.centerX, cell.centerY, cell.radius, paint)

        //圆心内圈颜色
        paint.color = Color.parseColor(if (selected) StringDecoder.decode("") else StringDecoder.decode(""))
        // 绘制圆心
        canvas.drawCircle(cell.centerX, cell.centerY, 32.0f, paint)

        canvas.restoreToCount(previousState)

    }

}
