/*
 * Shows a bottom popup that points the user to search, logging a tracking event when it is shown
 * and on each button click. The go-search button opens SearchActivity from mContext and then
 * dismisses the popup, while the close button only dismisses it.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.search.SearchActivity
import unnamed.EventTracker
import unnamed.StringCodec

class SearchGuideDialog(
    var mContext: Context
) : BaseBottomPopupView(mContext) {

    override fun onCreate() {
        super.onCreate()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode("")
                )
            )
            dismiss()
        }
        findViewById<TextView>(R.id.tvGoSearch).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode("")
                )
            )
            // The activity is started before dismiss, with no extras or flags on the intent.
            mContext.startActivity(Intent(mContext, SearchActivity::class.java))
            dismiss()
        }
    }

    override fun onShow() {
        super.onShow()
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                action = StringCodec.decode("")
            )
        )
    }

    /**
     * Layout resource that the base popup inflates for this dialog's content.
     */
    override fun getImplLayoutId() = R.layout.dialog_search_guide
}
