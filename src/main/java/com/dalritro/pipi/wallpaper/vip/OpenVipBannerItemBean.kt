/*
 * Holds a user name and an avatar URL for one VIP banner item; toString joins both between encoded
 * literals.
 */
package com.dalritro.pipi.wallpaper.vip

import androidx.annotation.Keep
import unnamed.StringCodec

@Keep
class OpenVipBannerItemBean {

    var userName: String? = ""
    var userHeadUrl: String? = ""

    override fun toString(): String {
        return StringCodec.decode("")+userName+StringCodec.decode("")+userHeadUrl+")"
    }

}
