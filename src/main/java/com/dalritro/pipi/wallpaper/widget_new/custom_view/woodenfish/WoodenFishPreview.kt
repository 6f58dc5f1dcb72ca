/*
 * An abstract wooden-fish preview view. It inflates a layout chosen by the subclass, counts taps,
 * and animates the fish and its text on each tap. Taps come from clicks on the background image in
 * manual mode or from the tick timer in auto mode, and setAutoClick switches between the two. Only
 * manual taps play a sound. When the host is a FragmentActivity, its lifecycle stops the timer on
 * stop, restarts it on resume while auto mode is on, and releases the player on destroy.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish

import com.bumptech.glide.Glide
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WoodenFishTappingAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound

import unnamed.BackgroundLoader
import unnamed.SoundPlayer
import unnamed.StringDecoder
import unnamed.TextColorUtil
import unnamed.TickTimer

/**
 * 创意木鱼 - 预览
 */
abstract class WoodenFishPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = -1
) : ConstraintLayout(
    context,
    attrs,
    defStyle
) {
    /**
     * This is called from the init block while this base class is being constructed, so an
     * override must not read the subclass's own properties, because they are not yet initialized.
     */
    abstract fun getLayoutRes(): Int

    //播放器
    private val woodenFishPlayer by lazy { SoundPlayer() }
    private var sound = WoodenFishSound.Crisp
    private var text = StringDecoder.decode("")
    /**
     * Each tick goes through onAutoTap to performTap, which animates and counts but plays no
     * sound.
     */
    private val autoTapper = TickTimer(object : TickTimer.TickListener {
        override fun onTick() {
            onAutoTap()
        }
    })
    /**
     * The count starts at 0 for each new view instance and is only raised by performTap.
     */
    private var clickCount = 0
    /**
     * This flag is kept so the lifecycle callbacks know whether to restart or stop the timer.
     */
    private var autoClick = false
    /**
     * These lazy lookups must not run before the inflate in init. Every id used here must exist in
     * the layout returned by getLayoutRes.
     */
    private val ivEnlarge by lazy { findViewById<ImageView>(R.id.ivEnlarge) }
    private val tvWoodenFishText by lazy { findViewById<TextView>(R.id.tvWoodenFishText) }
    private val tvTodayClick by lazy { findViewById<TextView>(R.id.tvTodayClick) }
    private val ivBg by lazy { findViewById<ImageView>(com.strawberry.cmbz.R.id.ivBg) }
    private val flWoodenFish by lazy { findViewById<FrameLayout>(com.strawberry.cmbz.R.id.flWoodenFish) }
    private val flWoodenFishText by lazy { findViewById<FrameLayout>(com.strawberry.cmbz.R.id.flWoodenFishText) }

    init {
        // Passing this as the root attaches the inflated children, which lets the lazy
        // findViewById lookups find them.
        LayoutInflater.from(context).inflate(getLayoutRes(), this)

        //放大
        ivEnlarge.setOnClickListener {
            // When there is no activity info, an empty widget code is passed along with the
            // current sound name and text.
            WoodenFishTappingAct.start(
                context,
                WidgetDetailAct.activityInfo?.currentWidgetCode ?: "",
                sound.soundName,
                text
            )
        }
        // If the context is not a FragmentActivity, no observer is added, and the timer and player
        // are never stopped or released here.
        val lifecycleOwner = context as? FragmentActivity
        lifecycleOwner?.lifecycle?.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy(owner: LifecycleOwner) {
                stopAutoTap()
                woodenFishPlayer.release()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume(owner: LifecycleOwner) {
                if (autoClick) {
                    resumeAutoTap()
                }
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStop(owner: LifecycleOwner) {
                // Stopping only in auto mode leaves the autoClick flag set, so ON_RESUME restarts
                // the same mode.
                if (autoClick) {
                    stopAutoTap()
                }
            }
        })
    }

    /**
     * 更新文本动画
     */
    private fun playTextAnimation() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.widget_creativity_wooden_fish_text)
        flWoodenFishText.startAnimation(animation)
    }

    /**
     * 木鱼缩放动画
     */
    private fun playScaleAnimation() {
        val animation = AnimationUtils.loadAnimation(context, R.anim.widget_creativity_wooden_fish_scale)
        flWoodenFish.startAnimation(animation)
    }

    /**
     * Both the manual and the auto tap paths share this step. Each call plays both animations,
     * adds one to the count and refreshes the label.
     */
    private fun performTap() {
        playTextAnimation()
        playScaleAnimation()

        clickCount++
        updateClickCount()
    }

    /**
     * 播放音效并敲击木鱼
     */
    private fun onFishTapped() {
        woodenFishPlayer.playSound(context, sound)
        performTap()
    }

    /**
     * 更新次数
     */
    private fun updateClickCount() {
        // The current count is appended to the decoded prefix. For example, after three taps the
        // label ends in 3.
        tvTodayClick.text = StringDecoder.decode("") + clickCount
    }

    private fun onAutoTap() {
        performTap()
    }

    private fun stopAutoTap() {
        autoTapper?.stop()
    }

    private fun resumeAutoTap() {
        // The timer is stopped first, so every restart from onResume or setAutoClick runs stop and
        // then start.
        stopAutoTap()
        autoTapper?.start()
    }

    fun setText(text: String) {
        this.text = text
        tvWoodenFishText.text = text
    }

    /**
     * 根据音频名设置音频
     */
    fun setSoundByName(soundName: String, requireNotifyClick: Boolean = true) {
        val sound = WoodenFishSound.values().find { it.soundName == soundName }
        // An unknown name finds null and returns, leaving the current sound unchanged. Choosing
        // the sound already in use returns too, so nothing is replayed.
        if (sound == null || sound == this.sound) {
            return
        }
        if (requireNotifyClick) {
            // The new sound is previewed once. applyConfig passes false here, so loading a config
            // stays silent.
            woodenFishPlayer.playSound(context, sound)
        }
        this.sound = sound
    }

    /**
     * 设置文本颜色
     */
    fun setTextColors(colorBean: ColorBean, otherColorBean: ColorBean) {
        // 文本颜色
        TextColorUtil.applyTextColor(tvWoodenFishText, colorBean) {
            // This fallback applies the plain color from otherColorBean. TextColorUtil decides
            // whether it runs.
            tvWoodenFishText.setTextColor(otherColorBean.color)
        }
        TextColorUtil.applyTextColor(tvTodayClick, colorBean) {
            tvTodayClick.setTextColor(otherColorBean.color)
        }
    }

    /**
     * 绑定数据
     */
    fun applyConfig(config: WoodenFishConfig, targetConfig: WoodenFishConfig) {
        //设置字体颜色
        setTextColors(config.textColor, targetConfig.textColor)
        //设置背景颜色
        setBackgroundColors(config.backgroundColor, targetConfig.backgroundColor)
        //设置木鱼点击次数
        updateClickCount()
        //设置自动点击
        setAutoClick(config.autoClick.auto)
        //设置木鱼音效
        setSoundByName(config.sound.soundName, requireNotifyClick = false)
    }

    /**
     * 设置背景色
     */
    fun setBackgroundColors(colorChoose: BackgroundColorChoose, targetColorChoose: BackgroundColorChoose) {
        BackgroundLoader.loadBackground(context, ivBg, colorChoose) {
            // Color.parseColor throws for a string it cannot parse, so the fallback color must be
            // a valid color string such as "#RRGGBB".
            ivBg.setBackgroundColor(Color.parseColor(targetColorChoose.color))
        }
    }

    fun loadImage(path: String) {
        Glide.with(ivBg).load(path).into(ivBg)
    }

    /**
     * 设置自动点击
     */
    fun setAutoClick(autoClick: Boolean) {
        this@WoodenFishPreview.autoClick = autoClick
        if (autoClick) {
            resumeAutoTap()
            // In auto mode the click listener is removed, so user clicks cannot add taps on top of
            // the timer.
            ivBg.setOnClickListener(null)
        } else {
            stopAutoTap()
            // In manual mode, each click on the background plays the sound and performs one tap.
            ivBg.setOnClickListener { onFishTapped() }
        }
    }
}
