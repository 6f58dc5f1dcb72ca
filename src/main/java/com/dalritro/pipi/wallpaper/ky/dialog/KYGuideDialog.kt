/*
 * Full-screen guide popup with two tap targets. A tap anywhere on the content closes it. A tap on
 * the video image opens the web page for VIDEO_BELL and then closes.
 */
package com.dalritro.pipi.wallpaper.ky.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import kotlinx.android.synthetic.main.guide_ku_yin.view.*

/**
 * desc   : 酷音引导视频弹框
 */
@SuppressLint("ViewConstructor")
class KYGuideDialog(var mContext: Context) : BaseFullScreenPopupView(mContext) {

    var showAd4GuideDismiss: Boolean = true

    override fun getImplLayoutId(): Int {
        return R.layout.guide_ku_yin
    }

    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        dismiss()
    }

    private fun onVideoClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The page is started before dismissing, using the constructor context, so that context
        // must be able to launch activities.
        WebViewActivity.start(mContext, WebViewActivity.WebInfo.VIDEO_BELL)
        dismiss()
    }

    override fun onCreate() {
        super.onCreate()
        // The whole content view is the close target; taps on imgVideo are consumed by its own
        // listener and do not also reach this one.
        contentView.setOnClickListener {
            onCloseClick(it)
        }
        imgVideo.setOnClickListener {
            onVideoClick(it)
        }
    }

    interface CloseListener {
        fun close()
    }
}
