/*
 * Shows a bottom popup that guides the user to grant the overlay and accessibility permissions,
 * and calls listener when Next is tapped with both granted. onCreate reports an opening event,
 * registers an observer on the host activity's lifecycle and wires the buttons. Each ON_START of
 * the activity, such as coming back from a settings screen, redraws both permission buttons as
 * greyed out or active. Every event goes through reportEvent, which adds the constructor's entry,
 * order id and object state. onDestroy reports which permissions ended up granted and then removes
 * the observer.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.AppForegroundAdManager
import unnamed.CalendarWallpaperManager
import unnamed.CourseDialogHelper
import unnamed.EventTracker
import unnamed.StringCodec

/**
 * 功能描述：桌面灵动岛权限设置
 */
class DesktopIslandPermissionDialog(
    mContext: AppCompatActivity,
    private val activityEnter: String = "",
    private val orderId: String = "", // 订单id
    private val objectState: String = "",
    val listener: () -> Unit
) : BaseBottomPopupView(mContext) {

    /**
     * Host activity whose lifecycle drives the button refresh; the permission checks and the
     * accessibility settings launch also use it.
     */
    var mContext: AppCompatActivity = mContext

    override fun getImplLayoutId(): Int = R.layout.dialog_desktop_island_permission

    /**
     * 上报事件
     */
    private fun reportEvent(eventCode: String, pageCode: String = StringCodec.decode(""), eventId: String = "") {
        // The pageCode argument goes into buildEvent, while the report's own page code is a fixed
        // decoded value; eventId is given only by the summary in updateTipText.
        EventTracker.report(
            pageCode = StringCodec.decode(""),
            event = EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                eventCode,
                pageCode,
                eventId,
                objectState,
                entry = activityEnter,
                orderId = orderId
            )
        )
    }

    /**
     * Adding the observer while the activity is already started makes the lifecycle replay
     * ON_START to it, which draws the first button states.
     */
    override fun onCreate() {
        reportEvent(eventCode = "", pageCode = StringCodec.decode(""))
        (mContext as AppCompatActivity).lifecycle.addObserver(lifecycleObserver)
        initClickListeners()
    }

    /**
     * The summary is sent before the observer is removed and reflects the permissions at the
     * moment the dialog closes.
     */
    override fun onDestroy() {
        updateTipText()
        (mContext as AppCompatActivity).lifecycle.removeObserver(lifecycleObserver)
        super.onDestroy()
    }

    /**
     * 初始化按钮点击事件
     */
    private fun initClickListeners() {
        // 关闭按钮
        findViewById<ImageView>(R.id.close).setOnClickListener {
            onDismiss()
        }

        // 开启悬浮窗
        findViewById<TextView>(R.id.tvFloat).setOnClickListener {
            // 上报事件
            reportEvent(eventCode = StringCodec.decode(""))
            // When overlay permission is already granted, a tap only reports the event.
            if (!hasOverlayPermission()) {
                // Set just before the app hands off to the system overlay permission screen.
                AppForegroundAdManager.markSkipNextAd()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    // Granting needs no work here, because the ON_START refresh redraws the button
                    // when the activity returns to the foreground.
                    override fun onGranted() {}
                    override fun onDenied() {
                        ToastUtils.showShort(StringCodec.decode(""))
                    }
                })
            }
        }

        // 开启无障碍
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener {
            // 上报事件
            reportEvent(eventCode = StringCodec.decode(""))
            // Same pattern as the overlay button: report, then open settings only if the service
            // is not yet enabled.
            if (!CalendarWallpaperManager.isAccessibilityServiceEnabled(mContext)) {
                AppForegroundAdManager.markSkipNextAd()
                CalendarWallpaperManager.openAccessibilitySettings(mContext)
            }
        }

        // 悬浮窗引导
        findViewById<TextView>(R.id.tvFloatGuide).setOnClickListener {
            CourseDialogHelper.showAssortedCourse(context)
        }

        // 无障碍引导
        findViewById<TextView>(R.id.tvAccessibleGuide).setOnClickListener {
            CourseDialogHelper.showNewWidgetCourse(context)
        }

        // 下一步
        findViewById<TextView>(R.id.next).setOnClickListener {
            // 上报事件
            reportEvent(eventCode = StringCodec.decode(""))

            // Both permissions are checked again at tap time instead of being read from the
            // buttons, so a permission revoked after the last refresh still blocks Next.
            if (CalendarWallpaperManager.isAccessibilityServiceEnabled(mContext) &&
                hasOverlayPermission()
            ) {
                // listener runs before the dismiss, so the caller acts while the popup is still
                // showing.
                listener.invoke()
                onDismiss()
            } else {
                ToastUtils.showShort(StringCodec.decode(""))
            }
        }
    }

    /**
     * 检查悬浮窗权限
     */
    private fun hasOverlayPermission(): Boolean {
        // Before Android 6.0 (API 23) the overlay permission is granted at install time, so older
        // devices always count as granted here.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    // region 权限状态

    /**
     * Activity回到前台时刷新权限状态视图
     */
    private val lifecycleObserver = object : LifecycleObserver {
        // Fires each time the host activity reaches STARTED, for example after the user returns
        // from a settings screen opened by one of the buttons.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            updateAccessibleState()
            updateFloatView()
        }
    }

    /**
     * 更新无障碍开启状态视图
     */
    private fun updateAccessibleState(): Boolean {
        // A granted permission turns the button grey and unclickable, so a second tap cannot
        // reopen settings; a missing one restores the active style and makes it clickable.
        val isOPen = CalendarWallpaperManager.isAccessibilityServiceEnabled(context)
        if (isOPen) {
            // 已经打开，不可点击
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvAccessible).setTextColor(Color.parseColor(StringCodec.decode("")))
            findViewById<TextView>(R.id.tvAccessible).text = StringCodec.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
        } else {
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvAccessible).setTextColor(Color.parseColor(StringCodec.decode("")))
            findViewById<TextView>(R.id.tvAccessible).text = StringCodec.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
        }
        return isOPen
    }

    /**
     * 更新浮窗权限
     */
    private fun updateFloatView(): Boolean {
        // Same styling rules as updateAccessibleState, applied to the overlay button.
        val isOPen = hasOverlayPermission()
        if (isOPen) {
            // 已经打开，不可点击
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvFloat).setTextColor(Color.parseColor(StringCodec.decode("")))
            findViewById<TextView>(R.id.tvFloat).text = StringCodec.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = false
        } else {
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvFloat).setTextColor(Color.parseColor(StringCodec.decode("")))
            findViewById<TextView>(R.id.tvFloat).text = StringCodec.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
        }
        return isOPen
    }
    // endregion

    // region 权限上报

    /**
     * 上报权限开启情况
     */
    private fun updateTipText() {
        // Exactly one event is sent: both granted, overlay only, accessibility only, or neither.
        // The both-granted case is tested first, so accessibility on and overlay on reports the
        // combined event rather than the overlay-only one.
        val isAccessOpen = CalendarWallpaperManager.isAccessibilityServiceEnabled(mContext)
        val isOverlayOpen = hasOverlayPermission()
        when {
            // 无障碍权限和悬浮窗权限都已开启
            isAccessOpen && isOverlayOpen -> {
                reportEvent(eventCode = StringCodec.decode(""), eventId = StringCodec.decode(""))
            }
            // 仅悬浮窗权限开启
            isOverlayOpen -> {
                reportEvent(eventCode = StringCodec.decode(""), eventId = StringCodec.decode(""))
            }
            // 仅无障碍权限开启
            isAccessOpen -> {
                reportEvent(eventCode = StringCodec.decode(""), eventId = StringCodec.decode(""))
            }
            // 均未开启
            else -> {
                reportEvent(eventCode = StringCodec.decode(""), eventId = StringCodec.decode(""))
            }
        }
    }
    // endregion
}
