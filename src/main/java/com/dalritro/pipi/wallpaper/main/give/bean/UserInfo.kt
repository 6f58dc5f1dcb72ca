/*
 * Holds one user entry: an icon URL, a user name and a gift name.
 */
package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

@Keep
class UserInfo {
    // 头像
    var iconUrl: String =""
    // 用户名
    var userName: String = ""
    // 礼物
    var giftName: String = ""
}
