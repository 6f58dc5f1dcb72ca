package unnamed

import android.view.View

/** Small view animations. */
object ViewAnimator {
    /** Brings the view out (into sight): visible, alpha 0 -> 1 over the duration. */
    fun fadeOut(view: View, duration: Long) {
        view.alpha = 0f
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(duration).start()
    }
}
