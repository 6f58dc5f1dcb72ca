/*
 * Runs a tapping screen in which each tap on the fish plays the chosen sound, scales the fish and
 * spawns a wave view and a floating text view that animate and then remove themselves. parseIntent
 * copies the launch extras into fields, picks the sound and sets the background and image for the
 * widget code. Those fields are read later by the tap handler and by the two analytics events, one
 * sent from initView and one from onDestroy. Fish taps are counted in tapCount, which the closing
 * event reports. updateWoodenFishStyle looks up views, so the layout must already be inflated when
 * initView runs.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.expand.getDimen
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import unnamed.EventTracker
import unnamed.SoundPlayer
import unnamed.StringCodec

/**
 * 敲木鱼页面
 */
class WoodenFishTappingAct : BaseActivity() {

    /**
     * Holds the mode values compared against the type extra and the extra keys read back in
     * parseIntent, all decoded once when the class is initialised.
     */
    companion object {

        @JvmField
        val TYPE_MODE_ONE = StringCodec.decode("")
        @JvmField
        val TYPE_MODE_TWO = StringCodec.decode("")

        @JvmField
        val EXTRA_TYPE = StringCodec.decode("")
        @JvmField
        val EXTRA_WIDGET_CODE = StringCodec.decode("")
        @JvmField
        val EXTRA_SOUND_NAME = StringCodec.decode("")
        @JvmField
        val EXTRA_TEXT = StringCodec.decode("")

        /**
         * Builds an explicit intent carrying one fixed extra plus the type, widget code and sound
         * name, and starts it from the caller's context without adding any flag, unlike
         * createIntent.
         */
        fun start(context: Context, type: String, widgetCode: String, soundName: String) {
            val intent = Intent(context, WoodenFishTappingAct::class.java)
            intent.putExtra(StringCodec.decode(""), StringCodec.decode(""))
            intent.putExtra(StringCodec.decode(""), type)
            intent.putExtra(StringCodec.decode(""), widgetCode)
            intent.putExtra(StringCodec.decode(""), soundName)
            context.startActivity(intent)
        }

        /**
         * 创建 Intent
         *
         * @param context 上下文
         */
        fun createIntent(context: Context, type: String, widgetCode: String, soundName: String): Intent {
            // Same extras as start, but FLAG_ACTIVITY_NEW_TASK is added so the intent can be
            // launched from a context that is not running in an activity task.
            val intent = Intent(context, WoodenFishTappingAct::class.java)
            intent.putExtra(StringCodec.decode(""), StringCodec.decode(""))
            intent.putExtra(StringCodec.decode(""), type)
            intent.putExtra(StringCodec.decode(""), widgetCode)
            intent.putExtra(StringCodec.decode(""), soundName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return intent
        }
    }

    /**
     * Increments once per fish tap and is sent as the number field in onDestroy, so it covers the
     * whole life of this screen.
     */
    private var tapCount = 0
    private val soundPlayer = SoundPlayer()

    /**
     * Holds the raw type extra, and both events map it to a position by matching it against
     * TYPE_MODE_ONE and TYPE_MODE_TWO, with any other value giving an empty position.
     */
    private var text = StringCodec.decode("")
    private var widgetCode = ""
    /**
     * Crisp is the default until parseIntent replaces it, and the tap handler reads this field at
     * tap time, so it always plays the parsed sound.
     */
    private var sound = WoodenFishSound.Crisp
    private var floatingText = StringCodec.decode("")

    override fun getLayoutId(): Int = R.layout.activity_woodenfish_tapping

    override fun initWidgets() {
        super.initWidgets()
        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            finish()
        }

        // Each tap starts its own sound, scale animation, wave and floating text, so rapid taps
        // overlap with several temporary views alive at once rather than restarting one animation.
        findViewById<FrameLayout>(R.id.flWoodenFish).setOnClickListener {
            soundPlayer.playSound(this, sound)

            val scaleAnimation = AnimationUtils.loadAnimation(this@WoodenFishTappingAct, R.anim.widget_creativity_wooden_fish_scale)
            findViewById<FrameLayout>(R.id.flWoodenFish).startAnimation(scaleAnimation)

            showWaves()

            showFloatingText()

            tapCount++
        }
    }

