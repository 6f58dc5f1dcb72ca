/*
 * Builds a settings panel for the text lock feature. It inflates its own layout, gives each row
 * its label, and shows the current TextLockManager state in switches and hints. It then connects
 * taps on each row to TextLockManager, to dialogs and to the system permission screens.
 * Construction runs setupViews, initSwitchStates and setupListeners in that order, so the switches
 * get their starting values before any change listener exists. refreshStatus reads the
 * accessibility and overlay permissions again and redraws their hints; the host can call it again
 * later.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.lock.TextLockResetAct
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import unnamed.CalendarWallpaperManager
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.StringCodec
import kotlin.jvm.JvmOverloads

class TextLockParameterView : RelativeLayout {
    /**
     * Holds the context when it is an Activity, otherwise null; both dialogs fall back to
     * ActivityUtils.getTopActivity() in that case.
     */
    private var activity: Activity? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // The safe cast gives null for a context that is not an Activity, where a plain cast would
        // throw.
        activity = context as? Activity
        setupViews()
        // This must follow setupViews: the lookups below use non-null calls on views that exist
        // only after inflation.
        initSwitchStates()
        setupListeners()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        // Repeats the same three steps so that the panel is set up the same way whichever super
        // constructor is used.
        activity = context as? Activity
        setupViews()
        initSwitchStates()
        setupListeners()
    }

    /**
     * 统一的埋点方法
     * @param action 埋点名称
     * @param param1 参数1
     */
    private fun trackEvent(action: String, param1: String = StringCodec.decode("")) {
        // Builds an event from fixed decoded values plus action and param1, then sends it; when a
        // caller leaves out param1, it takes the decoded default.
        EventTracker.trackEvent(
            StringCodec.decode(""),
            EventTracker.createEvent(StringCodec.decode(""), StringCodec.decode(""), action, param1)
        )
    }

    private fun setupViews() {
        // Passing true attaches the inflated children directly under this RelativeLayout, so
        // findViewById on this view can reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_parameter, this, true)
        // Each row reuses the same child ids (title, titleExplain, checkBox, hint). The code finds
        // the row by its own id first, because a lookup for the child id alone would return the
        // first row that has it.
        findViewById<View>(R.id.screenLockSwitch).findViewById<TextView>(R.id.title)
            .text = StringCodec.decode("")
        findViewById<View>(R.id.appLockSwitch).findViewById<TextView>(R.id.title).text =
            StringCodec.decode("")
        findViewById<View>(R.id.selectApp).findViewById<TextView>(R.id.title).text =
            StringCodec.decode("")
        findViewById<View>(R.id.lockSoundSwitch).findViewById<TextView>(R.id.title).text =
            StringCodec.decode("")
        findViewById<View>(R.id.unlockSetting).findViewById<TextView>(R.id.title).text =
            StringCodec.decode("")
        findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(R.id.title).text =
            StringCodec.decode("")
        findViewById<View>(R.id.appUsePermission).findViewById<TextView>(R.id.title).text =
            StringCodec.decode("")
        findViewById<View>(R.id.appUsePermission).findViewById<TextView>(R.id.titleExplain).text =
            StringCodec.decode("")
        findViewById<View>(R.id.windowPermission).findViewById<TextView>(R.id.title).text =
            StringCodec.decode("")
        findViewById<View>(R.id.windowPermission).findViewById<TextView>(R.id.titleExplain).text =
            StringCodec.decode("")
    }

    private fun initSwitchStates() {
        findViewById<View>(R.id.appLockSwitch).findViewById<CheckBox>(R.id.checkBox)
            .isChecked = TextLockManager.isTextLockEnabled()
        // The exemptDisturbTime dialog callback later overwrites this same hint.
        findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(R.id.hint)
            .text = TextLockManager.getLockText()
        findViewById<View>(R.id.lockSoundSwitch).findViewById<CheckBox>(R.id.checkBox)
            .isChecked = TextLockManager.isLockActive()
        refreshStatus()
    }

    private fun setupListeners() {
        // Each toggle switches text lock on or off at once, with no confirmation, and records the
        // event first.
        findViewById<View>(R.id.appLockSwitch).findViewById<CheckBox>(R.id.checkBox)
            .setOnCheckedChangeListener { _, isChecked ->
                trackEvent(StringCodec.decode(""))
                if (isChecked) {
                    TextLockManager.enableTextLock()
                } else {
                    TextLockManager.disableTextLock()
                }
            }
        // 选择应用入口点击
        findViewById<View>(R.id.selectApp).setOnClickListener {
            trackEvent(StringCodec.decode(""))
            // The dialog cannot be closed by touching outside it or by cancelling. The chosen apps
            // reach storage only through the callback that passes them to saveAppList.
            DialogFactory.DialogBuilder(context)
                .setDismissOnTouchOutside(false)
                .setCancelable(false)
                .setCustomPopup(TextLockSelectAppDialog(activity ?: ActivityUtils.getTopActivity(), PageTag.LOCK_SETTING_PARAMETER) { items ->
                    TextLockManager.saveAppList(items)
                }).show()
        }
        findViewById<View>(R.id.lockSoundSwitch).findViewById<CheckBox>(R.id.checkBox)
            .setOnCheckedChangeListener { _, isChecked ->
                trackEvent(StringCodec.decode(""))
                if (isChecked) {
                    TextLockManager.activateLock()
                } else {
                    TextLockManager.deactivateLock()
                }
            }
        findViewById<View>(R.id.appUsePermission).setOnClickListener {
            trackEvent(StringCodec.decode(""))
            // If the service is already on, the tap is only tracked and no settings screen opens.
            if (TextLockManager.isAccessibilityServiceEnabled(context)) return@setOnClickListener
            CalendarWallpaperManager.openAccessibilitySettings(context)
        }
        findViewById<View>(R.id.windowPermission).setOnClickListener {
            trackEvent(StringCodec.decode(""))
            if (TextLockManager.hasOverlayPermission()) return@setOnClickListener
            // Neither callback updates the hint; it changes only when refreshStatus runs again.
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringCodec.decode(""))
                }
            })
        }
        findViewById<View>(R.id.unlockSetting).setOnClickListener {
            trackEvent(StringCodec.decode(""))
            // The reset screen opens only after the guide has been shown; until then the user sees
            // a toast instead.
            if (TextLockManager.isGuideShown()) {
                TextLockResetAct.start(context)
            } else {
                ToastUtils.showShort(StringCodec.decode(""))
            }
        }
        findViewById<View>(R.id.exemptDisturbTime).setOnClickListener {
            trackEvent(StringCodec.decode(""))
            DialogFactory.DialogBuilder(context)
                .setDismissOnTouchOutside(false)
                .setCancelable(false)
                .setCustomPopup(TextLockExemptDisturbTimeDialog(activity ?: ActivityUtils.getTopActivity()) {
                    // The chosen option updates the visible hint and is also saved: its time
                    // becomes the minimum interval and its enumName becomes the stored lock text.
                    findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(R.id.hint)
                        .text = it.enumName.toString()
                    TextLockManager.run {
                        setMinIntervalMillis(it.time)
                        setLockText(it.enumName)
                    }
                }).show()
        }
    }

    fun setCloseEvent(listeners: (() -> Unit)) {
        // The safe call means nothing is attached if the layout has no close view; calling this
        // again replaces the previous listener.
        findViewById<ImageView>(R.id.close)?.setOnClickListener {
            listeners()
        }
    }

    fun refreshStatus() {
        // Every lookup here is null-safe, so a missing row is skipped instead of crashing. Each
        // permission state sets its own colour and text pair on the hint.
        if (TextLockManager.isAccessibilityServiceEnabled(context)) {
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(
                Color.parseColor(StringCodec.decode("")))
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.text = StringCodec.decode("")
        } else {
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(
                Color.parseColor(StringCodec.decode("")))
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.text = StringCodec.decode("")
        }
        // Applies the same enabled or disabled pattern to the overlay permission row, with the
        // lookup scoped by also.
        findViewById<View>(R.id.windowPermission).also { windowPermission ->
            if (TextLockManager.hasOverlayPermission()) {
                windowPermission?.findViewById<TextView>(R.id.hint)?.setTextColor(
                    Color.parseColor(StringCodec.decode("")))
                windowPermission?.findViewById<TextView>(R.id.hint)?.text = StringCodec.decode("")
            } else {
                windowPermission?.findViewById<TextView>(R.id.hint)?.setTextColor(
                    Color.parseColor(StringCodec.decode("")))
                windowPermission?.findViewById<TextView>(R.id.hint)?.text = StringCodec.decode("")
            }
        }
        // Every refresh records an event, including the first one that runs during construction.
        trackEvent("", StringCodec.decode(""))
    }
}
