/*
 * Membership entry whose vipType and vipDate default to 0 and null.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

/** 用户持有的一种会员 */
@Keep
class VipBean {
    var vipType: Int = 0
    var vipDate: String? = null
}
