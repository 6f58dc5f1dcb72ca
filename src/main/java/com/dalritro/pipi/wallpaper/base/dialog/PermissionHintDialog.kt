/*
 * Shows a full-screen hint with one line of text and keeps at most one such hint open through the
 * companion object. show closes any earlier hint, builds the new popup with no animation and
 * stores it in a weak reference. dismiss closes that hint if it still exists and clears the
 * reference.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import java.lang.ref.WeakReference
import unnamed.DialogFactory

/**
 *    desc   : 权限提示
 */
class PermissionHintDialog constructor(
    var mContext: Context,
    info: String
) : BaseFullScreenPopupView(mContext) {

    var info = info

    override fun getImplLayoutId(): Int {
        return R.layout.layout_permission_warning_dialog
    }

    override fun onCreate() {
        super.onCreate()
        // info is read only here, so changing it after creation does not update the text on
        // screen.
        findViewById<TextView>(R.id.tvMessage).text = info
    }

    companion object {
        // The hint currently on screen; it is closed before another one is shown
        private var instanceRef: WeakReference<PermissionHintDialog>? = null

        fun show(context: Context, info: String) {
            // Closing the old hint first means its reference is not lost while it is still
            // visible.
            dismiss()
            val dialog = PermissionHintDialog(context, info)
            val builder =
                DialogFactory.DialogBuilder(context)
                    .setStyle(0)
                    .setPopupAnimation(PopupAnimation.NoAnimation)
                    .setCustomView(dialog)
            builder.show()
            // The reference is weak, so the stored dialog can be collected and get() can return
            // null, which dismiss already handles.
            instanceRef = WeakReference(dialog)
        }

        fun dismiss() {
            instanceRef?.get()?.dismiss()
            instanceRef = null
        }
    }
}
