/*
 * Popup animator that slides its target horizontally. It animates translationX to 0 on init and to
 * screenHeight on show, each over 600 ms with a fast-out-slow-in curve.
 */
package unnamed

import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.blankj.utilcode.util.ScreenUtils

class SlideAnimationHelper : PopupAnimator() {
    var screenHeight: Float = ScreenUtils.getScreenHeight().toFloat()

    override fun initAnimator() {
        target.animate().translationX(0f)
            .setInterpolator(FastOutSlowInInterpolator())
            .setDuration(600).start()
    }

    override fun animateShow() {
        target.animate()
            .translationX(screenHeight)
            .setInterpolator(FastOutSlowInInterpolator())
            .setDuration(600).start()
    }

    /**
     * Sets the values at once with no animation, hiding the target through zero scale and alpha at
     * the screenHeight offset.
     */
    override fun animateDismiss() {
        target.scaleX = 0f
        target.scaleY = 0f
        target.alpha = 0f
        target.rotation = 360f
        target.translationX = screenHeight
    }
}
