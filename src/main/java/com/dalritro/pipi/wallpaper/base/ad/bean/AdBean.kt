package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

/** 广告开关, adOpenState: 0 关闭, 1 开启 */
@Keep
class AdBean {
    var adOpenState: Int = 1
}
