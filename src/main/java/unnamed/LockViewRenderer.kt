/*
 * Defines a single call that draws a lock view cell onto a canvas.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

interface LockViewRenderer {

    fun drawLockView(canvas: Canvas, cell: Cell, showArrow: Boolean, mode: LockViewMode, flag: Int)
}
