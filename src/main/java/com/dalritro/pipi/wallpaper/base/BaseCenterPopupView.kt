/*
 * Center popup base that caches child views by id. It registers itself with PopupManager after it
 * is shown and removes itself when dismissed.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView
import unnamed.PopupManager

open class BaseCenterPopupView(mContext: Context) : CenterPopupView(mContext) {
    /**
     * view缓存
     */
    open val viewCache = mutableMapOf<Int, View>()
    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun <T : View> findCachedView(viewId: Int): T? {
        return viewCache.getOrPut(viewId) { findViewById<View>(viewId) ?: return null } as T
    }

    override fun dismiss() {
        // Unlike the bottom popup, the library dismiss runs first on the calling thread and
        // removal follows it.
        super.dismiss()
        PopupManager.removeView(this)
    }
    override fun doAfterShow() {
        super.doAfterShow()
        PopupManager.addView(this)
    }
}
