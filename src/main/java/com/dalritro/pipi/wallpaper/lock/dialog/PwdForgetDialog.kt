/*
 * Full-screen dialog that hosts the secret protection view used when the password is forgotten.
 * isBackPressEnabled returns false, so it closes through that view's listener. Success reports 1
 * through setCallback before closing, while close only closes.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

/**
 * 忘记密码弹窗
 */
class PwdForgetDialog(mContext: Context, var setCallback: (Int) -> Unit) : BaseFullScreenPopupView(mContext) {


    private fun bindSecretProtectionListener() {
        (findViewCached(R.id.pwdProtectView) as TextLockSecretProtectionView).setSecretProtectionListener(object : TextLockSecretProtectionView.SecretProtectionListener{
            override fun onClose() {
                onDismiss()
            }

            override fun onSuccess() {
                setCallback.invoke(1)
                onDismiss()
            }
        })

    }

    override fun onCreate() {
        super.onCreate()

        bindSecretProtectionListener()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pwd_forget
    }
    override fun clearCachedViews() {
        viewCache.clear()
    }
    override fun isBackPressEnabled(): Boolean {
        return false
    }
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    override fun findViewCached(id: Int): View? {
        // The elvis return leaves the method when the view is missing, so null is returned and
        // nothing is stored; views that are found are looked up only once.
        return viewCache.getOrPut(id) { findViewById(id) ?: return null }
    }

}
