/*
 * A bottom popup showing the Bluetooth and overlay-window permission state, with a button to open
 * each. When the host is an AppCompatActivity, every ON_START of that activity restyles both
 * toggles, so coming back from a settings page refreshes them. The open buttons log an event
 * through showPermissionTip before leaving for system settings. Showing and dismissing the popup
 * also log events. The setting button is visible only once the overlay permission is granted;
 * pressing it reports 0 to resultCallback and dismisses.
 */
package com.dalritro.pipi.wallpaper.widget_new.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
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
import com.dalritro.pipi.wallpaper.widget_new.custom_view.AddWidgetButton
import unnamed.AppForegroundAdManager
import unnamed.Callback2
import unnamed.CourseDialogHelper
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.UiHelper

@SuppressLint("ViewConstructor")
internal class AirpodsPermissionDialog(context: Context, private val titleText: String = "", private val subtitleText: String = "", private val buttonText: String = "", private val resultCallback: Callback2<Int>) : BaseBottomPopupView(context) {

    /**
     * The observer is added only for an AppCompatActivity context. Adding it to a lifecycle that
     * is already started delivers ON_START at once, which gives the first styling. With any other
     * context, the toggles are never restyled.
     */
    override fun onCreate() {
        if (context is AppCompatActivity) {
            val appCompatActivity: AppCompatActivity = context as AppCompatActivity
            appCompatActivity.lifecycle.addObserver(lifecycleObserver)
        }
        findViewById<ImageView>(R.id.close).setOnClickListener { onCloseClicked(this) }
        findViewById<TextView>(R.id.tvBluetoothOpen).setOnClickListener { onBluetoothOpenClicked(this) }
        findViewById<TextView>(R.id.tvWindowOpen).setOnClickListener { onWindowOpenClicked(this) }
        findViewById<TextView>(R.id.tvBluetoothGuide).setOnClickListener { onBluetoothGuideClicked(this) }
        findViewById<AddWidgetButton>(R.id.abSetting).setOnClickListener { onSettingClicked(this) }
    }

    /**
     * The overlay grant is read once and used for both the toggle and the setting button, so the
     * two cannot disagree.
     */
    private fun updateWindowViews() {
        val isGranted: Boolean = isOverlayPermissionGranted()
        findViewById<TextView>(R.id.tvWindowOpen).apply {
            styleToggleView(isGranted, this)
        }
        findViewById<AddWidgetButton>(R.id.abSetting).apply {
            visibility = if (isGranted) View.VISIBLE else View.GONE
        }
    }


    /**
     * Granted gives a label, no background and white text. Not granted gives another label, the
     * bg_white_c14 background and a parsed text colour.
     */
    private fun styleToggleView(granted: Boolean, view: TextView) {
        if (granted) {
            view.text = StringCodec.decode("")
            view.background = null
            view.setTextColor(Color.WHITE)
            return
        }
        view.text = StringCodec.decode("")
        view.setBackgroundResource(R.drawable.bg_white_c14)
        view.setTextColor(Color.parseColor(StringCodec.decode("")))
    }

