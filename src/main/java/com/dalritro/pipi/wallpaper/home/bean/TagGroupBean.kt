/*
 * Groups a tag's id, name and nullable WallPaperBean list, with the list item type fixed at
 * construction and 0 by default.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.chad.library.adapter.base.entity.MultiItemEntity as ExecItem

@Keep
class TagGroupBean(override val itemType: Int = 0) : ExecItem {

    var id :Int = 0
    var list: ArrayList<WallPaperBean> ? = null
    var name: String? = ""

}
