/*
 * Plays or hides a looping Lottie effect on a list cell according to the item's effectCode; the
 * other three functions are aliases of playShowEffect.
 */
package com.dalritro.pipi.wallpaper.base

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/**
 * 列表条目的展示特效: 条目带特效编号时在其上循环播放对应的 lottie 动画(assets/effect/<编号>.json), 否则隐藏
 */
object ListShowEffectHelper {

    fun playShowEffect(view: LottieAnimationView?, item: BaseBean?) {
        view ?: return
        val code = item?.effectCode
        if (code.isNullOrEmpty()) {
            // Cancelling here stops a recycled view from looping the previous item's effect while
            // it is hidden.
            view.cancelAnimation()
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        // Set before loading, so a missing or broken asset hides the view.
        view.setFailureListener { view.visibility = View.GONE }
        view.setAnimation("effect/$code.json")
        view.repeatCount = LottieDrawable.INFINITE
        view.playAnimation()
    }

    fun showEffect(view: LottieAnimationView?, item: BaseBean?) = playShowEffect(view, item)
    fun setCoverEffect(view: LottieAnimationView?, item: BaseBean?) = playShowEffect(view, item)
    fun applyShowEffect(view: LottieAnimationView?, item: BaseBean?) = playShowEffect(view, item)
}
