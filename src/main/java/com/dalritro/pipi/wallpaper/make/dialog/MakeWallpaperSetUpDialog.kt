/*
 * Shows a centered popup reporting a wallpaper setup result, chosen by type: success or any other
 * value. onCreate builds the detail text for that type, colors part of it, swaps in the failure
 * logo when the type is not success, and wires the confirm and close buttons. Both buttons dismiss
 * the popup before notifying the optional callback. On success it also records tracking events
 * that carry message as the content id.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.EventTracker
import unnamed.StringCodec

class MakeWallpaperSetUpDialog(
    val activity: Activity,
    private val type: SetUpDialogType,
    val callback: SetUpCallback?,
    private val message: String=""
): BaseCenterPopupView(activity) {


    /**
     * Starts from a decoded prefix, and onCreate appends the type-specific part to it.
     */
    private var detailText:String=StringCodec.decode("")

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_make_setup
    }

    override fun onCreate() {
        super.onCreate()

        if (type == SetUpDialogType.success) {
            detailText+=StringCodec.decode("")
            EventTracker.track(StringCodec.decode(""),
                EventTracker.buildEvent(StringCodec.decode(""), StringCodec.decode(""), actionType = StringCodec.decode(""), contentId = message))
        } else {
            detailText+=StringCodec.decode("")
            val ivLogo=findViewById<ImageView>(R.id.makeDialogSetupLogo)
            // Only the non-success case swaps the logo; success keeps the layout's default image.
            ivLogo.setImageResource(R.mipmap.make_dialog_setup_failure_logo)
        }

        val spannableString = SpannableStringBuilder(detailText)
        // Colors the characters from index 2 up to index 12, which is exclusive, so the text must
        // hold at least 12 characters.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor(StringCodec.decode(""))),
            2,
            12,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )

        val tvDetail=findViewById<TextView>(R.id.makeDialogSetupDetails)
        tvDetail.text=spannableString


        val tvsure=findViewById<TextView>(R.id.makeDialogSetupSure)
        tvsure.setOnClickListener {
            // The popup is dismissed first, so the callback acts after the popup has started
            // closing.
            onDismiss()

            callback?.onSure()
            if(type == SetUpDialogType.success){
                EventTracker.track(StringCodec.decode(""),
                    EventTracker.buildEvent(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), contentId = message))
            }
        }

        val closeIv=findViewById<ImageView>(R.id.makeDialogSetupClose)
        closeIv.setOnClickListener{
            onDismiss()

            callback?.close()
        }
    }

    interface SetUpCallback {
        fun onSure()
        fun close()
    }

}
