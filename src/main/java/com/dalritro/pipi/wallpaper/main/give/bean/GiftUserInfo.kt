/*
 * Holds a user count and a list of user entries, starting at zero and empty.
 */
package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

@Keep
class GiftUserInfo {
    var activityUserCount: Int = 0
    //用户列表
    var activityUserList: ArrayList<UserInfo> = arrayListOf()

}
