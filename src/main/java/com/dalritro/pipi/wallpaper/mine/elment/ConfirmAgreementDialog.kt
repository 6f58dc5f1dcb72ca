/*
 * A centered popup asking the user to accept an agreement. Agree reports 200 to the callback and
 * then dismisses. Cancel only dismisses and never calls the callback. The max width and the popup
 * width both equal screen width minus 48dp.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import kotlinx.android.synthetic.main.dialog_confirm_agreenment.view.*

import unnamed.Callback2

class ConfirmAgreementDialog(context: Context, callBack: Callback2<Int>) : BaseCenterPopupView(context) {

    var customCallBack = callBack

    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48.0f)
    }

    override fun onCreate() {
        super.onCreate()
        tvAgree.setOnClickListener {
            // 200 is the only value ever passed, and the callback runs before dismissal.
            customCallBack.call(200)
            onDismiss()
        }
        tvCancel.setOnClickListener {
            onDismiss()
        }
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48.0f)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_confirm_agreenment
    }
}
