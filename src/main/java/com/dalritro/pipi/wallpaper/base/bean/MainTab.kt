package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

/** 首页的一个 tab(接口下发) */
@Keep
class MainTab {
    var name: String? = ""
    var code: String? = ""
}
