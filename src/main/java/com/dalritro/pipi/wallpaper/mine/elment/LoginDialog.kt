/*
 * Shows a centered login popup that requires agreement acceptance before starting a login through
 * AdConfigManager2 and then reports the outcome. Clicking the login area either starts the login
 * at once, if the agreement box is checked, or first opens a confirmation dialog that starts it
 * afterwards. Either way the popup dismisses itself right after issuing the request, and the
 * result reaches the LoginCallBack object rather than the views. A successful result is stored in
 * UserManager, broadcast on EventBus and passed to both optional callbacks, while a failure
 * reaches only commonCallBack.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.yao.guang.base.beans.UserInfo
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.greenrobot.eventbus.EventBus
import unnamed.AdConfigManager2
import unnamed.AppForegroundAdManager
import unnamed.AppInfoReporter
import unnamed.Callback2
import unnamed.CommonCallBack
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.LoginCallBack
import unnamed.LoginEvent
import unnamed.PageRecord
import unnamed.StringCodec
import unnamed.UserManager

/**
 * commonCallBack is optional and receives both success and failure, while loginSuccessCallBack is
 * told only about success.
 */
class LoginDialog(context: Context, var commonCallBack: CommonCallBack? = null) :
    BaseCenterPopupView(context) {
    var mContext: Context = context
    var loginSuccessCallBack: LoginSuccessCallBack? = null

    /**
     * Returns the same instance so it can be chained after construction, for example
     * LoginDialog(ctx).withLoginSuccessCallBack(cb).
     */
    fun withLoginSuccessCallBack(callBack: LoginSuccessCallBack): LoginDialog {
        loginSuccessCallBack = callBack
        return this
    }

    /**
     * Screen width minus a 48dp margin, the same as getPopupWidth. For example, a 1080px screen at
     * density 3 gives 1080 - 144 = 936px.
     */
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_login
    }

    override fun onCreate() {
        super.onCreate()
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.createEvent(StringCodec.decode(""), StringCodec.decode(""), print = StringCodec.decode(""))
        )
        // Clicking anywhere on this row flips the checkbox, so the row behaves as one larger
        // toggle target.
        findViewById<RelativeLayout>(R.id.rlSwitch).setOnClickListener { v ->
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.createEvent(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""))
            )
            findViewById<CheckBox>(R.id.cbAgree).apply {
                isChecked = !isChecked
            }
        }
        findViewById<View>(R.id.vLogin).setOnClickListener { v ->
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.createEvent(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""))
            )
            // The checkbox state is read at click time, so toggling it through the row above
            // counts.
            if (findViewById<CheckBox>(R.id.cbAgree).isChecked) {
                requestLogin()
                onDismiss()
            } else {
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.createEvent(StringCodec.decode(""), StringCodec.decode(""), print = StringCodec.decode(""))
                )
                // The agreement must be accepted first; logging in continues once the user confirms
                DialogFactory.DialogBuilder(mContext)
                    .setContentView(ConfirmAgreementDialog(mContext, object : Callback2<Int> {
                        // The id passed by the confirmation dialog is ignored, and any call
                        // proceeds exactly like the checked-box path.
                        override fun call(id: Int) {
                            requestLogin()
                            onDismiss()
                        }
                    }))
                    .show()
            }
        }
        // Closing dismisses without starting a login, so neither callback is invoked.
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { v ->
            onDismiss()
        }
        findViewById<TextView>(R.id.tvAgreement).setOnClickListener { v ->
            AppInfoReporter.reportAltDeviceInfo(mContext)
        }
        findViewById<TextView>(R.id.tvAgreement2).setOnClickListener { v ->
            AppInfoReporter.reportFallbackInfo(mContext)
        }
    }

    private fun requestLogin() {
        // Runs before the login request is issued.
        AppForegroundAdManager.markSkipNextAd()
        AdConfigManager2.login(mContext, object : LoginCallBack {
            override fun onLoginResult(result: PageRecord?) {
                // A null result is dropped silently, and neither commonCallBack method fires.
                if (result != null) {
                    // A count of 0 is treated as success. Any other value shows the record's title
                    // as a toast and reports failure.
                    if (result.count == 0) {
                        Tag.log(StringCodec.decode("") + result)
                        // Stored before the EventBus post, so subscribers reading
                        // UserManager.userConfig see the new record.
                        UserManager.userConfig = result
                        Toast.makeText(mContext, StringCodec.decode(""), Toast.LENGTH_SHORT)
                            .show()
                        EventBus.getDefault().post(LoginEvent(result, true))
                        loginSuccessCallBack?.onLoginSuccess()
                        EventTracker.track(
                            StringCodec.decode(""),
                            EventTracker.createEvent(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""),
                                StringCodec.decode(""))
                        )
                        // Success carries no payload, so callers needing the record must use the
                        // LoginEvent or UserManager.userConfig.
                        commonCallBack?.onSuccess(null)
                    } else {
                        ToastUtils.showShort(result.title)
                        commonCallBack?.onFailed()
                    }
                }
            }

            // User info is only logged, and nothing is stored or forwarded.
            override fun onUserInfo(info: UserInfo?) {
                Tag.log(StringCodec.decode("") + info?.toString())
            }

        })
    }

    interface LoginSuccessCallBack {
        fun onLoginSuccess()
    }
}
