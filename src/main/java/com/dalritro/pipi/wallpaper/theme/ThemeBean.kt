/*
 * A theme record: its title, cover, carousel images, widgets, author, apps and static and dynamic
 * wallpaper lists. The three override methods expose its VIP flags, id and author to common code
 * through BaseBean and ExecItem. The itemType defaults to 0.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.chad.library.adapter.base.entity.MultiItemEntity as ExecItem

@Keep
class ThemeBean(override val itemType: Int = 0) : BaseBean(),ExecItem{

    // 主题ID
    var id = 0

    // 主题标题
    var themeTitle: String? = ""

    // 主题封面图
    var coverImg: String? = ""

    // 轮播图
    var carousels:ArrayList<PreImgBean>?=null

    // app小部件
    var widgets :ArrayList<WidgetBean>?=null

    var author:Author?=null

    // 使用次数文字描述
    var usedCountStr: String? = ""

    // 主题下的应用列表
    var apps: List<AppInfoBean>? = null

    // 主题下的动态壁纸列表
    var dynamicWps:ArrayList<ThemeWallpaperBean>? = null

    // 主题下的壁纸列表
    var wps:ArrayList<ThemeWallpaperBean>? = null

    // VIP权限
    var vipFeatures = 0

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    /**
     * The numeric id is turned into text, so 42 becomes "42".
     */
    override fun getExecId(): String {
        return id.toString()
    }

    /**
     * A new AuthorBean is built on every call and never returns null. When author is null, both
     * headUrl and name are null.
     */
    override fun getExecAuthorPhoto(): AuthorBean? {
        return AuthorBean().apply {
            headUrl = author?.headUrl
            name = author?.name
        }
    }

}
