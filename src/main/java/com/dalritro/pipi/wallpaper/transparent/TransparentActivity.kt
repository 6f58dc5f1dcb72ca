/*
 * A screen for enabling a transparent live wallpaper backed by TransparentWallpaperService2.
 * Tapping the setup button stores a preference and logs an event. Users with any of three VIP
 * tiers then get a runtime permission request; other users see a toast and are sent to a detail
 * page. Once permission is granted, success is reported right away if that service is already the
 * active wallpaper. Otherwise an external screen is started with request code 100, and the same
 * check runs again on its result. The activity listens on EventBus from initView until onDestroy
 * for back and close events from other pages.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RelativeLayout
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppForegroundAdManager
import unnamed.AppInfoProvider
import unnamed.DetailNavigator
import unnamed.EventTracker
import unnamed.IntegralHelper
import unnamed.PageBackEvent
import unnamed.PageCloseEvent
import unnamed.StringCodec
import unnamed.UserManager

class TransparentActivity : BaseActivity() {

    override fun getLayoutId(): Int =
        R.layout.activity_transparent

    override fun initView() {
        super.initView()
        // Registration here, paired with the unregister in onDestroy, lets the two @Subscribe
        // handlers below receive events.
        EventBus.getDefault().register(this)

        EventTracker.trackEvent(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                StringCodec.decode(""), StringCodec.decode(""),
                action = StringCodec.decode(""), fromSource = pageTag.info
            )
        )
    }

    override fun initWidgets() {
        super.initWidgets()
        findViewById<RelativeLayout>(R.id.transparent_screen_setup).setOnClickListener { view: View? ->
            SPUtils.getInstance().put(StringCodec.decode(""), StringCodec.decode(""))
            prepareSetup()
        }
    }

    private fun prepareSetup() {
        EventTracker.trackEvent(
            StringCodec.decode(""), EventTracker.buildEvent(
                StringCodec.decode(""), StringCodec.decode(""),
                StringCodec.decode(""), StringCodec.decode(""),
                fromSource = pageTag.info
            )
        )
        // Any one of the basic, monthly or super tiers is enough to reach the permission step.
        if (UserManager.hasBasicVip() || UserManager.hasMonthlyVip() || UserManager.hasSuperVip()) {
            requestStoragePermission()
            return
        }
        ToastUtils.showShort(StringCodec.decode(""))
        val eventHelper = EventHelper()
        // This des is the same value that onMessageEvent(PageBackEvent) compares against.
        eventHelper.fromPage = PageTag.TRANSPARENT.des
        DetailNavigator.openDetail(this, eventHelper)
    }

    private fun requestStoragePermission() {
        val permission = PermissionUtils.permission(StringCodec.decode(""))
        // The callback is attached before request(). Only a grant continues to applyWallpaper; a
        // denial just shows a toast.
        permission.callback(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                applyWallpaper()
            }

            override fun onDenied() {
                ToastUtils.showShort(StringCodec.decode(""))
            }
        })
        permission.request()
    }

    private fun applyWallpaper() {
        // When the service is already active, nothing needs to be chosen, so success is reported
        // without leaving the screen.
        if (isTransparentWallpaperActive) {
            WallPaperModuleHelper.onSetSuccess(
                this@TransparentActivity,
                SetSuccessScene.TRANSPARENT_WALLPAPER,
                tag = pageTag
            )
        } else {
            // The extra carries this app's service as a ComponentName, and request code 100 is the
            // one that onActivityResult checks.
            val intent = Intent(StringCodec.decode(""))
            intent.putExtra(
                StringCodec.decode(""),
                ComponentName(applicationContext, TransparentWallpaperService2::class.java)
            )
            AppForegroundAdManager.markSkipNextAd()
            startActivityForResult(intent, 100)
        }
    }

    /**
     * True only when a live wallpaper is set whose service class name and package both match this
     * app's, compared ignoring case. A static wallpaper has no wallpaperInfo, so it gives false.
     */
    private val isTransparentWallpaperActive: Boolean
        get() {
            val wallpaperManager = WallpaperManager.getInstance(applicationContext)
            if (wallpaperManager == null) {
                return false
            }
            val wallpaperInfo = wallpaperManager.wallpaperInfo ?: return false
            if (applicationContext != null && TransparentWallpaperService2::class.java.name.equals(
                    wallpaperInfo.serviceName,
                    true
                ) && applicationContext.packageName.equals(wallpaperInfo.packageName, true)
            ) {
                return true
            }
            return false
        }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PageBackEvent) {
        // Only back events tagged with this page's des can show the integral dialog, and only when
        // integral is enabled and the user lacks basic VIP.
        if (event.des == PageTag.TRANSPARENT.des) {
            if (IntegralHelper.isEnabled() && !UserManager.hasBasicVip()) {
                IntegralHelper.showMoveIntegralDialog(this@TransparentActivity)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: PageCloseEvent) {
        requestStoragePermission()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is ignored, and success depends only on rechecking the active wallpaper,
        // so a cancelled choice reports nothing.
        if (requestCode == 100) {
            if (isTransparentWallpaperActive) {
                WallPaperModuleHelper.onSetSuccess(
                    this,
                    SetSuccessScene.TRANSPARENT_WALLPAPER,
                    tag = pageTag
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object launcher {
        /**
         * The origin tag defaults to UNKNOWN and is carried in the intent through AppInfoProvider.
         */
        fun launch(context: Context, from: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TransparentActivity::class.java)
            AppInfoProvider.putPageTag(intent, from)
            context.startActivity(intent)
        }
    }
}
