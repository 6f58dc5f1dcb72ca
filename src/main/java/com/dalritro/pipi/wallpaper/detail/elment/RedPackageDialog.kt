/*
 * Shows a full-screen-width centered popup for a red package that starts in a closed state and can
 * be switched to an open state. On creation it reports a tracking event, fills the price and hint
 * text from redPackage, and wires the open, use and close buttons. Opening swaps views in place
 * without dismissing. The call2CloseDialog flag is shared between onUseClick and onDismiss: the
 * use path clears it so callback.close() is skipped, while the close button leaves it true.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.main.bean.RedPackage
import unnamed.EventTracker
import unnamed.StringCodec

class RedPackageDialog(
    context: Context,
    var callback: RedPackageCallback? = null,
    var redPackage: RedPackage?,
) : BaseCenterPopupView(context) {

    interface RedPackageCallback {
        fun onOpen()
        fun onUse()
        fun close()
    }

    var mContext: Context = context

    // 弹窗消失时是否通知回调 close
    var call2CloseDialog: Boolean = true

    override fun getMaxWidth(): Int = ScreenUtils.getScreenWidth()

    override fun getPopupWidth(): Int = ScreenUtils.getScreenWidth()

    override fun onCreate() {
        super.onCreate()
        EventTracker.submit(
            StringCodec.decode(""),
            EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), action = StringCodec.decode(""))
        )
        // A null redPackage or a null field falls back to empty text, so the dialog still shows,
        // with blank labels.
        findViewById<TextView>(R.id.tvPrice).text = redPackage?.amount ?: ""
        findViewById<TextView>(R.id.tvHint).text = redPackage?.redPackageDes ?: ""

        // Tapping open changes the layout in place; the dialog stays on screen.
        findViewById<LottieAnimationView>(R.id.imgOpen).setOnClickListener {
            onOpenClick(it)
        }

        findViewById<LottieAnimationView>(R.id.tvUse).setOnClickListener {
            onUseClick(it)
        }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(it)
        }
    }

    private fun onOpenClick(view: View) {
        EventTracker.submit(
            StringCodec.decode(""),
            EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""))
        )
        showOpenState()
    }

    /**
     * A one-way switch: it hides the closed-state title, the open button and the hint, then shows
     * the open-state title, the price row and the use button, and replaces the root background.
     * Nothing in this class switches back.
     */
    private fun showOpenState() {
        findViewById<ImageView>(R.id.imgCloseStateTitle).visibility = View.GONE
        findViewById<LottieAnimationView>(R.id.imgOpen).visibility = View.GONE
        findViewById<TextView>(R.id.tvHint).visibility = View.GONE

        findViewById<TextView>(R.id.tvOpenStateTitle).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llPrice).visibility = View.VISIBLE
        findViewById<LottieAnimationView>(R.id.tvUse).visibility = View.VISIBLE

        findViewById<RelativeLayout>(R.id.rlRootView).setBackgroundResource(R.mipmap.open_state_red_package)
    }

    private fun onUseClick(view: View) {
        EventTracker.submit(
            StringCodec.decode(""),
            EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""))
        )
        //点击使用后不走弹窗消失回调
        call2CloseDialog = false
        // The flag must be cleared before this call, because onDismiss reads it to decide whether
        // to call callback.close().
        dismiss()
    }

    private fun onCloseClick(view: View) {
        EventTracker.submit(
            StringCodec.decode(""),
            EventTracker.buildParams(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""))
        )
        // call2CloseDialog is still true here, so onDismiss notifies callback.close().
        dismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_red_package
    }

    override fun onDismiss() {
        super.onDismiss()
        // With no callback set, nothing is notified even when the flag is true.
        if (call2CloseDialog) {
            callback?.close()
        }
    }
}
