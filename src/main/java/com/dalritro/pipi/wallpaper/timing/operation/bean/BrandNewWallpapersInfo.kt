/*
 * Holds a list of wallpaper entries plus a background image URL and a color string, all starting
 * empty.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

import java.util.ArrayList

@Keep
class BrandNewWallpapersInfo {
    var wps: ArrayList<WallpapersInfoImp> = ArrayList()
    var bgUrl: String? = ""
    var bgColor: String? = ""
}
