/*
 * Describes one catalogue widget, possibly with nested sub-widgets, and serves as a multi-type
 * list entry through itemType. Each type flag compares the two characters at positions 3 and 4 of
 * widgetCode. toMyAppWidgetPo builds a WidgetConfig, choosing its category from those flags and
 * the size. toWidgetBean copies the fields a placed widget needs.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.chad.library.adapter.base.entity.MultiItemEntity as ExecItem
import unnamed.StringCodec
import unnamed.WidgetConfig

@Keep
class WidgetInfoBean(
    @get:JvmName("widgetCodeValue") val widgetCode: String? = "",
    val widgetCategory: String? = "",
    val widgetName: String? = "",
    val widgetThumbUrl: String? = "",
    val widgetBackgroundUrl: String? = "",
    val subWidgets: List<WidgetInfoBean>? = emptyList(),
    val wide: Int? = 0,
    val height: Int? = 0,
    val vipStatus: Int? = 0,
    val label: String? = "",
    val widgetExtra: String? = "",
    override val itemType: Int = 0,
): BaseBean() , ExecItem{
    /**
     * A null code becomes "", so callers always get a non-null id.
     */
    override fun getExecId(): String = widgetCode?:""

    override fun getExecAuthorPhoto(): AuthorBean? = null

    override fun getExecVipFeatures(): Int = 0

    val isAdItem: Boolean get() = widgetCode == StringCodec.decode("")
    // The widget type is encoded in characters 3..4 of the code
    val isAirpods: Boolean get() = widgetCode != null && widgetCode.length > 4 && widgetCode.slice(IntRange(3,4)) == StringCodec.decode("")
    val isDesktopIsland: Boolean get() = widgetCode != null && widgetCode.length > 4 && widgetCode.slice(IntRange(3,4)) == StringCodec.decode("")
    val isSuperWidget: Boolean get() = widgetCode != null && widgetCode.length > 4 && widgetCode.slice(IntRange(3,4)) == StringCodec.decode("")

    /**
     * Exposed beside the widgetCodeValue getter that the JvmName rename frees up.
     */
    fun getWidgetCode() = widgetCode

    fun toMyAppWidgetPo(): WidgetConfig {
        val bean = WidgetConfig()
        bean.code = widgetCode?:""
        bean.name = widgetName?:""
        // Branch order matters: the super-widget test wins over any size. Otherwise width 4 with
        // height 2 takes the second branch, and null or unlisted sizes fall to else.
        bean.category = when {
            isSuperWidget -> StringCodec.decode("")
            wide == 4 && height == 2 -> StringCodec.decode("")
            wide == 4 && height == 4 -> StringCodec.decode("")
            wide == 2 && height == 1 -> StringCodec.decode("")
            wide == 1 && height == 2 -> StringCodec.decode("")
            else -> StringCodec.decode("")
        }
        // A null vipStatus becomes 2.
        bean.vipStatus = vipStatus ?: 2
        return bean
    }

    /**
     * Width maps to colNum and height to rowNum, with null sizes becoming 0. The thumbnail becomes
     * previewUrl, and appWidgetId keeps its -1 default.
     */
    fun toWidgetBean(): WidgetBean {
        val bean = WidgetBean()
        bean.code = widgetCode
        bean.name = widgetName
        bean.colNum = wide ?: 0
        bean.rowNum = height ?: 0
        bean.previewUrl = widgetThumbUrl
        return bean
    }

    fun widgetExtra(): String {
        // A null widgetExtra falls back to a decoded default instead of returning null.
        return widgetExtra ?: StringCodec.decode("")
    }

}
