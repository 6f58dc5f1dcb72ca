/*
 * Guides the user through granting two permissions that CalendarWallpaperManager needs: an
 * accessibility service, and drawing over other apps. Each onStart re-reads both states. It
 * restyles the two step cards through updateAccessibilityState and updateFloatState, and finishes
 * the screen once both are granted. The step buttons first stop the next foreground switch from
 * showing an ad, then play a voice hint, then send the user to system settings. Back presses go
 * through handleBackPress, which on ROMs accepted by isSupportedRom shows a retention dialog while
 * a permission is still missing. On destroy, the final state is reported back to
 * CalendarWallpaperManager.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.CalendarWallpaperManager
import unnamed.Callback2
import unnamed.CourseDialogHelper
import unnamed.CustomerServiceLauncher
import unnamed.DialogFactory
import unnamed.AppForegroundAdManager
import unnamed.EventTracker
import unnamed.StringCodec

class PermissionForDecorateViewActivity : BaseActivity() {

    //弹出留存挽留弹窗
    private fun showRetainDialog() {
        DialogFactory.DialogBuilder(this)
            .asCustom(
                RetainUser4DecoratePermissionDialog(this, object : Callback2<RetainUser4DecoratePermissionDialog.EventType> {
                    override fun call(type: RetainUser4DecoratePermissionDialog.EventType) {
                        // BACK closes the whole activity, so onDestroy reports the current
                        // permission state. COURSE shows the float course without closing this
                        // screen. Any other event type is ignored here.
                        when (type) {
                            RetainUser4DecoratePermissionDialog.EventType.BACK -> finish()
                            RetainUser4DecoratePermissionDialog.EventType.COURSE -> exitToMain()
                            else -> {}
                        }
                    }
                })
            )
            .show()
    }

    //根据当前权限状态刷新权限步骤1的UI展示
    //返回 true 表示权限已授予;false 表示未授予
    private fun updateAccessibilityState(): Boolean {
        // The same check drives both the card styling and the return value that onStart uses to
        // decide whether to finish.
        val hasAccessibility = CalendarWallpaperManager.isAccessibilityServiceEnabled(this)
        if (hasAccessibility) {
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringCodec.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringCodec.decode("")))
            findViewById<TextView>(R.id.tv22).text = StringCodec.decode("")
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvAccessible).text = ""
            // The card is marked non-clickable once granted. Even if a tap still arrives, the
            // click handler re-checks the service and does nothing when it is enabled.
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
            // Runs on every refresh while granted, so the event is tracked again each time onStart
            // runs.
            EventTracker.track(StringCodec.decode(""), EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
            return true
        } else {
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringCodec.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringCodec.decode("")))
            // SpanUtils applies setForegroundColor to the most recently appended segment, so only
            // the app name gets the highlight color between the two decoded text parts.
            val spannableStringBuilder: SpannableStringBuilder =
                SpanUtils.with(findViewById<View>(R.id.tv22) as TextView)
                    .append(StringCodec.decode("")).append("" + resources.getString(R.string.app_name) + "")
                    .setForegroundColor(Color.parseColor(StringCodec.decode(""))).append(StringCodec.decode("")).create()
            // The step 1 description is rebuilt on every refresh rather than only once.
            findViewById<TextView>(R.id.tv22).text = spannableStringBuilder
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvAccessible).text = StringCodec.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
            return false
        }
    }

    //根据当前权限状态刷新权限步骤2的UI展示
    //返回 true 表示权限已授予;false 表示未授予
    private fun updateFloatState(): Boolean {
        val hasFloatPermission = hasFloatPermission()
        // Mirrors updateAccessibilityState for step 2, using the overlay permission check instead
        // of the accessibility service.
        if (hasFloatPermission) {
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float_black)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringCodec.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringCodec.decode("")))
            findViewById<TextView>(R.id.tv32).text = StringCodec.decode("")
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvFloat).text = ""
            findViewById<TextView>(R.id.tvFloat).isClickable = false
            EventTracker.track(StringCodec.decode(""), EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
            return true
        } else {
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringCodec.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringCodec.decode("")))
            val spannableStringBuilder: SpannableStringBuilder =
                SpanUtils.with(findViewById<View>(R.id.tv32) as TextView).append(StringCodec.decode("")).append(resources.getString(R.string.app_name))
                    .setForegroundColor(Color.parseColor(StringCodec.decode(""))).append(StringCodec.decode("")).create()
            findViewById<TextView>(R.id.tv32).text = spannableStringBuilder
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvFloat).text = StringCodec.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
            return false
        }
    }

    //返回当前是否拥有悬浮窗权限
    private fun hasFloatPermission(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()

    private fun exitToMain() {
        CourseDialogHelper.showFloatCourse(this)
    }

    /**
     * System back and the title bar back button share one decision path in handleBackPress.
     */
    override fun onBackPressed() {
        handleBackPress()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Reports on every destroy, including the self-finish in onStart, so the manager hears
        // "granted" once both permissions are on.
        if (hasAllPermissions()) {
            CalendarWallpaperManager.notifyPermissionGranted()
        } else {
            CalendarWallpaperManager.notifyPermissionFailed()
        }
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(StringCodec.decode(""), EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), null, StringCodec.decode("")))
        val hasAccessibilityPermission = updateAccessibilityState()
        val hasFloatPermission = updateFloatState()
        // For example, after the user enables overlays in settings and returns, onStart sees both
        // flags true and closes the screen.
        if (hasAccessibilityPermission && hasFloatPermission) {
            this.finish()
        }
    }

    override fun getLayoutId(): Int =
        R.layout.activity_permission_for_decorate_view

    override fun initWidgets() {
        super.initWidgets()
        findViewById<TextView>(R.id.tvTitle).text = StringCodec.decode("")
    }

    override fun bindBackClick() {
        // Safe call, so no listener is attached if the layout has no such view.
        findViewById<LinearLayout>(R.id.llBackTitle)?.setOnClickListener {
            EventTracker.track(StringCodec.decode(""), EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
            handleBackPress()
        }
        findViewById<TextView>(R.id.tvFloat).setOnClickListener {
            EventTracker.track(StringCodec.decode(""), EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
            // Acts only while the permission is missing. The ad skip is marked before leaving the
            // app, so the return from settings does not show a splash ad.
            if (!hasFloatPermission()) {
                // 请求悬浮窗权限前标记下一次前后台切换不展示开屏广告
                AppForegroundAdManager.markSkipNextAd()
                // 申请权限前播报语音提示
                VoiceHintHelper.playHint(this, VoiceHintHelper.SceneType.FLOAT)
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    // Nothing is done on grant; the card is refreshed by the next onStart instead.
                    override fun onGranted() {
                    }

                    override fun onDenied() {
                        // A denial only shows a toast; the step stays in its ungranted style.
                        ToastUtils.showShort(StringCodec.decode(""))
                    }
                })
            }
        }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener {
            EventTracker.track(StringCodec.decode(""), EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
            if (!CalendarWallpaperManager.isAccessibilityServiceEnabled(this)) {
                // 前往无障碍设置前标记下一次前后台切换不展示开屏广告
                AppForegroundAdManager.markSkipNextAd()
                VoiceHintHelper.playHint(this, VoiceHintHelper.SceneType.ACCESSIBILITY)
                // Leaves the app for system settings; the result is picked up by onStart when the
                // activity is visible again.
                CalendarWallpaperManager.openAccessibilitySettings(this)
            }
        }
        findViewById<TextView>(R.id.tvQQGroup).setOnClickListener {
            CustomerServiceLauncher.openLink(this, LinkType.QQ_GROUP)
        }
        findViewById<TextView>(R.id.tvCourse).setOnClickListener {
            // Opens the tutorial on top; this screen stays in the back stack.
            startActivity(Intent(this, Course4DecorateAct::class.java))
        }
    }

    fun handleBackPress() {
        // The retention dialog is shown only when both conditions hold. Otherwise the press falls
        // through to BaseActivity's onBackPressed. Here super refers to BaseActivity, so it does
        // not loop back into this class's override.
        if (isSupportedRom() && !hasAllPermissions()) {
            showRetainDialog()
        } else {
            super.onBackPressed()
        }
    }

    fun hasAllPermissions(): Boolean {
        // Below API 23, hasFloatPermission counts as granted because overlay access there is not a
        // runtime permission.
        return hasFloatPermission() && CalendarWallpaperManager.isAccessibilityServiceEnabled(this)
    }

    fun isSupportedRom(): Boolean {
        // Logs the ROM name on each call, and handleBackPress calls this on every back press.
        Tag.log(StringCodec.decode("") + RomUtils.getRomInfo().name)
        // Accepts a ROM either through the RomUtils vendor checks or when its reported name equals
        // a decoded constant.
        return RomUtils.isHuawei() || StringCodec.decode("") == RomUtils.getRomInfo().name || RomUtils.isOppo() || RomUtils.isVivo() || RomUtils.isXiaomi()
    }
}
