/*
 * A centered popup for renaming an app entry: it fills the edit field with the current name, and
 * on confirm it checks the text and passes it back with the list position through AppNameCallback
 * before closing. The cancel and close buttons dismiss it without calling back.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.app.Activity
import android.text.TextUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import kotlinx.android.synthetic.main.dialog_edit_app_name.view.*
import unnamed.EventTracker
import unnamed.StringCodec

/**
 * @Description 自定义 App 名称输入框
 *
 */
class EditAppNameDialog(
    val activity: Activity,
    val layoutPosition: Int,
    val appName: String,
    val callback: AppNameCallback,
) : BaseCenterPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_edit_app_name
    }

    override fun onCreate() {
        super.onCreate()
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
            )
        )
        editAppNameEditText.setText(appName)
        // Puts the cursor after the filled-in text, so "Camera" places it at index 6.
        editAppNameEditText.setSelection(editAppNameEditText.text.toString().length)
        editAppNameCancel.setOnClickListener {
            dismiss()
        }
        editAppNameClose.setOnClickListener {
            dismiss()
        }
        editAppNameSure.setOnClickListener {
            saveAppName()
        }
    }

    /**
     * Reads the edited text, not the constructor's appName, which this local shadows.
     */
    private fun saveAppName() {
        val appName = editAppNameEditText.text.toString()
        if (!TextUtils.isEmpty(appName)) {
            // A name of 10 or more characters is rejected with a toast and the dialog stays open,
            // while a 9-character name passes.
            if (appName.length >= 10) {
                ToastUtils.showShort(StringCodec.decode(""))
                return
            }
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode("")
                )
            )
            // The callback fires only for a non-empty name under the limit, and it runs before
            // dismiss.
            callback.onNameChanged(layoutPosition, appName)
            dismiss()
        } else {
            // Empty input shows a toast and leaves the dialog open for another try.
            ToastUtils.showShort(StringCodec.decode(""))
        }
    }

    interface AppNameCallback {
        fun onNameChanged(position: Int, appName: String)
    }

}
