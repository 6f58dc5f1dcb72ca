/*
 * Centered popup whose close icon and confirm text both just dismiss it. Dismissal is routed
 * through onDismiss, which reports back to the caller through closeCallback. The caller therefore
 * gets one notification per dismissal, whichever control was tapped.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_ky_fail.view.*

@SuppressLint("ViewConstructor")
class KYFailDialog(activity: Activity, var closeCallback: () -> Unit) : BaseCenterPopupView(activity) {
    override fun getImplLayoutId() = R.layout.dialog_ky_fail

    override fun getMaxWidth(): Int {
        // Leaves a 40dp margin on each side; e.g. a 1080px screen at density 3 gives 1080 - 240 =
        // 840px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(80f)
    }

    private fun initView() {
        imgClose.setOnClickListener {
            onCloseClick(it)
        }
        tvSure.setOnClickListener {
            onSureClick(it)
        }
    }

    override fun onCreate() {
        super.onCreate()
        initView()
    }

    private fun onSureClick(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
    }

    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
    }

    override fun onDismiss() {
        // The base teardown runs first, then the caller's callback; this fires for button taps and
        // any other dismissal the base class allows.
        super.onDismiss()
        closeCallback.invoke()
    }
}
