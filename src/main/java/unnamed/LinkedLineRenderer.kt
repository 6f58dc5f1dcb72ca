/*
 * Draws lines on a canvas for cells picked by index; callers supply position, mode and style.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

interface LinkedLineRenderer {
    fun drawLines(canvas: Canvas, indices: List<Int>, cells: List<Cell>, x: Float, y: Float, selected: Boolean, mode: LockViewMode, style: Int)
}
