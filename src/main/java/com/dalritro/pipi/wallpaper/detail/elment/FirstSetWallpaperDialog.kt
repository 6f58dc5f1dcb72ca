/*
 * Shows a centered hint popup using the first-set-wallpaper layout. Both the close icon and the
 * confirm text dismiss it, but only the confirm text then calls onSure on the listener set through
 * withClickListener.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.layout_dialog_first_set_wallpaper_hint.view.*

/**
 * 首次进设置壁纸弹框
 */
class FirstSetWallpaperDialog(mContext: Context) : BaseCenterPopupView(mContext) {

    var clickListener: ReportMode? = null


    override fun onCreate() {
        super.onCreate()

        imgFirstSetWallPaperClose.setOnClickListener {
            onDismiss()
        }

        tvFirstSetWallPaperSure.setOnClickListener {
            onDismiss()
            clickListener?.onSure()
        }
    }

    interface ReportMode {
        fun onSure()
    }

    // Returns this, so the listener can be attached in the same expression that creates the
    // dialog.
    fun withClickListener(listener: ReportMode): FirstSetWallpaperDialog {
        this.clickListener = listener
        return this
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_first_set_wallpaper_hint
    }
}
