/*
 * Home tab settings: two flags that both default to true, plus a nullable ThemeTabBean list that
 * stays null until filled.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean

import unnamed.StringCodec

// 首页tab
@Keep
class MainTabBean {
    /**
     * 版本控制 T-我的页4个页签   F-我的页2个页签
     */
    var naturalStatus = true
    /**
     * 三合一/具体图标 T-3合一 F-具体图标
     */
    var controlAppStyle = true
    var tabList: ArrayList<ThemeTabBean>? = null

    override fun toString(): String {
        // Prints just tabList, which shows as null when unset.
        return StringCodec.decode("") + tabList + ")"
    }

}
