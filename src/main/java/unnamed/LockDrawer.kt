/*
 * Declares one call that paints a cell onto a canvas.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

interface LockDrawer {
    fun draw(canvas: Canvas, cell: Cell, mode: LockViewMode, color: Int)
}
