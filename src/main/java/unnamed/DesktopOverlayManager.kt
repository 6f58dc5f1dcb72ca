/*
 * Shows short-lived floating windows over other apps and counts how many times something happens
 * each day. The two public show methods ask for draw-over-other-apps permission on Android M and
 * later and fall back to a toast when it is denied. On earlier versions they show the window
 * directly. The banner path inflates a message layout with an avatar and two texts and removes it
 * after three seconds. The effect paths load a Lottie composition from assets for a matching
 * SpecialEffects entry and hide the view or remove the window when playback ends. The daily count
 * is one preferences string that holds the count and the time it was last written.
 */
package unnamed

import unnamed.WidgetBitmapHelper as WidgetUtils
import android.animation.Animator
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.base.expand.getDimen
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.DesktopAudioAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.SpecialEffects
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

object DesktopOverlayManager {

    /**
     * Preferences key for the daily count. Its value is the count and the write time in
     * milliseconds, joined as written by incrementDailyCount.
     */
    @JvmField
    val DAILY_COUNT_KEY = StringCodec.decode("")

    /**
     * Returns 0 when the stored value splits into fewer than two parts, when either part does not
     * parse, or when the timestamp is not today. For example, a count of 4 written yesterday reads
     * as 0.
     */
    fun getTodayCount(): Int {
        val (countStr, timestampStr) = BitmapLoader.getPreferences().getString(DAILY_COUNT_KEY)
            .split(StringCodec.decode("")).let { parts ->
                if (parts.size >= 2) parts[0] to parts[1] else "" to ""
            }
        val count = countStr.toIntOrNull() ?: 0
        val timestamp = timestampStr.toLongOrNull() ?: 0L
        return if (!TimeUtils.isToday(timestamp)) 0 else count
    }

    /**
     * Adds one to today's count and stores it with the current time. With 2 stored today this
     * writes "3-<now>" and returns 3. The first call on a new day returns 1, because getTodayCount
     * resets to 0.
     */
    fun incrementDailyCount(): Int {
        val count = getTodayCount() + 1
        BitmapLoader.getPreferences().put(DAILY_COUNT_KEY, "$count-${System.currentTimeMillis()}")
        return count
    }

    /**
     * Fixed list of three effects in this order.
     */
    fun getDefaultEffects(): List<SpecialEffects> = listOf(
        SpecialEffects.Buddha,
        SpecialEffects.Knock_Woodenfish,
        SpecialEffects.Purse
    )

