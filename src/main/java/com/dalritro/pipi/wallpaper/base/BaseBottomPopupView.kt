/*
 * Bottom popup base that caches child views by id and registers itself with PopupManager once
 * shown. It removes itself from PopupManager on dismiss.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BottomPopupView
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import unnamed.PopupManager

open class BaseBottomPopupView(mContext: Context) : BottomPopupView(mContext) {
    /**
     * view缓存
     */
    open val viewCache = mutableMapOf<Int, View>()
    open fun clearViewCache() {
        viewCache.clear()
    }

    open fun <T : View> findCachedView(viewId: Int): T? {
        // A missing view returns null without caching, so a later call searches again.
        return viewCache.getOrPut(viewId) { findViewById<View>(viewId) ?: return null } as T
    }

    override fun dismiss() {
        // Removal happens at once on the calling thread; only the library dismiss is passed to
        // runOnMain.
        PopupManager.removeView(this)
        runOnMain {
            super.dismiss()
        }
    }
    override fun doAfterShow() {
        super.doAfterShow()
        PopupManager.addView(this)
    }
}
