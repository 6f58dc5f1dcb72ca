/*
 * Launch screen that starts the progress bar animation, then asks AdConfigManager2.verify for a
 * result through a NavigationCallback. On success, startLaunch records an event, raises the launch
 * count and hands off to LauncherPresenter. A select type of 2 opens the guest-mode wallpaper list
 * and closes this screen. The presenter and an intent flag are both created lazily, and the flag,
 * when true, makes the back button do nothing.
 */
package com.dalritro.pipi.wallpaper.launcher

import android.content.Intent
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseOldActivity
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import com.dalritro.pipi.wallpaper.launcher.elment.LaunchProgressBar
import unnamed.NavigationCallback
import unnamed.createLazy

/**
 * 客户端启动页
 */
class MyLauncherActivity : BaseOldActivity() {

    companion object {
        @JvmField
        val keyPrimary = unnamed.StringCodec.decode("")
        @JvmField
        val keySecondary = unnamed.StringCodec.decode("")
    }

    /**
     * Read from the launching intent on first access only; it is false when the extra is absent.
     */
    private val airpodsBluetoothLazy = createLazy {
        intent.getBooleanExtra(unnamed.StringCodec.decode(""), false)
    }

    /**
     * Built on first use, so the presenter does not exist until startLaunch runs.
     */
    private val launcherPresenterLazy = createLazy { LauncherPresenter(this) }

    private val launcherPresenter : LauncherPresenter
        get() = launcherPresenterLazy.value

    private val isAirpodsBluetooth : Boolean
        get() = airpodsBluetoothLazy.value

    override fun initView() {
        super.initView()
        findViewById<LaunchProgressBar>(R.id.progressLaunch).startProgress()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_launcher
    }

    fun startLaunch(){
        unnamed.EventTracker.track(unnamed.StringCodec.decode(""), unnamed.EventTracker.createParams(unnamed.StringCodec.decode(""), unnamed.StringCodec.decode(""), action = unnamed.StringCodec.decode("")))
        unnamed.UserManager.incrementLaunchCount()
        launcherPresenter.start()
    }

    override fun enableBaseSetup(): Boolean {
        return false
    }

    override fun initData() {
        // 200: continue launching, 500: switch to guest mode
        checkLaunch {
            // checkLaunch only ever emits 200 or 500, so no other branch is needed.
            when (it) {
                200 -> {
                    startLaunch()
                }
                500 -> {
                    openGuestModeList()
                }
            }

        }
    }

    private fun checkLaunch(onProgress : (Int) -> Unit) {
        unnamed.AdConfigManager2.verify(this, object : NavigationCallback {
            override fun onSelect(selectType: Int) {
                // Any other select type is ignored, so the screen keeps waiting for onSuccess.
                if (selectType == 2) {
                    onProgress.invoke(500)
                }
            }

            override fun onSuccess() {
                onProgress.invoke(200)
            }
        })
    }

    private fun openGuestModeList() {
        val otherOpenStartWpIntent = Intent(this, GuestModeWallpaperListAct::class.java)
        startActivity(otherOpenStartWpIntent)
        // Finishing removes the launch screen, so back from the guest list does not return here.
        finish()
    }

    override fun onBackPressed() {
        if (isAirpodsBluetooth) {
            return
        }
        super.onBackPressed()
    }
}