    /**
     * Adds a new square view, pipi_dp_460 on each side and centred, for every tap, animates it and
     * removes it from the same container when the set ends, so the container does not build up
     * views.
     */
    private fun showWaves() {

        // 创建波浪 View
        val waveView = View(this).apply {
            setBackgroundResource(R.drawable.bg_woodenfish_tapping_waves)
            val size = getDimen(this@WoodenFishTappingAct, R.dimen.pipi_dp_460)
            this.layoutParams = FrameLayout.LayoutParams(size, size).apply {
                gravity = Gravity.CENTER
            }
        }
        // 添加波浪到容器中
        findViewById<FrameLayout>(R.id.flWavesContainer).addView(waveView)

        // 定义波浪动画效果
        val increasingAnimator = ObjectAnimator.ofFloat(waveView, StringCodec.decode(""), 0f, 1f)
        val secondIncreasingAnimator = ObjectAnimator.ofFloat(waveView, StringCodec.decode(""), 0f, 1f)
        val decreasingAnimator = ObjectAnimator.ofFloat(waveView, StringCodec.decode(""), 1f, 0f)
        val animatorSet = AnimatorSet()
        // A duration set on the AnimatorSet is applied to every child animator, so all three run
        // for 300 ms.
        animatorSet.duration = 300 // 动画持续时长
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        // The three animators start together on the same view: two rise from 0 to 1 while the
        // third falls from 1 to 0.
        animatorSet.playTogether(increasingAnimator, secondIncreasingAnimator, decreasingAnimator)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // 动画结束后移除波浪 View
                findViewById<FrameLayout>(R.id.flWavesContainer).removeView(waveView)
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })

        // 启动动画
        animatorSet.start()
    }

    /**
     * Parses the extras first so the opening event already has the mode-derived position and the
     * widget code.
     */
    override fun initView() {
        val intent = intent
        parseIntent(intent)

        // 数据上报
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                action = StringCodec.decode(""),
                click = StringCodec.decode(""),
                number = StringCodec.decode(""),
                position = when (text) {
                    TYPE_MODE_ONE -> StringCodec.decode("")
                    TYPE_MODE_TWO -> StringCodec.decode("")
                    else -> ""
                },
                widgetCode = widgetCode,
            )
        )
    }

    /**
     * A missing extra becomes an empty string rather than null, so every field stays non-null. A
     * sound name that matches no WoodenFishSound entry falls back to Crisp.
     */
    private fun parseIntent(intent: Intent) {
        val type = intent.getStringExtra(EXTRA_TYPE) ?: ""
        val widgetCode = intent.getStringExtra(EXTRA_WIDGET_CODE) ?: ""
        val soundName = intent.getStringExtra(EXTRA_SOUND_NAME) ?: ""
        val floatingText = intent.getStringExtra(EXTRA_TEXT) ?: ""

        // 展示类型
        this.text = type

        // 挂件号
        this.widgetCode = widgetCode

        // 音效名称
        this.sound = WoodenFishSound.values().firstOrNull { it.soundName == soundName } ?: WoodenFishSound.Crisp

        // 飘字文本
        this.floatingText = floatingText

        // 挂件样式
        updateWoodenFishStyle()
    }

    /**
     * Sends the closing event, with the final tap count as a string, before calling
     * super.onDestroy.
     */
    override fun onDestroy() {
        // 数据上报
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                action = StringCodec.decode(""),
                click = StringCodec.decode(""),
                number = tapCount.toString(),
                position = when (text) {
                    TYPE_MODE_ONE -> StringCodec.decode("")
                    TYPE_MODE_TWO -> StringCodec.decode("")
                    else -> ""
                },
                widgetCode = widgetCode,
            )
        )

        super.onDestroy()
    }

    /**
     * Widget codes Creativity_WoodenFish2_22 and Creativity_WoodenFish2_42 get the second fish
     * image and their own background colour. Any other code, including an empty one, gets the
     * default image and colour.
     */
    private fun updateWoodenFishStyle() {
        // 更新 UI
        when (widgetCode) {
            WidgetType.Creativity_WoodenFish2_22.code, WidgetType.Creativity_WoodenFish2_42.code -> {
                findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(Color.parseColor(StringCodec.decode("")))
                findViewById<ImageView>(R.id.ivWoodenFish).setImageResource(R.mipmap.img_widget_wooden_fish2_22_1)
            }
            else -> {
                findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(Color.parseColor(StringCodec.decode("")))
                findViewById<ImageView>(R.id.ivWoodenFish).setImageResource(R.mipmap.img_widget_wooden_fish_22_1)
            }
        }
    }

    /**
     * Adds a bottom-centred 26sp text view to flWoodenFishText, moves it up by the container's
     * height while the second property falls from 1 to 0, and removes it when the set ends.
     */
    private fun showFloatingText() {
        // 创建文字 View
        val textView = AppCompatTextView(this).apply {
            this.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            }
            this.text = floatingText
            setTextColor(Color.parseColor(StringCodec.decode("")))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 26f)
        }

        // 添加文字到容器中
        findViewById<FrameLayout>(R.id.flWoodenFishText).addView(textView)

        // 定义文字动画效果
        val offsetAnimator = ObjectAnimator.ofFloat(
            textView, StringCodec.decode(""), 0f, -findViewById<FrameLayout>(R.id.flWoodenFishText).height.toFloat()
        )
        val decreasingAnimator = ObjectAnimator.ofFloat(textView, StringCodec.decode(""), 1f, 0f)
        val animatorSet = AnimatorSet()
        animatorSet.duration = 300 // 动画持续时长
        // The 150 ms delay means the text starts after the wave, and it finishes 450 ms after the
        // tap.
        animatorSet.startDelay = 150
        animatorSet.interpolator = AccelerateDecelerateInterpolator()
        animatorSet.playTogether(offsetAnimator, decreasingAnimator)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                // 动画结束后移除文字 View
                findViewById<FrameLayout>(R.id.flWoodenFishText).removeView(textView)
            }

            override fun onAnimationCancel(animation: Animator?) {}
            override fun onAnimationRepeat(animation: Animator?) {}
        })

        // 启动动画
        animatorSet.start()
    }
}
