/*
 * Daily-recommendation row whose constructor type becomes itemType for a multi-type adapter; it
 * carries day strings, tag text and wallpapers.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.util.ArrayList

import com.chad.library.adapter.base.entity.MultiItemEntity as ExecItem

@Keep
class DayRecommendDetailsBean(
    var type: Int = 0,
) : ExecItem {

    var dayStr: String? = null
    /**
     * Year, month and day can be read anywhere, but only this class may assign them.
     */
    var yyyyStr: String? = null
        private set
    var mmStr: String? = null
        private set
    var ddStr: String? = null
        private set
    var tagDes: String? = null
    var wallpaperList: ArrayList<WallPaperBean>? = null

    override val itemType get() = type

}
