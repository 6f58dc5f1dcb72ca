/*
 * Shows three permission rows for the charge feature (draw-over-apps, lock-screen display,
 * pop-up), swaps each row's button for a check mark once it is on, and keeps the lock-screen and
 * pop-up flags in ChargeManager's settings. initWidgets marks rows that are already on. The
 * overlay button asks for the grant directly and refreshes on success. The other two buttons open
 * the app's system settings and remember which one was tapped in permissionType. When the user
 * comes back, onStart shows CheckPermissionDialog so they can confirm. onDestroy notifies
 * ChargeManager.listener only when all three are on, then clears it.
 */
package com.dalritro.pipi.wallpaper.charge

import android.os.Build
import android.view.View
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.CheckPermissionDialog
import kotlinx.android.synthetic.main.activity_permission_for_charge.*
import unnamed.AppForegroundAdManager
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.StringCodec

/**
 * @desc： 充电权限选择
 */
class PermissionForChargeActivity : BaseActivity() {

    /**
     * Type codes shared by refreshPermissionUi, permissionType and CheckPermissionDialog; -1 in
     * permissionType is outside this set and means nothing is pending.
     */
    companion object {
        // 悬浮窗授权
        const val OPEN_FLOAT_PERMISSION = 0

        // 息屏显示权限
        const val OPEN_LOCK_SHOW = 1

        // 开启弹出权限
        const val OPEN_POP = 2
    }

    // 回到页面时需要确认的权限类型，-1 表示无
    var permissionType = -1


    override fun getLayoutId(): Int {
        return R.layout.activity_permission_for_charge
    }

    override fun initView() {
        super.initView()

        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                element = StringCodec.decode("")
            )
        )
    }

    override fun initWidgets() {
        super.initWidgets()

        // Only the lock-screen and pop-up states are stored in settings; the overlay state is
        // checked live each time, and below API M it counts as already granted.
        val settings = ChargeManager.loadSettings()

        // 悬浮窗
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()) {
            refreshPermissionUi(OPEN_FLOAT_PERMISSION)
        }

        // 息屏显示
        if (settings.isLockShowEnabled) {
            refreshPermissionUi(OPEN_LOCK_SHOW)
        }

        // 弹出
        if (settings.isPopEnabled) {
            refreshPermissionUi(OPEN_POP)
        }
    }

    override fun bindBackClick() {
        super.bindBackClick()
        imgBack.setOnClickListener {
            finish()
        }

        tvOpenFloatPermission.setOnClickListener {
            // Reset to -1 so that returning from the overlay screen does not open the confirm
            // dialog in onStart; below API M this click does nothing else.
            permissionType = -1
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AppForegroundAdManager.markSkipNextAd()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        EventTracker.track(
                            StringCodec.decode(""),
                            EventTracker.buildParams(
                                StringCodec.decode(""),
                                StringCodec.decode(""),
                                StringCodec.decode(""),
                                StringCodec.decode("")
                            )
                        )
                        refreshPermissionUi(OPEN_FLOAT_PERMISSION)
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringCodec.decode(""))
                    }

                })
            }
        }

        tvOpenLockShow.setOnClickListener {
            // Recorded before leaving for system settings, because onStart on return reads it to
            // pick the dialog; nothing here checks the setting itself, so the user's answer in the
            // dialog decides.
            permissionType = OPEN_LOCK_SHOW
            AppForegroundAdManager.markSkipNextAd()
            PermissionUtils.launchAppDetailsSettings()
        }

        tvOpenPop.setOnClickListener {
            permissionType = OPEN_POP
            AppForegroundAdManager.markSkipNextAd()
            PermissionUtils.launchAppDetailsSettings()
        }
    }

    override fun onStart() {
        super.onStart()
        // -1 covers the first start and any return with no pending settings visit.
        if (permissionType == -1) return
        DialogFactory.DialogBuilder(this)
            .content(
                CheckPermissionDialog(this, permissionType)
                    .withCallBack(object : CheckPermissionDialog.ResultCallback {
                        override fun onResult(type: Int, result: Int) {
                            // Only result 1 counts as confirmed; any other result leaves the row
                            // and the stored flag unchanged.
                            if (result == 1) {
                                when (type) {
                                    OPEN_LOCK_SHOW ->
                                        EventTracker.track(
                                            StringCodec.decode(""),
                                            EventTracker.buildParams(
                                                StringCodec.decode(""),
                                                StringCodec.decode(""),
                                                StringCodec.decode(""),
                                                StringCodec.decode("")
                                            )
                                        )

                                    OPEN_POP ->
                                        EventTracker.track(
                                            StringCodec.decode(""),
                                            EventTracker.buildParams(
                                                StringCodec.decode(""),
                                                StringCodec.decode(""),
                                                StringCodec.decode(""),
                                                StringCodec.decode("")
                                            )
                                        )
                                }
                                refreshPermissionUi(type)
                            }
                        }

                    })
            )
            .show()
        // Cleared right after the dialog is shown so a later onStart does not show it again; the
        // callback uses its own type argument, so clearing here does not affect it.
        permissionType = -1
    }

    /**
     * Reloads settings, sets the flag for lock-screen or pop-up to true, and always saves; for the
     * overlay type or an unknown code, the settings are saved back unchanged. Calls from
     * initWidgets write back values that are already true.
     */
    fun refreshPermissionUi(type: Int) {
        val settings = ChargeManager.loadSettings()
        when (type) {
            OPEN_FLOAT_PERMISSION -> {
                tvOpenFloatPermission.visibility = View.GONE
                imgOpenFloatOk.visibility = View.VISIBLE
            }

            OPEN_LOCK_SHOW -> {
                tvOpenLockShow.visibility = View.GONE
                imgOpenLockOk.visibility = View.VISIBLE
                settings.isLockShowEnabled = true
            }

            OPEN_POP -> {
                tvOpenPop.visibility = View.GONE
                imgOpenPopOk.visibility = View.VISIBLE
                settings.isPopEnabled = true
            }
        }

        ChargeManager.saveSettings(settings)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Below API M the listener is never notified, even though initWidgets shows the overlay
        // row as done there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val settings = ChargeManager.loadSettings()
            if (PermissionUtils.isGrantedDrawOverlays() && settings.isPopEnabled && settings.isLockShowEnabled) {
                ChargeManager.listener?.onStateChanged()
            }
        }
        // Cleared whether or not it was notified, so each listener fires at most once from this
        // screen.
        ChargeManager.listener = null
    }
}
