/*
 * Base for full-screen popups on the library's BasePopupView. onCreate runs three empty subclass
 * hooks in a fixed order, and a view cache spares repeated findViewById calls. Each shown popup is
 * registered with PopupManager and unregistered when it is dismissed.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BasePopupView
import unnamed.PopupManager

/**
 * 全屏弹窗基类
 */
open class BaseFullScreenPopupView(mContext: Context) : BasePopupView(mContext) {

    private val cachedViews = mutableMapOf<Int, View>()

    override fun onCreate() {
        super.onCreate()
        initViews()
        setupViews()
        initialize()
    }

    /** 创建时初始化 */
    open fun initViews() {}
    open fun setupViews() {}
    open fun initialize() {}

    open fun closeDialog() {
        dismiss()
    }

    /** 返回键是否可关闭弹窗 */
    open fun isBackPressEnabled() = true

    /**
     * A null flag in popupInfo counts as dismissable; only an explicit false turns it off.
     */
    open fun isDismissOnTouchOutside(): Boolean = popupInfo.isDismissOnTouchOutside != false

    override fun onBackPressed(): Boolean = !isBackPressEnabled()

    open fun findViewCached(id: Int): View? {
        // A missing id returns null without being cached, so a later call searches again.
        return cachedViews.getOrPut(id) { findViewById(id) ?: return null }
    }

    open fun clearCachedViews() {
        cachedViews.clear()
    }

    override fun doAfterShow() {
        super.doAfterShow()
        popupInfo.isDismissOnTouchOutside = isDismissOnTouchOutside()
        PopupManager.addView(this)
    }

    override fun doAfterDismiss() {
        PopupManager.removeView(this)
        super.doAfterDismiss()
    }
}
