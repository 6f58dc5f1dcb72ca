/*
 * Bottom popup that reports an event when it is created and offers three buttons: close, continue
 * setting, and quit. Every button ends by calling onDismiss. The continue and quit buttons first
 * report their own event. Only quit also calls the caller's listeners callback, and it does so
 * before dismissing.
 */
package com.dalritro.pipi.wallpaper.lock.secret

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import unnamed.EventTracker
import unnamed.StringCodec

class TextLockSecretProtectionHintDialog(mContext: Activity, val listeners: () -> Unit) : BaseBottomPopupView(mContext) {

    override fun onCreate() {
        showDialog("", StringCodec.decode(""))
        initClickListeners()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_text_lock_secret_protection_hint
    }

    private fun initClickListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            onCloseClick(it)
        }
        findViewById<TextView>(R.id.goOnSetting).setOnClickListener {
            onGoOnSettingClick(it)
        }
        findViewById<TextView>(R.id.quitSetting).setOnClickListener {
            onQuitClick(it)
        }
    }

    /**
     * Builds an event from item and qq, using the decoded default when qq is omitted, and passes
     * it to EventTracker.report.
     */
    private fun showDialog(item: String, qq: String = StringCodec.decode("")) {
        EventTracker.report(StringCodec.decode(""),
            EventTracker.newEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                item.toString(),
                qq.toString())
        )
    }


    //关闭点击
    private fun onCloseClick(view: View) {
        onDismiss()
    }

    //继续设置关闭点击
    private fun onGoOnSettingClick(view: View) {
        showDialog(StringCodec.decode(""))
        onDismiss()
    }

    //退出点击
    private fun onQuitClick(view: View) {
        showDialog(StringCodec.decode(""))
        // The caller's callback runs before onDismiss is called.
        listeners()
        onDismiss()
    }

}
