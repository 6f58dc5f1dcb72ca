/*
 * Bottom popup that guides the user through granting the overlay permission and enabling the
 * accessibility service, then runs a callback once both are in place. onCreate binds the item
 * buttons and registers the popup as an observer of the host activity's lifecycle. Each ON_START,
 * such as the return from a settings screen, restyles both permission items and checks
 * canDecorate. If the popup is showing and both hold, it invokes the callback and dismisses
 * itself. onShow also invokes the callback when both already hold on opening.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct

import unnamed.AppForegroundAdManager
import unnamed.CalendarWallpaperManager
import unnamed.StringCodec

/**
 * mContext must be an Activity because onCourseClick starts an activity from it, and lifecycle
 * tracking needs it to be a LifecycleOwner.
 */
class PermissionForDecorateViewDialog(
    /**ctx*/
    var mContext: Activity,
    val listener: () -> Unit
) :
    BaseBottomPopupView(mContext), LifecycleObserver {

    override fun onCreate() {
        //初始化view
        bindClickListeners()
        (mContext as? LifecycleOwner)?.lifecycle?.addObserver(this)
    }

    private fun bindClickListeners() {
        // The handlers live in the companion and get the dialog as an explicit argument instead of
        // capturing it.
        findViewById<TextView>(R.id.tvFloat).setOnClickListener { view -> onFloatClick(this, view) }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener { view -> onAccessibleClick(this, view) }
        findViewById<TextView>(R.id.tvCourse).setOnClickListener { view -> onCourseClick(this, view) }
        findViewById<ImageView>(R.id.close).setOnClickListener { view -> onCloseClick(this, view) }
    }

    companion object{
        private fun onCloseClick(dialog: PermissionForDecorateViewDialog, it: View) {
            dialog.onDismiss()
        }

        /**
         * When the service is off, markSkipNextAd is called before the app leaves for the system
         * accessibility settings. The callback is not run here; it waits for the ON_START that
         * follows the return.
         */
        private fun onAccessibleClick(dialog: PermissionForDecorateViewDialog, view: View) {
            // 检测无障碍权限并点击无障碍服务
            if (!CalendarWallpaperManager.isAccessibilityServiceEnabled(dialog.mContext)) {
                AppForegroundAdManager.markSkipNextAd()
                CalendarWallpaperManager.openAccessibilitySettings(dialog.mContext)
            }
            else {
                // With the service already on, the popup closes only if the overlay permission is
                // also granted.
                if (AssortedDecorate.OverlayPermissionChecker.canDecorate(dialog.mContext)) {
                    dialog.onDismiss()
                }
            }
        }

        private fun onFloatClick(dialog: PermissionForDecorateViewDialog, view: View) {
            // 检测悬浮窗权限
            if (!dialog.hasFloatPermission()) {
                //可申请权限，权限请求按钮
                AppForegroundAdManager.markSkipNextAd()
                // Both outcomes of the request leave the result to be handled elsewhere. onGranted
                // does nothing, so the next ON_START picks up the grant; onDenied only shows a
                // short toast.
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringCodec.decode(""))
                    }
                })
            }
            else {
                // Same rule as the accessibility item: with this permission present, the popup
                // closes only when canDecorate passes.
                if (AssortedDecorate.OverlayPermissionChecker.canDecorate(dialog.mContext)) {
                    dialog.onDismiss()
                }
            }
        }

        private fun onCourseClick(dialog: PermissionForDecorateViewDialog, view: View) {
            // Opens the tutorial screen. Leaving and coming back also fires ON_START, which
            // re-checks both permissions.
            dialog.mContext.startActivity(
                Intent(
                    dialog.mContext,
                    Course4DecorateAct::class.java
                )
            )
        }
    }


    /**
     * Returns true when the accessibility service is on. In that state the item gets the white
     * card, the black icon and the grant image, and its button becomes unclickable. Otherwise it
     * gets the highlighted card and a span text that includes the app name, and the button is made
     * clickable again.
     */
    private fun updateAccessibilityItem(): Boolean {
        //无障碍
        // 检测无障碍开关
        return if (CalendarWallpaperManager.isAccessibilityServiceEnabled(context)) {
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringCodec.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringCodec.decode("")))
            findViewById<TextView>(R.id.tv22).text = StringCodec.decode("")
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvAccessible).text = ""
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
            true
        } else {
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringCodec.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringCodec.decode("")))
            // SpanUtils builds the text piece by piece. setForegroundColor applies to the app-name
            // segment just appended, so only that part is colored.
            val stringBuilder: SpannableStringBuilder = SpanUtils.with(findViewById<TextView>(R.id.tv22))
                .append(StringCodec.decode(""))
                .append("" + resources.getString(R.string.app_name) + "")
                .setForegroundColor(Color.parseColor(StringCodec.decode("")))
                .append(StringCodec.decode(""))
                .create()
            findViewById<TextView>(R.id.tv22).text = stringBuilder
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvAccessible).text = StringCodec.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
            false
        }
    }

    /**
     * Mirrors updateAccessibilityItem for the overlay item, using hasFloatPermission and returning
     * true when it is granted.
     */
    private fun updateFloatItem(): Boolean {
        //浮窗
        return if (hasFloatPermission()) {
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float_black)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringCodec.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringCodec.decode("")))
            findViewById<TextView>(R.id.tv32).text = StringCodec.decode("")
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvFloat).text = ""
            findViewById<TextView>(R.id.tvFloat).isClickable = false
            true
        } else {
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringCodec.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringCodec.decode("")))
            val stringBuilder: SpannableStringBuilder = SpanUtils.with(findViewById<TextView>(R.id.tv32))
                .append(StringCodec.decode(""))
                .append(resources.getString(R.string.app_name))
                .setForegroundColor(Color.parseColor(StringCodec.decode("")))
                .append(StringCodec.decode(""))
                .create()
            findViewById<TextView>(R.id.tv32).text = stringBuilder
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvFloat).text = StringCodec.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
            false
        }
    }


    private fun hasFloatPermission(): Boolean {
        // Uses the same rule as AssortedDecorate's overlay check, so the two agree. On API 22, for
        // example, both return true without asking PermissionUtils.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }


    /**
     * 每次启动检测权限，权限都有就执行回调并关闭
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(lifecycleOwner: LifecycleOwner) {
        // Both items are restyled on every start before the decision, so the popup shows the
        // current state even when it stays open.
        updateAccessibilityItem()
        updateFloatItem()
        // isShow limits the callback to a popup that is currently displayed.
        if (isShow && AssortedDecorate.OverlayPermissionChecker.canDecorate(mContext)) {
            listener.invoke()
            // Dismissing right after the callback keeps the popup from staying over the success
            // dialog that setWallpaper opens.
            dismiss()
        }
    }


    /**
     * 权限都有就执行回调
     */
    override fun onShow() {
        super.onShow()
        // Covers the case where both permissions were granted before the popup opened. Unlike
        // onStart, this path invokes the callback without dismissing.
        if (AssortedDecorate.OverlayPermissionChecker.canDecorate(mContext)) {
            listener.invoke()
        }
    }

    override fun getImplLayoutId(): Int {
        // Layout that supplies the clFloat/clAccessible cards, their icons and texts, the tvFloat,
        // tvAccessible and tvCourse buttons, and the close image.
        return R.layout.dialog_permission_for_decorate_view
    }
}
