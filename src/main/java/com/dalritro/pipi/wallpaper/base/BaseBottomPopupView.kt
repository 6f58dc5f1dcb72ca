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
        return viewCache.getOrPut(viewId) { findViewById<View>(viewId) ?: return null } as T
    }

    override fun 嬫灒崈橣灒橣灒() {
        PopupManager.removeView(this)
        runOnMain {
            super.嬫灒崈橣灒橣灒()
        }
    }
    override fun 嬫橣灒灒嬫嬫() {
        super.嬫橣灒灒嬫嬫()
        PopupManager.addView(this)
    }
}
