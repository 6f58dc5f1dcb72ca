/*
 * Holds the new-user VIP claim state: two integer flags, completion text, and the nested offer and
 * progress objects, both of which stay null until assigned.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringCodec

/**
 * 新人vip领取bean
 */
@Keep
class NewPeopleVipBean {
    var pop = 0
    var freeVipStatus = 0
    
    var freeVipCompleteDoc: String = ""
    var freeVipContent: FreeVipContent? = null
    var userFreeVipInfo: UserFreeVipInfo? = null

    /**
     * Nested objects are rendered through their own toString, so a missing child shows as null.
     */
    override fun toString(): String {
        return StringCodec.decode("") + pop + StringCodec.decode("") + freeVipStatus + StringCodec.decode("") + freeVipCompleteDoc + StringCodec.decode("") + freeVipContent + StringCodec.decode("") + userFreeVipInfo + ")"
    }
}
