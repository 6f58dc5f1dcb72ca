/*
 * Fades a view in or out with ViewPropertyAnimator; animate is an alias.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.view.View

/** 渐隐/渐显 */
object AnimationUtils {

    enum class AnimationState { STATE_SHOWN, STATE_HIDDEN }

    fun animateView(view: View?, state: AnimationState, duration: Long) {
        view ?: return
        // Cancelling first stops a running fade from finishing against the new one; a cancelled
        // hide never runs its end action, so the view stays visible.
        view.animate().cancel()
        if (state == AnimationState.STATE_SHOWN) {
            view.alpha = 0f
            view.visibility = View.VISIBLE
            view.animate().alpha(1f).setDuration(duration).start()
        } else {
            view.animate().alpha(0f).setDuration(duration).withEndAction { view.visibility = View.GONE }.start()
        }
    }

    fun animate(view: View?, state: AnimationState, duration: Long) = animateView(view, state, duration)
}
