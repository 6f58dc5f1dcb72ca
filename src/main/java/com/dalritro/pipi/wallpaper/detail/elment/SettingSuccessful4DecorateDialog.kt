/*
 * Centered popup shown after a decorate-type setting succeeds, with a fixed width of the screen
 * width minus 64dp. Each time it appears it reports a tracking event and calls
 * WallPaperModuleHelper.decreaseDetailCount. After creation it colours the three text segments in
 * tv2. The close and confirm buttons each report their own event and then run onDismiss, which
 * fires callback(200) while closeState is 0.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.app.Activity
import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.EventTracker
import unnamed.ExecutableItem
import unnamed.StringCodec

/**
 * 文件描述：壁纸装饰设置成功弹窗
 */
class SettingSuccessful4DecorateDialog(
    var activity: Activity, 
    var sceneType: SetSuccessScene, 
    var bean: ExecutableItem? = null,
    var callback: (Int) -> Unit = {}
) : BaseCenterPopupView(activity) {

    // onDismiss invokes callback(200) only while this stays 0.
    var closeState = 0

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_layout_setting_callback_for_decorate
    }

    // Converts 64dp to pixels and subtracts it from the screen width; a 1080px screen at density 3
    // gives 1080 - 192 = 888px.
    override fun getMaxWidth(): Int {
        return ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.ConvertUtils.dp2px(64f)
    }

    // Matches getMaxWidth, so the width is fixed at that value and not just capped by it.
    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - com.blankj.utilcode.util.ConvertUtils.dp2px(64f)
    }

    // Runs on every show, so the report and the count decrement happen once per appearance.
    override fun doAfterShow() {
        super.doAfterShow()
        EventTracker.report(
            evtCode = StringCodec.decode(""),
            extParam = EventTracker.buildEvent(
                StringCodec.decode(""), 
                StringCodec.decode(""), 
                remark = StringCodec.decode("")
            )
        )
        WallPaperModuleHelper.decreaseDetailCount()
    }

    override fun onDismiss() {
        super.onDismiss()
        if (closeState == 0) {
            callback(200)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Posting to tv2 defers the styling until after onCreate returns.
        findViewById<TextView>(R.id.tv2).post {
            highlightText()
        }

        findViewById<ImageView>(R.id.imgSettingClose).setOnClickListener {
            onCloseClick()
        }

        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            onSureClick()
        }
    }

    private fun onCloseClick() {
        EventTracker.report(
            evtCode = StringCodec.decode(""), 
            extParam = EventTracker.buildEvent(StringCodec.decode(""), StringCodec.decode(""), extParam = StringCodec.decode(""), remark = StringCodec.decode(""))
        )
        // The event is reported before onDismiss, so the callback check comes after it.
        onDismiss()
    }

    private fun onSureClick() {
        EventTracker.report(
            evtCode = StringCodec.decode(""), 
            extParam = EventTracker.buildEvent(StringCodec.decode(""), StringCodec.decode(""), extParam = StringCodec.decode(""), remark = StringCodec.decode(""))
        )
        onDismiss()
    }

    /**
     * 功能描述：为 tv2 的三段文字分别设置颜色
     */
    private fun highlightText() {
        // Each append starts a new segment, and the setForegroundColor after it colours only that
        // segment. create() writes the joined text into tv2. Color.parseColor throws
        // IllegalArgumentException if a decoded value is not a colour string.
        SpanUtils.with(findViewById(R.id.tv2))
            .append(StringCodec.decode(""))
            .setForegroundColor(Color.parseColor(StringCodec.decode("")))
            .append(StringCodec.decode(""))
            .setForegroundColor(Color.parseColor(StringCodec.decode("")))
            .append(StringCodec.decode(""))
            .setForegroundColor(Color.parseColor(StringCodec.decode("")))
            .create()
    }

}
