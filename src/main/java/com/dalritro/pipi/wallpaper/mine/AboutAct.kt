/*
 * Shows the about screen: it fills in the title, the version text and the app name, then attaches
 * handlers to the disclaimer, user agreement and policy rows and to the logo. Logo taps are
 * counted in clickCount. A main-looper Handler sets the count back to zero once it receives a
 * delayed message. The disclaimer row joins decoded pieces with UserManager.getPlatformName() into
 * one string and passes it to LaunchHelper.launchFromJson.
 */
package com.dalritro.pipi.wallpaper.mine

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about.*
import unnamed.AppConfig
import unnamed.AppInfoReporter
import unnamed.LaunchHelper
import unnamed.StringCodec
import unnamed.UserManager

class AboutAct : BaseActivity() {
    var clickCount = 0
    /**
     * Any message this handler gets sets clickCount back to zero, and only onLogoClick sends one.
     */
    var handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            clickCount = 0
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        tvTitle.text = StringCodec.decode("")
        tvAboutVersion.text = StringCodec.decode("") + AppUtils.getAppVersionName()
        tvAboutName.text = getString(R.string.app_name)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun bindBackClick() {
        super.bindBackClick()
        rlAboutDisclaimer.setOnClickListener { onDisclaimerClick(it) }
        rlAboutUserAgreement.setOnClickListener { onUserAgreementClick(it) }
        rlAboutPolicy.setOnClickListener { onPolicyClick(it) }
        imgAboutLogo.setOnClickListener { onLogoClick(it) }
    }

    private fun onPolicyClick(view: View) {
        AppInfoReporter.reportFallbackInfo(this)
    }

    // Counts logo taps; the counter resets 500 ms after the last tap
    private fun onLogoClick(view: View) {
        // Taps are ignored until AppConfig.isUnlocked() returns true. They also stop counting once
        // tvDevicesId is visible.
        if (!AppConfig.isUnlocked()) {
            return
        }
        if (tvDevicesId.visibility == View.VISIBLE) {
            return
        }
        // Removing the pending reset first means only the newest tap's message survives. For
        // example, three taps 200 ms apart bring clickCount to 3, and it drops to 0 only 500 ms
        // after the third tap.
        handler.removeCallbacksAndMessages(null)
        clickCount++
        handler.sendEmptyMessageDelayed(4096, 500)
    }

    private fun onDisclaimerClick(view: View) {
        val cutShareEncryptMobile = StringCodec.decode("")
        val cutShareEncryptValue = UserManager.getPlatformName()
        LaunchHelper.launchFromJson(this, StringCodec.decode("") + cutShareEncryptValue + StringCodec.decode("") + cutShareEncryptMobile + StringCodec.decode(""))
    }

    private fun onUserAgreementClick(view: View) {
        AppInfoReporter.reportAltDeviceInfo(this)
    }

}
