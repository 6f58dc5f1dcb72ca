/*
 * Describes a touch wallpaper item and takes its cover and background URLs from imageGroup, using
 * the first image as the cover and the second as the background. It returns its id and vipFeatures
 * through the BaseBean exec getters.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.BigImageBean

import java.util.ArrayList

@Keep
class TouchWallpaperBean : BaseBean() {
    var id: String = ""
    var wallpaperName: String = ""
    var previewImage: String? = ""
    var vipFeatures: Int = 0
    var imageGroup: ArrayList<BigImageBean>? = null

    fun getBgUrl() : String {
        if (imageGroup != null) {
            // A null group, fewer than two images, a null entry or a null imgUrl all give an empty
            // string.
            return (if (imageGroup!!.size >= 2) imageGroup!![1]?.imgUrl else "") ?: ""
        }
        return ""
    }

    fun getCoverUrl() : String {
        if (imageGroup != null) {
            return (if (imageGroup!!.size >= 1) imageGroup!![0]?.imgUrl else "") ?: ""
        }
        return ""
    }

    override fun getExecId(): String {
        return id
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }
}
