/*
 * Carries one tag topic: its wallpapers, name and description, background image, concernCount kept
 * as text, and the alreadyConcern flag.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class TopicWallPaperBean {
    var id: Int = 0
    var wallpaperList: ArrayList<WallPaperBean>? = null
    var concernCount: String = ""
    var tagName: String = ""
    var tagDes: String = ""
    var bgImgUrl: String = ""
    var alreadyConcern: Boolean = false
}
