/*
 * Activity base whose back-button binding runs only while enableBaseSetup returns true; createLazy
 * wraps Kotlin's lazy.
 */
package com.dalritro.pipi.wallpaper.base

/**
 * 旧版页面基类: 可关闭基类的通用设置(返回按钮), 提供延迟创建
 */
abstract class BaseOldActivity : BaseActivity() {

    /** 是否启用基类通用设置 */
    open fun enableBaseSetup(): Boolean = true

    override fun bindBackClick() {
        if (enableBaseSetup()) super.bindBackClick()
    }

    fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(initializer)
}
