/*
 * Holds one wallpaper entry for a multi-type list: content fields, counts with their display
 * strings, like and collect flags, and list state such as click, selection and occupancy. The
 * item's layout comes from itemType, which only returns type, so type has to be set before the
 * item is bound. Cover and background URLs are read by position from imageGroup, and the Exec
 * getters expose vipFeatures, id and author.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.chad.library.adapter.base.entity.MultiItemEntity as ExecItem
import unnamed.StringCodec

@Keep
open class WallPaperBean : BaseBean, ExecItem {
    var type: Int
    var videoUrl: String? = ""
    var downloadUrl: String? = ""
    var collectNum: Int
    var collectNumStr: String = ""
    var designer: String = ""
    var likeNum: Int
    var likeNumStr: String = ""
    var tags: String? = ""
    var downloadNum: Int
    var wallpaperImg: String = ""
    var likeStatus: Boolean
    var id: Int
    var wallpaperName: String = ""
    var categoryId : Int
    var collectStatus: Boolean
    var isClick = false  // 是否被点击过

    var imageGroup: ArrayList<BigImageBean>? = ArrayList()
    var videoSize: String = ""
    var reSizeImg: String = ""
    var videoImg: String? = ""
    var vipFeatures: Int = 0

    /**
     * Reads type on every call, so changing type later changes which layout the item reports.
     */
    override val itemType: Int
        get() = type

    var author: AuthorBean? = null

    var make: Boolean = false

    //是否已经占用
    var isOccupy: Boolean = false

    var startPlayTime = 0L

    //是否是用户制作视频
    var userMakeWallpaper: Boolean = false
    //用户制作视频ID
    var userMakeWallpaperId: String? = null
    var isSelect:Boolean = false // 代表当前是否被选中

    /**
     * Takes the second imageGroup entry, so a group holding only one image gives "", as do a null
     * list and a null second entry or URL.
     */
    val bgUrl: String
        get() {
            if (imageGroup == null) return ""
            return if (imageGroup!!.size >= 2) imageGroup!![1]?.imgUrl ?: "" else ""
        }


    /**
     * Takes the first imageGroup entry, so an empty or null list gives "", as does a null first
     * entry or URL.
     */
    val coverUrl: String
        get() {
            if (imageGroup == null) return ""
            return if (imageGroup!!.size >= 1) imageGroup!![0]?.imgUrl ?: "" else ""
        }
    var localPathBean: LocalPathBean? = null

    /**
     * These fields have no initializer, so both constructors must set them; a new field of that
     * kind needs a value in each constructor.
     */
    constructor() {
        type = 0
        collectNum = 0
        likeNum = 0
        downloadNum = 0
        likeStatus = false
        id = 0
        categoryId = 0
        collectStatus = false
    }

    /**
     * Same defaults as the no-argument constructor, except that type is given, which fixes
     * itemType from the start.
     */
    constructor(type: Int) {
        this.type = type
        collectNum = 0
        likeNum = 0
        downloadNum = 0
        likeStatus = false
        id = 0
        categoryId = 0
        collectStatus = false
    }

    var imgUrls: ArrayList<String>? = ArrayList()
    var tagDes: String? = ""
    var tagName: String? = ""
    var tagDayStr: String? = ""
    var rowDoc: String? = ""
    var week: String? = ""
    var wds: ArrayList<KeyWordsBean> = ArrayList()


    var previewImage: String? = ""

    override fun toString(): String {
        return "${StringCodec.decode("")}${type}${StringCodec.decode("")}${pageNo}${StringCodec.decode("")}${videoUrl}${StringCodec.decode("")}${downloadUrl}${StringCodec.decode("")}${collectNum}${StringCodec.decode("")}${collectNumStr}${StringCodec.decode("")}${designer}${StringCodec.decode("")}${likeNum}${StringCodec.decode("")}${likeNumStr}${StringCodec.decode("")}${tags}${StringCodec.decode("")}${downloadNum}${StringCodec.decode("")}${wallpaperImg}${StringCodec.decode("")}${likeStatus}${StringCodec.decode("")}${id}${StringCodec.decode("")}${wallpaperName}${StringCodec.decode("")}${categoryId}${StringCodec.decode("")}${collectStatus}${StringCodec.decode("")}${imageGroup}${StringCodec.decode("")}${videoSize}${StringCodec.decode("")}${reSizeImg}${StringCodec.decode("")}${vipFeatures}${StringCodec.decode("")}${author}${StringCodec.decode("")}${wallpaperExposure}${StringCodec.decode("")}${wallpaperIntentionPercent}${StringCodec.decode("")}${imgUrls}${StringCodec.decode("")}${tagDes}${StringCodec.decode("")}${tagName}${StringCodec.decode("")}${tagDayStr}${StringCodec.decode("")}${rowDoc}${StringCodec.decode("")}${week}${StringCodec.decode("")}${itemType})"
    }

    override fun getExecVipFeatures(): Int = vipFeatures

    /**
     * Gives the numeric id as a decimal string, for example 42 becomes "42".
     */
    override fun getExecId() = id.toString()

    override fun getExecAuthorPhoto(): AuthorBean? = author
}
