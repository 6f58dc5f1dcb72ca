/*
 * Gravity wallpaper item shown in multi-type lists: the constructor type becomes itemType, and the
 * BaseBean overrides give the id as text, no author photo and vipFeatures. It also holds download
 * and like counts, the preview image, size, name, image groups, the xlist floats and several
 * flags, and toString appends every field in order.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import java.util.ArrayList

import com.chad.library.adapter.base.entity.MultiItemEntity as ExecItem
import unnamed.StringCodec

@Keep
class GravityBean(
    var type: Int = 0
) : BaseBean(), ExecItem {

    var id: Int = 0
    var depth: Int = 0
    var downloadCount: Int = 0
    var likeCount: Int = 0
    var previewImage: String? = null
    var size: Long = 0
    var wallpaperName: String? = null
    var imageGroup: ArrayList<GravityGroup>? = null
    var maskAble: Boolean = false
    var sourceType: Int = 0
    var xlist: ArrayList<Float>? = null
    var fm: Boolean = true
    var mb: Boolean = false
    /**
     * Defaults to 0 and can be assigned only inside this class, and getExecVipFeatures returns it
     * unchanged.
     */
    var vipFeatures = 0
        private set

    override val itemType get() = type

    /**
     * Converts the numeric id to text, so id 42 is reported as "42".
     */
    override fun getExecId() = id.toString()

    /**
     * Always null, because this type has no author field to return.
     */
    override fun getExecAuthorPhoto(): AuthorBean? = null

    override fun getExecVipFeatures() = vipFeatures

    override fun toString(): String {
        return StringCodec.decode("") + type + StringCodec.decode("") + id +
            StringCodec.decode("") + depth + StringCodec.decode("") +
            downloadCount + StringCodec.decode("") + likeCount +
            StringCodec.decode("") + previewImage + StringCodec.decode("") +
            size + StringCodec.decode("") + wallpaperName +
            StringCodec.decode("") + imageGroup + StringCodec.decode("") +
            maskAble + StringCodec.decode("") + sourceType +
            StringCodec.decode("") + xlist + StringCodec.decode("") + fm +
            StringCodec.decode("") + mb + StringCodec.decode("") + vipFeatures + ")"
    }

}
