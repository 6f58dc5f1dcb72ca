/*
 * Shows a centered permission prompt that closes through one of two buttons, confirm or close.
 * Each button reports to an optional callback. Only the reject type rewrites the details text,
 * with a colored span. Other types keep the layout's own text. Each click dismisses the popup
 * first and then notifies the callback. With a null callback the buttons just close the popup.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.app.Activity
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.StringCodec

class MakePermissionDialog(val activity: Activity,val dialogType: PermissionDialogType,val callback:PermissionCallback?): BaseCenterPopupView(activity) {

    interface PermissionCallback {
        fun onConfirm()

        fun close()
    }

    override fun getImplLayoutId() = R.layout.layout_dialog_make_permission

    override fun onCreate() {
        super.onCreate()
        if (dialogType == PermissionDialogType.reject){
            val details = StringCodec.decode("")
            val builder = SpannableStringBuilder(details)
            // Colors the characters at indexes 2 to 4, because the end index 5 is exclusive. The
            // decoded text must be at least 5 characters long, or setSpan throws.
            builder.setSpan(ForegroundColorSpan(Color.parseColor(StringCodec.decode(""))), 2, 5, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            findViewById<TextView>(R.id.makePermissionDetails).text = builder
        }
        findViewById<TextView>(R.id.makePermissionSure).setOnClickListener {
            onDismiss()
            callback?.onConfirm()
        }
        findViewById<ImageView>(R.id.makePermissionClose).setOnClickListener {
            onDismiss()
            callback?.close()
        }
    }

}
