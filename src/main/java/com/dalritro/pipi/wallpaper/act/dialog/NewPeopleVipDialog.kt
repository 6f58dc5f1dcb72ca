/*
 * Center popup introducing the new-user free VIP offer, built from a NewPeopleVipBean the caller
 * passes in. onCreate logs an exposure event and fills the gift text, title and rules from the
 * bean's freeVipContent. The gift text and title fall back when missing. show() records through
 * NewPeopleVipManager.markPopupShown that the popup was displayed, then hands off to the base
 * class. Both buttons log their own event and dismiss, and onDismiss then notifies the optional
 * CloseCallback.
 */
package com.dalritro.pipi.wallpaper.act.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.lxj.xpopup.core.BasePopupView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.NewPeopleVipManager
import unnamed.StringCodec

/**
 * @ClassName NewPeopleVipDialog
 * @Description 新人免费会员引导
 */
class NewPeopleVipDialog(
    context: Context, newPeopleVipBean: NewPeopleVipBean,
    callback: CloseCallback? = null
) : BaseCenterPopupView(context) {


    var mContext: Context = context
    var newPeopleVipBean:NewPeopleVipBean
    var callback: CloseCallback? = null


    init {
        this.mContext = context
        this.newPeopleVipBean = newPeopleVipBean
        this.callback = callback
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
        // 礼物
        findViewById<TextView>(R.id.tvDoc).text = newPeopleVipBean.freeVipContent?.giftDoc.let { if (it.isNullOrEmpty()) StringCodec.decode("") else it }
        // 标题
        findViewById<TextView>(R.id.tvDes).text = newPeopleVipBean.freeVipContent?.title ?:""
        // 提示
        var hint = ""
        // Rules are joined one per line, each with a trailing newline, so ["a","b"] becomes
        // "a\nb\n". An empty list sets an empty string. If freeVipContent or rulesDoc is null, the
        // hint view keeps its layout text.
        newPeopleVipBean.freeVipContent?.rulesDoc?.let { rules ->
            rules.forEach {
                hint += "${it}\n"
            }
            findViewById<TextView>(R.id.tvHint).text = hint
        }


        // 确定
        findViewById<TextView>(R.id.tvSure).setOnClickListener {
            onSureClick(it)
        }

        // 关闭
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            onCloseClick(it)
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
        // The same 296dp width cap as the granted-VIP popup.
        return ConvertUtils.dp2px(296f)
    }

    override fun onDismiss() {
        super.onDismiss()
        if (callback != null) {
            // The callback fires only after the base class has finished its own dismissal work.
            callback!!.close()
        }
    }

    override fun show(): BasePopupView {
        // The shown record is written on every show() call, before the base class displays the
        // popup.
        NewPeopleVipManager.markPopupShown()
        return super.show()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_new_people_vip
    }

    /**
     * 关闭回调
     */
    interface CloseCallback {
        fun close()
    }
}
