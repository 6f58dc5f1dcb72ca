/*
 * Draws the 27 index labels from top to bottom in equal rows and reports the label under the
 * finger on each down or move event.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/** The A–Z (+#) index bar beside the app list: touching a letter reports it. */
class FastIndexView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val letters = ('A'..'Z').map { it.toString() } + "#"
    private var listener: ((String) -> Unit)? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY; textAlign = Paint.Align.CENTER }

    fun setListener(l: (String) -> Unit) { listener = l }

    fun letterAt(y: Float): String {
        // Maps y to a row by its share of the height, e.g. height 540 and y 100 give 100/540*27 =
        // 5, letter F. Touches above or below the view clamp to A or #, and maxOf keeps a zero
        // height from being divided by.
        val i = (y / maxOf(1, height) * letters.size).toInt().coerceIn(0, letters.size - 1)
        return letters[i]
    }

    override fun onDraw(canvas: Canvas) {
        val cell = height.toFloat() / letters.size
        // Text is sized to 80 percent of a row, and each baseline sits 0.8 of a row into its row.
        paint.textSize = cell * 0.8f
        letters.forEachIndexed { i, s -> canvas.drawText(s, width / 2f, cell * (i + 0.8f), paint) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) listener?.invoke(letterAt(event.y))
        // Returns true for every event, so the view keeps receiving the rest of the gesture.
        return true
    }
}
