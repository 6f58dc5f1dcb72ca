/*
 * A bottom popup that asks the user to grant the draw-over-apps permission and to enable an
 * accessibility service, through a float button and an accessibility button. When it is created,
 * it reports a show event that depends on which of the two is already on and wires both buttons.
 * The buttons open the matching system screen only while the item is still off. A lifecycle
 * observer on the host activity re-reads both states on every ON_START, so the buttons are
 * restyled when the user comes back from a settings screen. The observer is added in onCreate and
 * must be removed in onDestroy.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import kotlinx.android.synthetic.main.dialog_desktop_island_repair.view.*
import unnamed.AppForegroundAdManager
import unnamed.CalendarWallpaperManager
import unnamed.EventTracker
import unnamed.StringCodec

class DesktopIslandRepairDialog(
    private var mContext: AppCompatActivity,
    private val activityEnter: String = "",
    private val orderId: String = "",
    private val objectState: String = "",
) : BaseBottomPopupView(mContext) {

    fun getMContext(): AppCompatActivity {
        return mContext as AppCompatActivity
    }

    fun setMContext(activity: AppCompatActivity) {
        mContext = activity
    }

    override fun onCreate() {
        reportShowEvent()
        (mContext as AppCompatActivity).lifecycle.addObserver(observer)
        bindClickListeners()
    }

    private fun reportShowEvent() {
        val accessibilityEnabled = CalendarWallpaperManager.isAccessibilityServiceEnabled(mContext)
        val overlayEnabled = hasOverlayPermission()
        // Branch order matters: both enabled is tested first, then overlay only, then
        // accessibility only. For example, overlay on and accessibility off takes the second
        // branch, and neither on falls to else.
        when {
            accessibilityEnabled && overlayEnabled -> {
                reportEvent("", StringCodec.decode(""), StringCodec.decode(""))
            }
            overlayEnabled -> {
                reportEvent("", StringCodec.decode(""), StringCodec.decode(""))
            }
            accessibilityEnabled -> {
                reportEvent("", StringCodec.decode(""), StringCodec.decode(""))
            }
            else -> {
                reportEvent("", StringCodec.decode(""), StringCodec.decode(""))
            }
        }
    }

    private fun bindClickListeners() = with(this) {
        tvFloat.setOnClickListener {
            reportEvent(StringCodec.decode(""))
            // The request runs only while the permission is missing, so a click after it has been
            // granted does nothing.
            if (!hasOverlayPermission()) {
                // The app is flagged to skip its next foreground ad before it leaves for the
                // system permission screen.
                AppForegroundAdManager.markSkipNextAd()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    // Nothing is done on grant here, because the float button is restyled by the
                    // ON_START observer when the activity comes back.
                    override fun onGranted() {}
                    override fun onDenied() {
                        ToastUtils.showShort(StringCodec.decode(""))
                    }
                })
            }
        }
        tvAccessible.setOnClickListener {
            reportEvent(StringCodec.decode(""))
            // The system accessibility settings open only while the service is off; otherwise the
            // click just reports the event.
            if (!CalendarWallpaperManager.isAccessibilityServiceEnabled(mContext)) {
                AppForegroundAdManager.markSkipNextAd()
                CalendarWallpaperManager.openAccessibilitySettings(mContext)
            }
        }
    }

    /**
     * When the service is on, the button is greyed and made unclickable; otherwise it is
     * highlighted and clickable. The with block returns the service state, which the observer
     * ignores.
     */
    private fun refreshAccessibilityState() = with(this) {
        val serviceRunning = CalendarWallpaperManager.isAccessibilityServiceEnabled(context)
        if (serviceRunning) {
            tvAccessible.setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            tvAccessible.setTextColor(Color.parseColor(StringCodec.decode("")))
            tvAccessible.text = StringCodec.decode("")
            tvAccessible.isClickable = false
        } else {
            tvAccessible.setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            tvAccessible.setTextColor(Color.parseColor(StringCodec.decode("")))
            tvAccessible.text = StringCodec.decode("")
            tvAccessible.isClickable = true
        }
        serviceRunning
    }

    /**
     * The float button gets the same two-state styling, driven by hasOverlayPermission.
     */
    private fun refreshFloatState() = with(this) {
        val hasOverlay = hasOverlayPermission()
        if (hasOverlay) {
            tvFloat.setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            tvFloat.setTextColor(Color.parseColor(StringCodec.decode("")))
            tvFloat.text = StringCodec.decode("")
            tvFloat.isClickable = false
        } else {
            tvFloat.setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            tvFloat.setTextColor(Color.parseColor(StringCodec.decode("")))
            tvFloat.text = StringCodec.decode("")
            tvFloat.isClickable = true
        }
        hasOverlay
    }

    private fun hasOverlayPermission(): Boolean {
        // Below API 23 (M), the overlay permission is treated as granted without asking
        // PermissionUtils.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * Each ON_START refreshes both buttons, so their look always matches the current system state
     * after any trip to settings.
     */
    private val observer = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            refreshAccessibilityState()
            refreshFloatState()
        }
    }

    override fun onDestroy() {
        (mContext as AppCompatActivity).lifecycle.removeObserver(observer)
        super.onDestroy()
    }

    override fun getImplLayoutId() = R.layout.dialog_desktop_island_repair

    /**
     * Every event carries the constructor's objectState, activityEnter and orderId. Callers that
     * pass only openType get the default activityLabel and an empty finishType.
     */
    private fun reportEvent(openType:String,activityLabel:String = StringCodec.decode(""),finishType: String = "") {
        EventTracker.report(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                eventCode = StringCodec.decode(""),
                pageName = StringCodec.decode(""),
                openType = openType,
                activityLabel = activityLabel,
                finishType=finishType,
                objectState = objectState,
                activityEnter = activityEnter,
                orderId = orderId
            )
        )
    }
}
