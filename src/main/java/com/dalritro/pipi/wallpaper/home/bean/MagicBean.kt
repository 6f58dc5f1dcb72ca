/*
 * Holds one wallpaper entry built from ElementBean layers, with its images, name, counters and
 * flags, as a BaseBean that can also be shown in a multi-type list. The list item type comes from
 * the constructor's type, and the getExec overrides pass the id, vip features and author photo to
 * BaseBean.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.magic.element.ElementBean

import com.chad.library.adapter.base.entity.MultiItemEntity as ExecItem
import unnamed.StringCodec

@Keep
class MagicBean(
    var type: Int = 0,
) : BaseBean(), ExecItem {

    /**
     * Read again on every access, so changing type later also changes the item's view type.
     */
    override val itemType: Int
        get() = type

    var id: Int = 0
    var elementGroup: ArrayList<ElementBean> = arrayListOf()
    var sourceImage: String? = null
    var previewImage: String? = null
    var wallpaperName: String? = null
    var vipFeatures: Int = 0
    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    override fun getExecId(): String {
        // Returns the numeric id as text, e.g. 42 becomes "42", and the default gives "0".
        return id.toString()
    }

    override fun getExecAuthorPhoto(): AuthorBean? {
        // Always null, so this entry never offers an author photo.
        return null
    }

    var size = 0
    var userMake = false
    var make = false
    var auhor: String? = null
    var likeCount: Int = 0
    var downloadCount: Int = 0

    override fun toString(): String {
        // Joins decoded labels with every field in a fixed order, and prints elementGroup through
        // ArrayList's own toString.
        return "${StringCodec.decode("")}$type${StringCodec.decode("")}$auhor" +
                "${StringCodec.decode("")}$downloadCount${StringCodec.decode("")}" +
                "$elementGroup${StringCodec.decode("")}$id${StringCodec.decode("")}" +
                "$likeCount${StringCodec.decode("")}$previewImage${StringCodec.decode("")}$sourceImage" +
                "${StringCodec.decode("")}$size${StringCodec.decode("")}" +
                "$vipFeatures${StringCodec.decode("")}$wallpaperName${StringCodec.decode("")}" +
                "$userMake${StringCodec.decode("")}$make)"
    }
}
