/*
 * Bottom popup built from the dialog_share layout, with two WeChat share icons and a cancel
 * button. Both icons call ShareManager.shareToWeChat with this dialog's context. They differ only
 * in the integer they pass, 0 or 1. Cancel runs onDismiss.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.ShareManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class ShareDialog(
    var mContext: Context,
    var belongType: Int = 0,
    var wallPaperBean: WallPaperBean? = null
) : BaseBottomPopupView(mContext) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_share
    }

    /**
     * This override and onDismiss only delegate to the base popup and add nothing.
     */
    override fun onShow() {
        super.onShow()
    }

    override fun onDismiss() {
        super.onDismiss()
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgShareWxChat).setOnClickListener {
            ShareManager.shareToWeChat(mContext, 0)
        }

        findViewById<ImageView>(R.id.imgShareWxFriends).setOnClickListener {
            ShareManager.shareToWeChat(mContext, 1)
        }

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            onDismiss()
        }
    }


}
