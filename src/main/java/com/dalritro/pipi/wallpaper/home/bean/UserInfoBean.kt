/*
 * Holds the user's age and sex descriptions, and ageDescList starts empty rather than null.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/**
 * @Description 用户信息描述赋值
 */
@Keep
class UserInfoBean {
    var ageDesc: String? = null
    var ageDescList = arrayListOf<String>()
    var sexDesc: String? = null
}
