/*
 * Abstract base for beans used both as Serializable data and as ExecutableItem. It holds the
 * wallpaper type, paging and ranking strings, a bean type and a cover ad type, each a mutable
 * field with a default.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

import java.io.Serializable

import unnamed.ExecutableItem

@Keep
abstract class BaseBean : Serializable, ExecutableItem {

    /**
     * Overrides only to call the interface default, so its result is whatever ExecutableItem
     * supplies.
     */
    override fun getExecAuthorPhoto(): AuthorBean? {
        return super.getExecAuthorPhoto()
    }

    var wallpaperType = 0 //壁纸类型 0-小视频，1-高清图，2-动态图


    var pageNo = -1 //用于频道的分页


    var wallpaperExposure: String? = ""//流量倾斜
    var wallpaperIntentionPercent: String? = ""//意向率
    var primaryLabel: String? = ""//第一主标签
    var secondaryLabel: String? = ""//第二主标签
    var totalWpShowCntStd: String? = ""//总壁纸的曝光分值      越大越多
    var totalSetWpInteRate: String? = ""//总壁纸的设壁纸意向率 越大越多
    var beanType = BeanType.NONE

    var coverAdType = ListDataHelper.ListAdType.NULL



    var effectCode: String? = ""
}
