/*
 * Center popup shown once the new-user free VIP has been granted. onCreate logs an exposure event,
 * fills the title from NewPeopleVipManager's current bean, and records through markGuideSeen that
 * the guide was viewed. The close icon and the confirm button each log their own click event and
 * then dismiss. onDismiss forwards the dismissal to the optional CloseCallback so the caller can
 * continue.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.NewPeopleVipManager
import unnamed.StringCodec

/**
 * @ClassName GainNewBoyVipDialog
 * @Description 获得VIP 弹窗提示
 */
class GainNewBoyVipDialog(context: Context, callBack: CloseCallback? = null) :
    BaseCenterPopupView(context) {

    var mContext: Context = context
    var callBack: CloseCallback? = null

    init {
        this.mContext = context
        this.callBack = callBack
    }


    override fun onCreate() {
        super.onCreate()
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.commons(
                StringCodec.decode(""),
                StringCodec.decode(""),
                actionContent = StringCodec.decode("")
            )
        )
        // vipBean may be null, and the safe call then leaves vipDoc null, so the fallback below
        // covers both a missing bean and empty text.
        val vipDoc =  NewPeopleVipManager.vipBean?.freeVipCompleteDoc
        findViewById<TextView>(R.id.tvVipName).text =  if (vipDoc.isNullOrEmpty()) StringCodec.decode("") else vipDoc
        // This runs as soon as the content is built, before either button is tapped, so closing
        // the dialog still counts as seen.
        NewPeopleVipManager.markGuideSeen()

        findViewById<TextView>(R.id.tvSure).setOnClickListener { v: View? ->
            onSureClick(v)
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener { v: View? ->
            onCloseClick(v)
        }

    }



    /**
     * 关闭
     */
    private fun onCloseClick(v: View?) {
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.commons(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
            )
        )
        dismiss()
    }

    /**
     * 确定按钮
     */
    private fun onSureClick(v: View?) {
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.commons(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
            )
        )
        dismiss()
    }

    override fun getMaxWidth(): Int {

        // Caps the popup width at 296dp, converted to pixels for the current screen density.
        return ConvertUtils.dp2px(296f)
    }

    override fun onDismiss() {
        super.onDismiss()
        // This runs after every dismissal, whether from the close icon or the confirm button, so
        // the caller gets a close() for each one.
        if (callBack != null) callBack!!.close()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_gain_new_people_vip
    }


    /**
     * 回调
     */
    interface CloseCallback {
        /**
         * 关闭
         */
        fun close()
    }
}
