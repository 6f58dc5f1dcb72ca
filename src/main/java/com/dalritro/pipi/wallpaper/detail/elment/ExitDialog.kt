/*
 * Shows a centered exit confirmation in which close and cancel only dismiss the popup, while exit
 * finishes every activity through ActivityUtils. When isShowAd is true, onCreate also builds a
 * feed ad slot bound to the flAd frame and loads it with the activity.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.ad.AdType
import unnamed.AdContainer2
import unnamed.AdSlot2
import unnamed.StringCodec

/**
 * 退出应用的提示
 * @param isShowAd 是否展示广告
 */
class ExitDialog(var activity: Activity, var isShowAd : Boolean = true) :
    BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.layout_exit_dialog
    }

    override fun getMaxWidth(): Int {
        // This uses the same width rule as CheckPermissionDialog: the screen width minus 64dp,
        // converted to pixels.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()

        // 关闭
        contentView.findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onDismiss()
        }
        // 取消
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            onDismiss()
        }
        // 退出
        findViewById<TextView>(R.id.tvExit).setOnClickListener {
            // Unlike the other two buttons, this one does not call onDismiss; it finishes every
            // activity that ActivityUtils tracks.
            ActivityUtils.finishAllActivities()
        }
        // 展示广告
        if (isShowAd) {
            val adToken = StringCodec.decode("")
            val adSlot = AdSlot2
                .Builder(StringCodec.decode(""), adToken, AdType.FLOW)
                .setAlwaysShow()
                .setContainer(AdContainer2().apply { bind(findViewById<FrameLayout>(R.id.flAd)) })
                .build()
            adSlot.loadAd(activity)
        }
    }
}
