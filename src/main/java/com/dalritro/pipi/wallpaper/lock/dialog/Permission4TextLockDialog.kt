/*
 * Bottom sheet that asks for two grants needed by the text lock: an enabled accessibility service
 * and the draw-over-other-apps permission. Each grant is shown as a button styled as done or
 * pending, and tapping a pending one logs an event, plays a voice hint and sends the user to the
 * matching system screen. While the dialog is open it observes the host activity's lifecycle, so
 * each ON_START re-checks both grants, for example when the user returns from settings. Once both
 * grants hold, it reports code 200 through callBack and closes. On dismiss it logs which grants
 * ended up on and stops observing.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.AppForegroundAdManager
import unnamed.CalendarWallpaperManager
import unnamed.EventTracker
import unnamed.StringCodec

class Permission4TextLockDialog(var mContext: Activity, var callBack: (Int) -> Unit) : BaseBottomPopupView(mContext) {

    /**
     * 检查并更新辅助功能权限状态
     * @return true 表示已开启, false 表示未开启
     */
    private fun updateAdPermissionView(): Boolean {
        // Only the accessibility service state is read here; the result picks the styling and is
        // also returned to refreshPermissionStatus and onDismiss.
        val hasAdPermission = CalendarWallpaperManager.isAccessibilityServiceEnabled(mContext)
        // Granted gets the bbbbbb outlined background with a parsed colour, pending gets the theme
        // outlined background with the common button colour, so the user sees which step is left.
        if (hasAdPermission) {
            (findCachedView<View>(R.id.tvAdPermission) as TextView).setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
            (findCachedView<View>(R.id.tvAdPermission) as TextView).setText(StringCodec.decode(""))
            (findCachedView<View>(R.id.tvAdPermission) as TextView).setTextColor(Color.parseColor(StringCodec.decode("")))
        } else {
            (findCachedView<View>(R.id.tvAdPermission) as TextView).setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
            (findCachedView<View>(R.id.tvAdPermission) as TextView).setText(StringCodec.decode(""))
            (findCachedView<View>(R.id.tvAdPermission) as TextView)
                .setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
        }
        return hasAdPermission
    }

    /**
     * 检查并更新悬浮窗权限状态
     * @return true 表示已开启, false 表示未开启
     */
    private fun updateFloatPermissionView(): Boolean {
        // Same styling rule as the accessibility row, applied to tvFloatPermission from the
        // overlay check.
        val hasFloatPermission = isFloatPermissionGranted()
        if (hasFloatPermission) {

            (findCachedView<View>(R.id.tvFloatPermission) as TextView).setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
            (findCachedView<View>(R.id.tvFloatPermission) as TextView).setText(StringCodec.decode(""))
            (findCachedView<View>(R.id.tvFloatPermission) as TextView).setTextColor(Color.parseColor(StringCodec.decode("")))
        } else {

            (findCachedView<View>(R.id.tvFloatPermission) as TextView).setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
            (findCachedView<View>(R.id.tvFloatPermission) as TextView).setText(StringCodec.decode(""))
            (findCachedView<View>(R.id.tvFloatPermission) as TextView)
                .setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
        }
        return hasFloatPermission
    }

    /**
     * 判断悬浮窗权限是否已授予
     */
    private fun isFloatPermissionGranted(): Boolean {
        // 系统版本低于 6.0 默认已授予悬浮窗权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }

        return PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * 刷新权限状态，全部开启时回调并关闭弹窗
     */
    private fun refreshPermissionStatus() {
        // Both updates run into separate values before the test, so each row is restyled even when
        // the first grant is off; writing them inline with && would skip the second update.
        val adPermissionGranted = updateAdPermissionView()
        val floatPermissionGranted = updateFloatPermissionView()
        if (adPermissionGranted && floatPermissionGranted) {

            // 200 is the only code this dialog sends and it is sent only from here; closing
            // through imgClose or any other dismissal sends nothing.
            callBack.invoke(200)
            dismiss()
        }
    }

    /**
     * Reads both grants without restyling any view, and unlike refreshPermissionStatus it neither
     * calls back nor dismisses.
     */
    fun isAllPermissionGranted(): Boolean {
        return isFloatPermissionGranted() && CalendarWallpaperManager.isAccessibilityServiceEnabled(mContext)
    }

    /**
     * Built once and reused, so the instance added in onCreate is the same one removed in
     * onDismiss; creating a new object each time would leave the first one registered.
     */
    val observer: LifecycleObserver by lazy {
        object : LifecycleObserver {
            /**
             * Fires when the host activity starts again, such as after the user comes back from a
             * settings screen opened by the buttons below.
             */
            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStart() {
                refreshPermissionStatus()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        (mContext as? AppCompatActivity)?.lifecycle?.addObserver(observer)

        // Hosts that are not an AppCompatActivity are not observed, so for them the rows are
        // styled only here and in onDismiss.
        updateAdPermissionView()
        updateFloatPermissionView()

        (findCachedView<View>(R.id.tvFloatPermission) as TextView).setOnClickListener {

            // A click on an already granted row does nothing, so the button is inert once its step
            // is done.
            if (!isFloatPermissionGranted()) {
                EventTracker.trackEvent(
                    StringCodec.decode(""),
                    EventTracker.copy(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode("")
                    )
                )
                // Before the system screen opens, the next ad is marked to be skipped and the
                // spoken hint for the overlay step is played.
                AppForegroundAdManager.markSkipNextAd()
                VoiceHintHelper.playHint(mContext, VoiceHintHelper.SceneType.FLOAT)
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    // Nothing happens on grant here; the row is restyled by
                    // refreshPermissionStatus when the observer sees ON_START.
                    override fun onGranted() {
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringCodec.decode(""))
                    }
                })
            }
        }
        (findCachedView<View>(R.id.tvAdPermission) as TextView).setOnClickListener {
            // Same guard as the overlay row; the accessibility settings screen gives no result
            // callback, so the new state is seen only on ON_START.
            if (!CalendarWallpaperManager.isAccessibilityServiceEnabled(mContext)) {

                EventTracker.trackEvent(
                    StringCodec.decode(""),
                    EventTracker.copy(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode("")
                    )
                )
                AppForegroundAdManager.markSkipNextAd()
                VoiceHintHelper.playHint(mContext, VoiceHintHelper.SceneType.ACCESSIBILITY)
                CalendarWallpaperManager.openAccessibilitySettings(mContext)
            }
        }
        (findCachedView<View>(R.id.imgClose) as ImageView).setOnClickListener {
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()

        EventTracker.trackEvent(
            StringCodec.decode(""),
            EventTracker.copy(
                StringCodec.decode(""),
                StringCodec.decode(""),
                target = StringCodec.decode("")
            )
        )
    }

    override fun onDismiss() {
        super.onDismiss()

        // Rows are re-read at dismissal so the logged mode reflects the final state, whether the
        // dialog closed itself or the user closed it.
        val adGranted = updateAdPermissionView()
        val overlayGranted = updateFloatPermissionView()
        // Four outcomes: both grants, accessibility only, overlay only, or neither; for example,
        // accessibility on with overlay off takes the second branch.
        val mode = when {
            adGranted && overlayGranted -> StringCodec.decode("")
            adGranted -> StringCodec.decode("")
            overlayGranted -> StringCodec.decode("")
            else -> StringCodec.decode("")
        }

        EventTracker.trackEvent(
            StringCodec.decode(""),
            EventTracker.copy(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                mode
            )
        )

        (mContext as? AppCompatActivity)?.lifecycle?.removeObserver(observer)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_for_text_lock
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

}
