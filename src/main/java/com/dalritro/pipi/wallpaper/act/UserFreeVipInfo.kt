/*
 * Tracks a user's free VIP progress: a countdown value, a title, and how many sets are needed
 * compared with how many are already done. All counts start at zero.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringCodec

@Keep
class UserFreeVipInfo {
    var countdownTime: Long = 0
    
    
    var title: String = ""
    
    
    var needSetCount: Int = 0
    
    
    var alreadySetCount: Int = 0
    
    /**
     * Fields are printed in a different order from their declaration, with countdownTime last.
     */
    override fun toString(): String {
        return StringCodec.decode("") + title + StringCodec.decode("") + needSetCount + StringCodec.decode("") + alreadySetCount + StringCodec.decode("") + countdownTime + ")"
    }
}
