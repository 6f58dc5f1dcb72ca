/*
 * Landing wallpaper element group with code, name, image URL, total count, and an element list
 * that defaults to empty.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable
import java.util.ArrayList

@Keep
class LandingElementGroupBean : Serializable {
    var elementTotal: Int = 0
    var groupCode: String? = null
    var groupName: String? = null
    var imgUrl: String? = null
    var elements: ArrayList<LandingElementBean> = arrayListOf()
}
