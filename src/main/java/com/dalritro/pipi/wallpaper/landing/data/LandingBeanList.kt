/*
 * Holds a landing-bean list with a current position as one Serializable object; the methods and
 * the listData property share one backing list field.
 */
package com.dalritro.pipi.wallpaper.landing.data

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import java.io.Serializable

/**
 * @desc   : 落地页列表数据及当前位置。
 */
@Keep
class LandingBeanList : Serializable {
    private var list: ArrayList<LandingBean>? = null
    var position: Int = 0

    fun getListData(): ArrayList<LandingBean>? {
        return list
    }

    fun setListData(list: ArrayList<LandingBean>) {
        this.list = list
    }

    /**
     * The JVM names avoid clashing with getListData/setListData; this setter copies into a new
     * ArrayList (null clears), whereas setListData keeps the caller's list.
     */
    @get:JvmName("listDataValue") @set:JvmName("listDataValue")
    var listData: List<LandingBean>?
        get() = list
        set(value) { list = value?.let { ArrayList(it) } }
}
