/*
 * Shows a centered popup asking whether a permission has been enabled, building its hint from
 * decoded text chosen by style and passing the user's answer to a ResultCallback. Each button's
 * listener reads callBack only when it is pressed, so the callback can be set at any time before
 * that. If no callback is set, the answer is dropped but the popup still closes.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.StringCodec

/**
 * 检查权限的弹框
 * @param style 弹框样式，决定提示文案
 */
class CheckPermissionDialog(
    var activity :Activity,
    var style: Int = 0,
) :
    BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_check_permission_dialog
    }

    var callBack : ResultCallback? = null

    override fun getMaxWidth(): Int {
        // The max width is the screen width minus 64dp. For example, a 1080px screen at density 3
        // gives 1080 - 192 = 888px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        // Only style 1 or 2 adds a decoded middle fragment; any other style leaves the hint as
        // just the two outer fragments.
        val permissionHint = when(style) {
            1 -> StringCodec.decode("")
            2 -> StringCodec.decode("")
            else -> ""
        }
        val hintInfo = StringCodec.decode("") + permissionHint + StringCodec.decode("")
        findViewById<TextView>(R.id.tvHintInfo).text = hintInfo

        // 关闭本窗口
        contentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onDismiss()
        }
        // 未开启权限
        findViewById<TextView>(R.id.tvNoOpened).setOnClickListener {
            // The style comes back with the answer so one callback can handle several dialog
            // styles; 0 means not enabled and 1 means enabled.
            callBack?.onResult(style, 0)
            onDismiss()
        }
        // 已开启
        findViewById<TextView>(R.id.tvOpened).setOnClickListener {
            callBack?.onResult(style, 1)
            onDismiss()
        }
    }

    /**
     * 设置回调
     */
    fun withCallBack(callBack: ResultCallback?) :CheckPermissionDialog {
        // Returns the same instance so the call can be chained right after construction.
        this.callBack = callBack
        return this
    }

    interface ResultCallback {
        /**
         * 回调结果
         * @param style 弹框样式
         * @param isOpened 0-未开启，1-已开启
         */
        fun onResult(style: Int, isOpened: Int)
    }
}
