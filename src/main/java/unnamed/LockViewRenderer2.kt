/*
 * Contract for drawing a single Cell onto a Canvas, given its touch state, LockViewMode and user
 * id.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

interface LockViewRenderer2 {
    fun drawCell(
        canvas: Canvas,
        cell: Cell,
        isTouched: Boolean,
        mode: LockViewMode,
        userId: Int
    )
}
