/*
 * Listener that only clears the given view's animation once the animation ends; start and repeat
 * events do nothing.
 */
package com.dalritro.pipi.wallpaper.base.utils

import android.view.View
import android.view.animation.Animation

/**
 * 动画结束后清除视图上的动画。
 */
class AnimationEndListener(private val view: View) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
    }

    override fun onAnimationEnd(animation: Animation) {
        view.clearAnimation()
    }

    override fun onAnimationRepeat(animation: Animation) {
    }
}
