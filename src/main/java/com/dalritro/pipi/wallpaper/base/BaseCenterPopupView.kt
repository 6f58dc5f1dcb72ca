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

    override fun 嬫灒崈橣灒橣灒() {
        super.嬫灒崈橣灒橣灒()
        PopupManager.removeView(this)
    }
    override fun 嬫橣灒灒嬫嬫() {
        super.嬫橣灒灒嬫嬫()
        PopupManager.addView(this)
    }
}
