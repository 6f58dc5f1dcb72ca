package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import unnamed.ExecItem

@Keep
class TagGroupBean(private val itemType: Int = 0) : ExecItem {

    override fun getItemType(): Int {
        return itemType
    }

    var id :Int = 0
    var list: ArrayList<WallPaperBean> ? = null
    var name: String? = ""

}
