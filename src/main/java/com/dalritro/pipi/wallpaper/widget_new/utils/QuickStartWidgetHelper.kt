/*
 * Builds lists of quick-start app entries from the AppEnum catalogue and picks widget layout
 * numbers from a widget's code. getAllAppBeans and getAllAppDbBeans turn every enum entry, in
 * declaration order, into a display bean or a storage bean. The two default-bar methods do the
 * same, but keep only entries whose package is in a fixed set of eleven. getSpanCount and
 * getWidgetDimension read WidgetConfig.code to choose a grid column count or a pixel size. The
 * object keeps no state, so each call builds fresh lists.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.expand.getDimen
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartApp4DbBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import unnamed.StringCodec
import unnamed.WidgetConfig

object QuickStartWidgetHelper {
    /**获取包名，名称，图标*/
    fun getAllAppBeans() : ArrayList<QuickStartAppBean> {
        val quickStartAppBeans: ArrayList<QuickStartAppBean> = arrayListOf()
        for (item in AppEnum.values()) {
            val bean = QuickStartAppBean(
                item.appPackage,
                item.appName,
                null,
                "",
                item.resId
            )
            quickStartAppBeans.add(bean)
        }
        return quickStartAppBeans
    }

    /**获取包名，名称，图标*/
    fun getAllAppDbBeans() : ArrayList<QuickStartApp4DbBean> {
        val quickStartAppBeans: ArrayList<QuickStartApp4DbBean> = arrayListOf()
        for (item in AppEnum.values()) {
            val bean = QuickStartApp4DbBean(
                item.appPackage,
                item.appName,
                "",
                item.resId
            )
            quickStartAppBeans.add(bean)
        }
        return quickStartAppBeans
    }

    /**
     * Compares the code against the decoded strings in order, and the first match wins; an
     * unmatched code falls to else and gets 4, the same value as the third branch.
     */
    fun getSpanCount(config: WidgetConfig): Int {
        return when (config.code) {
            StringCodec.decode("") -> {
                2
            }
            StringCodec.decode("") -> {
                7
            }
            StringCodec.decode("") -> {
                4
            }
            else -> {
                4
            }
        }
    }

    fun getDefaultBarAppList() : ArrayList<QuickStartAppBean> {
        val filterPackage = listOf(
            AppEnum.WEI_XIN.appPackage,
            AppEnum.ZHI_FU_BAO.appPackage,
            AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
            AppEnum.KUAI_SHOU.appPackage,
            AppEnum.DOU_YIN.appPackage,
            AppEnum.MEI_TUAN.appPackage,
            AppEnum.QQ.appPackage,
            AppEnum.WEI_BO.appPackage,
            AppEnum.QQ_YIN_YUE.appPackage,
            AppEnum.TAO_BAO.appPackage,
            AppEnum.E_LE_ME.appPackage
        )

        // Results follow AppEnum declaration order, not the order of filterPackage. If two enum
        // entries share a listed package, both are kept.
        val result = AppEnum.values().asSequence().filter { filterPackage.contains(it.appPackage) }
            .map {
                QuickStartAppBean(
                    it.appPackage,
                    it.appName,
                    null,
                    "",
                    it.resId)
            }.toList()
        // Copies the sequence result into an ArrayList so callers get the mutable type the
        // signature promises.
        val widgetBarApps = arrayListOf<QuickStartAppBean>().apply {
            addAll(result)
        }
        return widgetBarApps
    }

    fun getDefaultBarWidgetList() : List<QuickStartApp4DbBean> {
        val filterPackage = listOf(
            AppEnum.WEI_XIN.appPackage,
            AppEnum.ZHI_FU_BAO.appPackage,
            AppEnum.WANG_YI_YUN_YIN_YUE.appPackage,
            AppEnum.KUAI_SHOU.appPackage,
            AppEnum.DOU_YIN.appPackage,
            AppEnum.MEI_TUAN.appPackage,
            AppEnum.QQ.appPackage,
            AppEnum.WEI_BO.appPackage,
            AppEnum.QQ_YIN_YUE.appPackage,
            AppEnum.TAO_BAO.appPackage,
            AppEnum.E_LE_ME.appPackage
        )

        // Unlike getDefaultBarAppList, this uses the six-argument constructor, which carries the
        // horizontal and vertical resource ids.
        val result = AppEnum.values().asSequence().filter { filterPackage.contains(it.appPackage) }
            .map {
                QuickStartApp4DbBean(
                    it.appPackage,
                    it.appName,
                    "",
                    it.resId,
                    it.horizontalResId,
                    it.verticalResId
                )
            }.toList()
        return result
    }

    /**
     * Codes matching either of the first two decoded strings get the pipi_dp_305 base, and all
     * others get pipi_dp_140. The base is then split by integer division, so a 610 px base with
     * radios 4 gives 152 and drops the remainder; radios of 0 throws ArithmeticException.
     */
    fun getWidgetDimension(context: Context, widgetConfig: WidgetConfig, radios: Int, v1: Int = 0, v2: Int = 0) : Int {
        return when (widgetConfig.code) {
            StringCodec.decode(""), StringCodec.decode("") -> {
                getDimen(context, R.dimen.pipi_dp_305) / radios
            }
            else -> {
                getDimen(context, R.dimen.pipi_dp_140) / radios
            }
        }
    }
}
