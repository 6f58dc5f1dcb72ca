/*
 * Shows a full-size overlay that slides an AirpodsView panel in and out and reports when it has
 * gone. Callers set text, device name and battery status through setters that pass straight to
 * airpodsView, then call show to animate the panel into place. Tapping outside the panel, or
 * calling dismiss, animates it back out and then calls onDismissListener. dismiss(true) skips the
 * animation.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import com.blankj.utilcode.util.ClickUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimen
import unnamed.StringCodec

class AirpodsPopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    /**
     * Uses the same id-to-view memo as the air conditioner view: a missing id returns null without
     * being stored.
     */
    private val viewCache = mutableMapOf<Int, View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> getCachedView(viewId: Int): T? {
        return viewCache.getOrPut(viewId) { findViewById(viewId) ?: return null } as T
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Resolved on first access, which happens in init right after inflation; reading it before the
     * layout is inflated would find no view.
     */
    private val airpodsView: AirpodsView by lazy { findViewById<AirpodsView>(R.id.airpodsView) }
    /**
     * Called once the panel has slid out, or at once for an immediate dismiss; when null, nobody
     * is told.
     */
    var onDismissListener: DismissListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_airpods_pop, this)

        // Swallow clicks on the content so they don't reach the dismissing outer listener
        airpodsView.setOnClickListener { }
        // A tap on the overlay itself calls dismiss with its default argument, so the panel
        // animates out.
        setOnClickListener { dismiss() }
    }

    private fun animateSlideIn() {
        // Animates from twice pipi_dp_360 down to 0 over 300 ms after a 10 ms delay; if that
        // dimension is 1000 px, the start value is 2000.
        val animator = ObjectAnimator.ofFloat(airpodsView, StringCodec.decode(""), 2 * getDimen(context, 
            R.dimen.pipi_dp_360).toFloat(), 0f).apply {
            duration = 300
            startDelay = 10
            interpolator = AccelerateDecelerateInterpolator()
        }
        animator.start()
    }

    private fun performDismiss(immediate: Boolean) {
        // The immediate path notifies right away and runs no animation, so the panel stays where
        // it is.
        if (immediate) {
            onDismissListener?.onDismiss()
        } else {
            // Slide-out runs from 0 to one pipi_dp_360, half the distance the slide-in starts
            // from.
            val animator = ObjectAnimator.ofFloat(airpodsView, StringCodec.decode(""), 0f, getDimen(context, 
                R.dimen.pipi_dp_360).toFloat()
            ).apply {
                duration = 300
                startDelay = 10
                interpolator = AccelerateDecelerateInterpolator()
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}

                    override fun onAnimationEnd(animation: Animator) {
                        // Notification waits for the animator to end, so the listener fires after
                        // the slide-out finishes.
                        onDismissListener?.onDismiss()
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}
                })
            }
            animator.start()
        }
    }

    fun setAirpodsViewClickListener(listener: OnClickListener) {
        // utilcode's applySingleDebouncing wraps the listener to drop rapid repeat taps. It also
        // replaces the empty listener set in init, so taps on the panel still never reach the
        // overlay's dismiss.
        ClickUtils.applySingleDebouncing(airpodsView, listener)
    }


    fun setPopText(text: String) {
        airpodsView.setTitle(text)
    }

    /**
     * Defaults to the animated path; pass true to notify without animating.
     */
    fun dismiss(immediate: Boolean = false) {
        performDismiss(immediate)
    }

    fun setAirpodsStatus(code: Int, isSilence: Boolean) {
        // Forwards code and isSilence unchanged to the panel's updateBattery.
        airpodsView.updateBattery(code, isSilence)
    }

    fun setDeviceName(name: String) {
        airpodsView.setWidgetCode(name)
    }

    fun show() {
        animateSlideIn()
    }

    /**
     * Implemented by the owner to learn when the overlay has finished dismissing.
     */
    interface DismissListener {
        fun onDismiss()
    }
}