    /**
     * The banner is shown only from onGranted on M and later, so nothing appears while permission
     * is pending or after it is refused.
     */
    fun showDesktopAudioSetting(context: Context, setting: EditConfig.DesktopAudioSetting) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    showDesktopAudioMessage(context, setting)
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringCodec.decode(""))
                }
            })
        } else {
            showDesktopAudioMessage(context, setting)
        }
    }

    /**
     * Same permission flow as showDesktopAudioSetting, but it leads to the full-screen effect
     * overlay.
     */
    fun showEffect(context: Context, effectName: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    showEffectOverlay(context, effectName)
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringCodec.decode(""))
                }
            })
        } else {
            showEffectOverlay(context, effectName)
        }
    }

    /**
     * Plays an effect inside an existing view instead of a system window. An unknown effectName
     * returns before the view is touched. The composition loads asynchronously, so playback starts
     * only once it is ready, and the end listener then sets the view to GONE.
     */
    fun showEffectInView(context: Context, view: View, effectName: String) {
        val effect = SpecialEffects.values().firstOrNull {
            it.effectName == effectName
        } ?: return

        view.visibility = View.VISIBLE
        val animationView = view.findViewById<LottieAnimationView>(R.id.animationView)

        LottieCompositionFactory.fromAsset(
            context,
            StringCodec.decode("") + effect.folderName + StringCodec.decode(""),
        ).addListener { composition ->
            applyCompositionInView(animationView, effect, composition)
        }

        // 监听动画结束，隐藏View
        animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
    }

    /**
     * Banner window of screen width. Its height and top offset come from dimension resources, and
     * it is anchored top-start. It is added at once and removed after 3000 ms on the main thread.
     */
    private fun showDesktopAudioMessage(context: Context, setting: EditConfig.DesktopAudioSetting) {
        val windowManager =
            context.getSystemService(StringCodec.decode("")) as WindowManager
        val params = WindowManager.LayoutParams()
        // TYPE_APPLICATION_OVERLAY is the overlay type required from Android O, and TYPE_PHONE is
        // used before that.
        params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        // Not focusable plus not touch modal lets touches outside the window reach the apps
        // underneath. Show when locked and turn screen on let it appear over the lock screen.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                WindowManager.LayoutParams.FLAG_FULLSCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        params.windowAnimations = android.R.style.Animation_Translucent
        params.format = PixelFormat.RGBA_8888
        params.width = ScreenUtils.getScreenWidth()
        params.height = getDimen(context, R.dimen.eb7pfu)
        params.gravity = Gravity.TOP or Gravity.START
        params.x = 0
        params.y = getDimen(context, R.dimen.ljs1)

        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_widget_desktop_audio_message, null)
        val ivAvatar = view.findViewById<ImageView>(R.id.ivAvatar)
        val tvComponentText = view.findViewById<TextView>(R.id.tvComponentText)
        val tvMessageText = view.findViewById<TextView>(R.id.tvMessageText)

        // The avatar is set before the view is added, so the banner appears already filled in.
        loadAvatar(ivAvatar, setting.avatar)
        tvComponentText.text = setting.componentText
        tvMessageText.text = setting.messageText
        windowManager.addView(view, params)
        // Removal is scheduled on the main looper, whatever thread called this method.
        Handler(Looper.getMainLooper()).postDelayed({
            windowManager.removeView(view)
        }, 3000)
    }

    /**
     * Same window flags as the banner, but the window covers the whole screen at 0,0. It stays
     * until the Lottie animation ends, when the end listener hides and removes it. An unknown
     * effectName returns before any window is created.
     */
    private fun showEffectOverlay(context: Context, effectName: String) {
        val effect = SpecialEffects.values().firstOrNull {
            it.effectName == effectName
        } ?: return
        val windowManager =
            context.getSystemService(StringCodec.decode("")) as WindowManager
        val params = WindowManager.LayoutParams()
        params.type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            WindowManager.LayoutParams.TYPE_PHONE
        }
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS or
                WindowManager.LayoutParams.FLAG_FULLSCREEN or
                WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR or
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH or
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        params.format = PixelFormat.RGBA_8888
        params.width = ScreenUtils.getScreenWidth()
        params.height = ScreenUtils.getScreenHeight()
        params.gravity = Gravity.TOP or Gravity.START
        params.x = 0
        params.y = 0

        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_widget_special_effects, null)
        val animationView = view.findViewById<LottieAnimationView>(R.id.animationView)

        LottieCompositionFactory.fromAsset(
            context, StringCodec.decode("") + effect.folderName + StringCodec.decode("")
        ).addListener { composition ->
            applyComposition(animationView, effect, composition)
        }

        animationView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
                windowManager.removeView(view)
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // The window is added right away, while the composition may still be loading, so it can
        // sit empty until applyComposition starts playback.
        windowManager.addView(view, params)
    }

    /**
     * Points Lottie at the effect's image folder so that the images the composition refers to can
     * be resolved. It then resets progress to 0 so playback always starts from the first frame.
     */
    private fun applyCompositionInView(
        view: LottieAnimationView,
        effect: SpecialEffects,
        composition: LottieComposition,
    ) {
        // 设置图片资源目录
        view.imageAssetsFolder = StringCodec.decode("") + effect.folderName + StringCodec.decode("")
        // 设置动画
        view.setComposition(composition)
        // 从头播放
        view.progress = 0f
        view.playAnimation()
    }

    /**
     * Same steps as applyCompositionInView, used for the system-window overlay.
     */
    private fun applyComposition(
        view: LottieAnimationView,
        effect: SpecialEffects,
        composition: LottieComposition,
    ) {
        // 设置图片资源目录
        view.imageAssetsFolder = StringCodec.decode("") + effect.folderName + StringCodec.decode("")
        // 设置动画
        view.setComposition(composition)
        // 从头播放
        view.progress = 0f
        view.playAnimation()
    }

    /**
     * filePath takes precedence over resName. If resName matches no DesktopAudioAvatarEnum entry,
     * the method returns and the ImageView keeps its previous image. If both are empty, the image
     * is cleared.
     */
    fun loadAvatar(ivAvatar: ImageView, avatar: DesktopAudioAvatarBean) {
        when {
            avatar.filePath.isNotEmpty() -> {
                WidgetUtils.loadImageInto(avatar.filePath, ivAvatar)
            }

            avatar.resName.isNotEmpty() -> {
                val daa = findDesktopAudioAvatar(avatar.resName)
                if (daa == null) {
                    return
                }
                ivAvatar.setImageResource(daa.resId)
            }

            else -> {
                ivAvatar.setImageDrawable(null)
            }
        }
    }

    /**
     * Returns the first entry whose resName equals s exactly, or null if none does.
     */
    fun findCustomAvatar(s: String): CustomAvatarEnum? {
        return CustomAvatarEnum.values().firstOrNull { it.resName == s }
    }

    /**
     * Exact-match lookup by resName that returns the first match or null. loadAvatar uses it to
     * turn a stored name into a drawable resource.
     */
    fun findDesktopAudioAvatar(s: String): DesktopAudioAvatarEnum? {
        return DesktopAudioAvatarEnum.values().firstOrNull {
            it.resName == s
        }
    }
}
