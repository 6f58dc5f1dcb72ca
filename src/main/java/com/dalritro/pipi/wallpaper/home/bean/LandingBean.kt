/*
 * Landing wallpaper item for multi-type lists: the constructor type becomes itemType, and the
 * BaseBean overrides report the id as text, no author photo and vipFeatures. Besides counts,
 * images and name, it holds a list of element groups, and each group carries its own elements.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import com.chad.library.adapter.base.entity.MultiItemEntity as ExecItem
import unnamed.StringCodec

@Keep
class LandingBean(
    var type: Int = 0
) : BaseBean(), ExecItem {

    override val itemType get() = type

    var auhor: String? = null
    var downloadCount: Int = 0
    /**
     * Starts as an empty list rather than null, so callers can iterate it without a null check.
     */
    var elementGroup = arrayListOf<LandingElementGroupBean>()
    var id: Int = 0
    var likeCount: Int = 0
    var previewImage: String? = null
    var sourceImage: String? = null
    var size: Int = 0
    var vipFeatures = 0
    var wallpaperName: String? = null
    var userMake: Boolean = false
    /**
     * Can be read anywhere but set only within this class, unlike userMake, which any caller may
     * assign.
     */
    var make: Boolean = false
        private set

    override fun getExecId() = id.toString()

    override fun getExecAuthorPhoto(): AuthorBean? = null

    override fun getExecVipFeatures() = vipFeatures

    override fun toString(): String {
        return StringCodec.decode("") + type + StringCodec.decode("") + auhor +
            StringCodec.decode("") + downloadCount +
            StringCodec.decode("") + elementGroup + StringCodec.decode("") + id +
            StringCodec.decode("") + likeCount + StringCodec.decode("") +
            previewImage + StringCodec.decode("") + sourceImage +
            StringCodec.decode("") + size + StringCodec.decode("") + vipFeatures +
            StringCodec.decode("") + wallpaperName +
            StringCodec.decode("") + userMake + StringCodec.decode("") + make + ")"
    }

}
