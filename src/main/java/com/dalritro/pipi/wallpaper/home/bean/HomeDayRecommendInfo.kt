/*
 * Daily-recommendation header data: a renew flag, day text and recommendation text, defaulting to
 * false or empty.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class HomeDayRecommendInfo {

    var renew = false
    var dayStr = ""
    var recommendDoc = ""

}
