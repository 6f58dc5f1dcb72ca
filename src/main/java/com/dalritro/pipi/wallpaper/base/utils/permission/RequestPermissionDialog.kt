/*
 * Shows a centered two-button permission popup and reports the outcome through PermissionCallback
 * once it closes. The constructor is private, so Launcher.show is the way to build one, and it
 * hands the popup to DialogFactory for display. Both buttons dismiss the popup, but the settings
 * button first sets confirmed. The onDismiss override then turns that flag into onConfirm or
 * onCancel.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.content.Context
import android.view.View
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import unnamed.DialogFactory

class RequestPermissionDialog private constructor(context: Context, title: String, info: String, callback: PermissionCallback) : BaseCenterPopupView(context) {

    // Set when the user chose the settings button, read once the dialog is gone
    private var confirmed: Boolean = false

    val viewCache22: MutableMap<Int, View> = mutableMapOf()

    var title: String
    var info: String
    var callback: PermissionCallback

    init {
        this.title = title
        this.info = info
        this.callback = callback
    }

    companion object Launcher {
        fun show(context: Context, title: String, info: String, callback: PermissionCallback) {
            DialogFactory.Builder(context)
                .asCustom(RequestPermissionDialog(context, title, info, callback))
                .show()
        }
    }

    override fun getMaxWidth(): Int {
        // Caps the width at the screen width less 64dp, leaving 32dp on each side, a narrower
        // margin than the 72dp used by Before2RequestPermissionDialog.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(64f)
    }

    override fun onCreate() {
        super.onCreate()
        (findCachedView(R.id.tvCancel) as TextView).setOnClickListener {
            onCancelClicked(it)
        }
        (findCachedView(R.id.tvSet) as TextView).setOnClickListener {
            onSetClicked(it)
        }
        (findCachedView(R.id.tvTitle) as TextView).apply {
            text =title
        }
        (findCachedView(R.id.tvMessage) as TextView).apply {
            text = info
        }
    }

    // Reports the user's choice after the dialog has been dismissed
    override fun onDismiss() {
        super.onDismiss()
        // confirmed is set only in onSetClicked, so a dismissal through tvCancel reports onCancel.
        if (confirmed) {
            callback.onConfirm()
        } else {
            callback.onCancel()
        }
    }

    private fun onCancelClicked(view: View) {
        onDismiss()
    }

    private fun onSetClicked(view: View) {
        // Must be set before onDismiss, which reads it to choose between onConfirm and onCancel.
        confirmed = true
        onDismiss()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_permission_dialog
    }

    // Looks a view up by id once and keeps it for later calls
    override fun <T : View> findCachedView(id: Int): T {
        // An id that is not found is not cached, so each later call for it searches the view tree
        // again.
        val cacheView = viewCache22[id] ?: findViewById<View?>(id)?.also {
            viewCache22[id] = it
        }
        return cacheView as T
    }

    override fun clearViewCache() {
        viewCache22.clear()
    }

    interface PermissionCallback {
        fun onCancel()
        fun onConfirm()
    }
}
