/*
 * Shows a full-screen popup that hosts a secret-protection view. A successful check sends action
 * code 1 to setCallback and closes the popup. A close event only dismisses it, with no callback.
 * Outside taps are ignored, so only the view's own events end the popup.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

class PwdProtectDialog(mContext: Context, var setCallback: (action: Int) -> Unit) :
    BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int = R.layout.dialog_pwd_protect

    override fun onCreate() {
        super.onCreate()
        setupListeners()
    }

    /**
     * 设置密码保护监听器
     */
    private fun setupListeners() {
        findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView).setSecretProtectionListener(object :
            TextLockSecretProtectionView.SecretProtectionListener {
            override fun onClose() {
                dismiss()
            }

            override fun onSuccess() {
                // The callback runs before dismiss(), so the caller gets code 1 while the popup is
                // still showing.
                setCallback(1)
                dismiss()
            }
        })
    }

    /**
     * 点击外部遮罩不关闭弹窗
     */
    override fun isDismissOnTouchOutside() = false

}
