/*
 * Holds the free VIP offer text: a title, a gift description and an optional list of rule lines,
 * which toString joins for logging.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringCodec

@Keep
class FreeVipContent {
    
    var title: String = ""
    
    
    var giftDoc: String = ""
    
    
    /**
     * Stays null when no rules are set, and toString then prints null.
     */
    var rulesDoc: List<String>? = null
    
    override fun toString(): String {
        return StringCodec.decode("") + title + StringCodec.decode("") + giftDoc + StringCodec.decode("") + rulesDoc + ")"
    }
}