    /**
     * The observer is removed before super.onDismiss, so a dismissed popup gets no more ON_START
     * refreshes. A close event is then logged, with a target that depends on the current overlay
     * grant.
     */
    override fun onDismiss() {
        if (context is AppCompatActivity) {
            val appCompatActivity: AppCompatActivity = context as AppCompatActivity
            appCompatActivity.lifecycle.removeObserver(lifecycleObserver)
        }
        super.onDismiss()
        showPermissionTip(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), if (isOverlayPermissionGranted()) StringCodec.decode("") else "")
    }

    override fun onShow() {
        super.onShow()
        // The show event passes an empty tip code, unlike the dismiss and click events.
        showPermissionTip("", StringCodec.decode(""), StringCodec.decode(""), if (isOverlayPermissionGranted()) StringCodec.decode("") else "")
    }

    /**
     * No Bluetooth permission is queried; only the API level decides. On API 30, isLegacy is true,
     * so the toggle takes the granted style and the guide is hidden. On API 31 and above, the
     * toggle always shows the request style and the guide is shown.
     */
    private fun updateBluetoothViews() {
        val isLegacy: Boolean = isBluetoothLegacy()
        findViewById<TextView>(R.id.tvBluetoothOpen).apply {
            styleToggleView(isLegacy, this)
        }
        findViewById<TextView>(R.id.tvBluetoothGuide).apply {
            visibility = if (isLegacy) View.GONE else View.VISIBLE
        }
    }


    /**
     * Builds the event with EventTracker.copy, adding the dialog's title, subtitle and button
     * text, then passes it to EventTracker.track. Any argument left out takes the default declared
     * here.
     */
    private fun showPermissionTip(
            tipCode: String,
            campaignName: String = StringCodec.decode(""),
            action: String = "",
            target: String = "",
            extra: String = StringCodec.decode("")
    ) {
        EventTracker.track(
                StringCodec.decode(""), EventTracker.copy(
                StringCodec.decode(""), extra, tipCode, campaignName, action, buttonText,
                title = titleText, target = target, subtitle = subtitleText
        )
        )
    }

    private fun isOverlayPermissionGranted(): Boolean {
        // Below API 23 the overlay permission needs no runtime grant, so it counts as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    private fun isBluetoothLegacy(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.S
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_airpods_permission

    // 页面回到前台时刷新蓝牙和悬浮窗权限状态
    private val lifecycleObserver: LifecycleObserver = object : LifecycleObserver {
        // This runs each time the activity returns to the foreground, for example after the
        // Bluetooth or overlay settings page closes.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            updateBluetoothViews()
            updateWindowViews()
        }
    }


    /**
     * The click handlers take the dialog as a parameter and reach its private members from the
     * companion object.
     */
    companion object {
        private fun onCloseClicked(dialog: AirpodsPermissionDialog) {
            dialog.dismiss()
        }

        private fun onBluetoothOpenClicked(dialog: AirpodsPermissionDialog) {
            // Below Android 12 the toggle already looks granted, so a tap does nothing.
            if (dialog.isBluetoothLegacy()) {
                return
            }
            dialog.showPermissionTip(
                StringCodec.decode(""),
                action = StringCodec.decode(""),
                target = if (dialog.isOverlayPermissionGranted()) StringCodec.decode("") else ""
            )
            // The toggle is restyled only when the activity starts again after this page.
            UiHelper.toBluetoothSettingPage(dialog.context, 200)
        }

        private fun onWindowOpenClicked(dialog: AirpodsPermissionDialog) {
            // Once the permission is granted, taps are ignored, matching the granted style.
            if (dialog.isOverlayPermissionGranted()) {
                return
            }
            dialog.showPermissionTip(
                StringCodec.decode(""),
                action = StringCodec.decode(""),
                target = if (dialog.isOverlayPermissionGranted()) StringCodec.decode("") else ""
            )
            // This is called before requestDrawOverlays sends the user to the system overlay
            // settings screen.
            AppForegroundAdManager.markSkipNextAd()
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                // Nothing is done here on grant; the toggle and the setting button update on the
                // next ON_START.
                override fun onGranted() {

                }

                override fun onDenied() {
                    ToastUtils.showShort(StringCodec.decode(""))
                }
            })
        }

        // 蓝牙权限指引弹窗
        private fun onBluetoothGuideClicked(dialog: AirpodsPermissionDialog) {
            CourseDialogHelper.showNewBluetoothCourse(dialog.context)
        }

        private fun onSettingClicked(dialog: AirpodsPermissionDialog) {
            // The grant is checked again, since it can change between the last refresh and the
            // tap.
            if (!dialog.isOverlayPermissionGranted()) return
            dialog.resultCallback.call(0)
            dialog.dismiss()
        }
    }
}
