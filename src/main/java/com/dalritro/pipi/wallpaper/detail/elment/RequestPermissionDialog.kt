/*
 * Shows a centered popup with two buttons: the left one only closes it, while the right one builds
 * an intent from decoded strings and the app's package name, starts it from the dialog's context,
 * then closes the dialog. withDialogCallBack stores a callback and returns the same dialog so
 * calls can be chained.
 */
package com.dalritro.pipi.wallpaper.detail.elment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

import unnamed.Callback2
import unnamed.StringCodec

class RequestPermissionDialog(var myContext: Context) : BaseCenterPopupView(myContext) {

    var dialogCallBack: Callback2<String>? = null

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_request_permission
    }

    override fun onCreate() {
        super.onCreate()
        contentView.findViewById<TextView>(R.id.tvLeft).setOnClickListener {
            onCancelClick()
        }

        contentView.findViewById<TextView>(R.id.tvRight).setOnClickListener {
            openAppSettings()
        }
    }

    //跳转应用设置
    private fun openAppSettings() {

        var intent = Intent()

        // Android requires a new task when startActivity is called from a context that is not an
        // activity, and myContext may be any context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val sdkInt = Build.VERSION.SDK_INT
        // GINGERBREAD is API 9 and FROYO is API 8, so the two branches cover every level. API 9
        // and above take this branch, which passes the package name as the scheme-specific part of
        // a data URI with no fragment.
        if (sdkInt >= Build.VERSION_CODES.GINGERBREAD) {
            intent.action = StringCodec.decode("")
            intent.data = Uri.fromParts(
                StringCodec.decode(""), myContext.packageName, null
            )

        } else if (sdkInt <= Build.VERSION_CODES.FROYO) {
            intent.action = StringCodec.decode("")
            intent.setClassName(
                StringCodec.decode(""), StringCodec.decode("")
            )

            intent.putExtra(StringCodec.decode(""), myContext.packageName)
        }
        myContext.startActivity(intent)
        dismiss()
    }

    private fun onCancelClick() {
        dismiss()
    }

    fun withDialogCallBack(callBack: Callback2<String>?): RequestPermissionDialog {

        dialogCallBack = callBack

        return this
    }

}
