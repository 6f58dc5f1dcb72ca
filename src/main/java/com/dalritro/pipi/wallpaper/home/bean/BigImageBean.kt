/*
 * Holds one big image's list index, string width and height, and two URL fields, all Serializable.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
/**
 * 大图的bean类
 */
class BigImageBean : Serializable {
    var index: Int = 0
    var width: String? = ""
    var height: String? = ""
    var img_url: String? = ""
    var imgUrl: String = ""
}
