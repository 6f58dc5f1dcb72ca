/*
 * Asks for two runtime permission groups through PermissionUtils, while keeping a per-group denial
 * count in SPUtils storage so that it survives restarts. Each request first checks whether the
 * permission is already granted. If the stored count has reached the limit, it goes straight to a
 * dialog that can open the app settings page. Otherwise it shows an optional guide dialog, then a
 * hint overlay, then the system prompt. A denial raises the count and may lead to the settings
 * dialog. The caller hears the outcome through PermissionCallback, except when the user confirms
 * the settings dialog.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import androidx.annotation.Keep
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import java.lang.ref.WeakReference
import unnamed.PopupHelper
import unnamed.StringCodec
import unnamed.UserManager

object PermissionHelper {
    /**
     * Only one hint overlay is tracked at a time; the weak reference does not keep the dialog
     * alive after the popup library lets it go.
     */
    private var hintDialogRef: WeakReference<PermissionHintDialog>? = null

    object RequestCodes {
        /**
         * 1024 * 64 + 1 = 65537, and the camera code is 65538; openAppSettings passes these to
         * startActivityForResult.
         */
        var rwRequestCode = 1024 * 64 + 1
        var cameraRequestCode = 1024 * 64 + 1 + 1

    }

    @JvmField
    val rwRequestCountKey = StringCodec.decode("")
    @JvmField
    val cameraRequestCountKey = StringCodec.decode("")

    private fun dismissHintDialog() {
        hintDialogRef?.get()?.dismiss()
    }

    private fun showRequestDialog(
        activity: Activity, title: String, desc: String, requestCode: Int,
        callback: PermissionCallback
    ) {
        // On confirm, neither callback method is called here; the outcome comes back to the
        // activity's result handling under requestCode.
        RequestPermissionDialog.show(activity, title, desc, object :
            RequestPermissionDialog.PermissionCallback {
            override fun onConfirm() {
                openAppSettings(activity, requestCode)
            }

            override fun onCancel() {
                callback.onDenied()
            }

        })
    }

    /**
     * With requestLimit 1, the first call starts at count 0 and shows the system prompt. A denial
     * makes the count 1, which is at least 1, so the settings dialog appears at once. Later calls
     * skip the prompt.
     */
    fun requestPermission4RW(mActivity: Activity, callback: PermissionCallback) {
        if (PermissionUtils.isGranted(StringCodec.decode(""), StringCodec.decode(""))) {
            callback.onGranted()
            return
        }
        val requestCount = getRwRequestCount()
        if (requestCount >= requestLimit) {
            showRequestDialog(
                mActivity, StringCodec.decode(""), StringCodec.decode(""),
                RequestCodes.rwRequestCode, callback
            )
        } else {
            // The lambda ignores the showAnimation flag it is given.
            doBefore2RequestPermission(mActivity, StringCodec.decode(""), StringCodec.decode("")) {
                showHint(mActivity, StringCodec.decode(""))
                PermissionUtils.permission(StringCodec.decode(""), StringCodec.decode(""))
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            // The hint overlay is dismissed on both outcomes before the caller is
                            // told.
                            dismissHintDialog()
                            callback.onGranted()
                        }

                        override fun onDenied() {
                            dismissHintDialog()
                            incrementRwRequestCount()
                            val _requestCount = getRwRequestCount()
                            if (_requestCount >= requestLimit) {
                                showRequestDialog(
                                    mActivity, StringCodec.decode(""), StringCodec.decode(""),
                                    RequestCodes.rwRequestCode, callback
                                )
                            } else {
                                callback.onDenied()
                            }
                        }
                    }).request()
            }
        }

    }

    /**
     * Unlike the read/write flow, the first denial only reports onDenied. For example, after that
     * first denial the count is 1. The next call sees 1 >= requestLimit and opens the settings
     * dialog without prompting.
     */
    fun requestPermission4Camera(mActivity: Activity, params: Params, callback: PermissionCallback) {
        if (PermissionUtils.isGranted(StringCodec.decode(""))) {
            callback.onGranted()
            return
        }
        val _requestCount = getCameraRequestCount()
        if (_requestCount >= requestLimit) {
            showRequestDialog(
                mActivity, StringCodec.decode(""), StringCodec.decode(""),
                RequestCodes.cameraRequestCode, callback
            )
        } else {
            doBefore2RequestPermission(mActivity, StringCodec.decode(""), StringCodec.decode("")) {
                showHint(mActivity, StringCodec.decode(""))
                PermissionUtils.permission(StringCodec.decode(""))
                    .callback(object : PermissionUtils.SimpleCallback {
                        override fun onGranted() {
                            dismissHintDialog()
                            callback.onGranted()
                        }

                        override fun onDenied() {
                            dismissHintDialog()
                            incrementCameraRequestCount()
                            val requestCount = getCameraRequestCount()
                            // The count has just been raised, so it is at least 1 here. Only the
                            // first recorded denial returns onDenied; a second or later one shows
                            // the settings dialog.
                            if ((requestCount == 0) || (requestCount == 1)) {
                                callback.onDenied()
                            } else {
                                showRequestDialog(
                                    mActivity, StringCodec.decode(""), StringCodec.decode(""),
                                    RequestCodes.cameraRequestCode, callback
                                )
                            }
                        }
                    }).request()
            }
        }

    }


    /**
     * Any exception from building or starting the intent is printed and swallowed, so no callback
     * fires in that case.
     */
    fun openAppSettings(activity: Activity, requestCode: Int) {
        try {
            val intent = Intent(StringCodec.decode(""))
            intent.data = Uri.fromParts(StringCodec.decode(""), activity.packageName, null)
            activity.startActivityForResult(intent, requestCode)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * 请求权限前先弹出引导弹窗，
     * 然后再请求
     */
    private fun doBefore2RequestPermission(
        context: Activity,
        title: String,
        desc: String,
        afterCallback: (showAnimation: Boolean) -> Unit
    ) {
        // Logged-out users skip the guide dialog and go straight to the request with showAnimation
        // set to true.
        if (!UserManager.isLoggedIn()) {
            afterCallback(true)
            return
        }
        // The guide dialog decides the showAnimation value and starts the request only when it
        // invokes this lambda.
        val dialog = Before2RequestPermissionDialog(context, title, desc) { showAnimation ->
            afterCallback(showAnimation)
        }
        PopupHelper.DialogBuilder(context)
            .asCustom(dialog).show()
    }

    private fun showHint(context: Context, hint: String) {
        // The old hint is dismissed before it is replaced, so repeated requests do not stack
        // overlays.
        hintDialogRef?.get()?.dismiss()
        hintDialogRef = WeakReference(PermissionHintDialog(context, hint))
        PopupHelper.DialogBuilder(context)
            .setBackgroundColor(Color.TRANSPARENT)
            .setPopupAnimation(PopupAnimation.NoAnimation)
            .asCustom(hintDialogRef!!.get()).show()
    }

    /**
     * This is a read-then-write on the same key, so the stored count only ever grows; nothing here
     * resets it.
     */
    fun incrementRwRequestCount() {
        val currentCount = getRwRequestCount().plus(1)
        SPUtils.getInstance().put(rwRequestCountKey, currentCount)
    }

    /**
     * A key that has never been written reads as 0.
     */
    fun getRwRequestCount(): Int {
        return SPUtils.getInstance().getInt(rwRequestCountKey, 0)
    }

    fun incrementCameraRequestCount() {
        val currentCount = getCameraRequestCount().plus(1)
        SPUtils.getInstance().put(cameraRequestCountKey, currentCount)
    }

    fun getCameraRequestCount(): Int {
        return SPUtils.getInstance().getInt(cameraRequestCountKey, 0)
    }

    /**
     * This is shared by both flows and compared with >=, so a stored count of 1 already counts as
     * reaching it.
     */
    private const val requestLimit: Int = 1

    interface PermissionCallback {
        fun onGranted()
        fun onDenied()
    }

    @Keep
    data class Params(
        val scene: FunctionScene,
        var fromPage: PageTag
    )
}
