/*
 * Pulses the whole layout by scaling it evenly from 100% to 105% and back, repeating endlessly
 * once startPulse runs. On detach, whatever animator is stored gets cancelled, so the loop stops
 * with the view.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.jvm.JvmOverloads

class BoomConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var animator: ValueAnimator? = null

    fun getAnim(): ValueAnimator? {
        return animator
    }

    fun setAnim(animator: ValueAnimator?) {
        this.animator = animator
    }

    // Animated value is a percentage; applied to both axes
    private fun updateScale(layout: BoomConstraintLayout, animator: ValueAnimator?) {
        // For example, an animated value of 105 gives a scale of 1.05, which is reached halfway
        // through each 1500 ms cycle.
        val scale = (animator?.animatedValue as Float) / 100f
        layout.scaleX = scale
        layout.scaleY = scale
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator?.cancel()
    }

    fun startPulse() {
        // Cancelling before replacing the field means a repeated call, or an animator stored
        // through setAnim, does not keep running unreferenced.
        animator?.cancel()
        animator = ValueAnimator.ofFloat(100f, 105f, 100f).apply {
            addUpdateListener { updateScale(this@BoomConstraintLayout, it) }
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
        }
        animator?.start()
    }

}
