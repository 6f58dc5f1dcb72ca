/*
 * Fills a student-calendar widget's views for the current weekday. updateCalendarText takes a
 * title, or four character and pinyin pairs, from fixed six-row tables. updateBackground loads an
 * image resource by name, choosing a prefix from gender and widget code and appending a day
 * number. Both methods read the day from Calendar.getInstance() on every call. collectTextViews
 * fills the shared textViews list that updateTextColor walks, so it must run first on the same
 * root view; otherwise colour updates touch nothing.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean

import java.util.Calendar

import unnamed.StringDecoder.decode
import unnamed.TextColorUtil
import unnamed.WidgetBitmapHelper
import unnamed.WidgetConfig

class CalendarStudentViewLogic {

    /**
     * Only collectTextViews writes this list, and it clears it first, so collecting again does not
     * duplicate views; updateTextColor only reads it.
     */
    private val textViews: MutableList<TextView> = mutableListOf()
// 星期几对应的内容
    private val titles = listOf(
        decode(""), decode(""),
        decode(""), decode(""),
        decode(""), decode("")
    )

    /**
     * Six rows, one per slot Monday to Saturday as indexed in updateCalendarText, each holding
     * four strings matched to tvText1 through tvText4; every row must keep four entries or the [3]
     * lookup throws.
     */
    private val characters = listOf(
        listOf(decode(""), decode(""), decode(""), decode("")), listOf(
            decode(""),
            decode(""),
            decode(""),
            decode("")
        ), listOf(
            decode(""),
            decode(""),
            decode(""),
            decode("")
        ), listOf(
            decode(""),
            decode(""),
            decode(""),
            decode("")
        ), listOf(
            decode(""),
            decode(""),
            decode(""),
            decode("")
        ), listOf(
            decode(""),
            decode(""),
            decode(""),
            decode("")
        )
    )

    /**
     * Same six-by-four shape as characters, paired position by position with it for tvPinyin1
     * through tvPinyin4.
     */
    private val pinyins = listOf(
        listOf(
            decode(""),
            decode(""),
            decode(""),
            decode("")
        ), listOf(
            decode(""),
            decode(""),
            decode(""),
            decode("")
        ), listOf(
            decode(""),
            decode(""),
            decode(""),
            decode("")
        ), listOf(
            decode(""),
            decode(""),
            decode(""),
            decode("")
        ), listOf(
            decode(""),
            decode(""),
            decode(""),
            decode("")
        ), listOf(
            decode(""),
            decode(""),
            decode(""),
            decode("")
        )
    )


    /**
     * 更新文本
     */
    fun updateCalendarText(
        rootView: View,
        widgetConfig: WidgetConfig
    ) {
        val calendar = Calendar.getInstance()
        // Zero-based slot: Monday gives 0 and Saturday 5, while Sunday falls to else and also
        // gives 5, so the tables need exactly six rows and Sunday repeats Saturday's content.
        val index = when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> 0
            Calendar.TUESDAY -> 1
            Calendar.WEDNESDAY -> 2
            Calendar.THURSDAY -> 3
            Calendar.FRIDAY -> 4
            Calendar.SATURDAY -> 5
            else -> 5
        }
        // Only the two student widget codes change text; any other code leaves the views as they
        // are, and a view missing from the layout makes findViewById return null so ?.run skips
        // it.
        when (widgetConfig.code) {

            WidgetType.Calender_Student_22.code -> {
//                设置标题文本
                rootView.findViewById<TextView>(R.id.tvTitle)?.run {
                    text = titles[index]
                }
            }

            WidgetType.Calender_Student_42.code -> {
//                设置文字文本与拼音，四个文本框对应
                rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvText1)?.run {
                    // On a Wednesday, for example, index is 2, so tvText1 shows characters[2][0]
                    // and tvPinyin1 shows pinyins[2][0].
                    text = characters[index][0]
                }

                rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvText2)?.run {
                    text = characters[index][1]
                }

                rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvText3)?.run {
                    text = characters[index][2]
                }

                rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvText4)?.run {
                    text = characters[index][3]
                }

//                四个对应的拼音
                rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvPinyin1)?.run {
                    text = pinyins[index][0]
                }

                rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvPinyin2)?.run {
                    text = pinyins[index][1]
                }

                rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvPinyin3)?.run {
                    text = pinyins[index][2]
                }

                rootView.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvPinyin4)?.run {
                    text = pinyins[index][3]
                }
            }

        }


    }


    fun collectTextViews(rootView: View) {
        // Clearing first leaves the list holding only views under this rootView, so views from an
        // earlier layout are not kept.
        textViews.clear()
        WidgetBitmapHelper.collectTextViews(rootView, textViews)
    }

    /**
     * 更新背景图片
     */
    fun updateBackground(
        bindContext: Context,
        rootView: View,
        config: StudentCalendarConfig,
        widgetConfig: WidgetConfig
    ) {
//        获取日期，更新图片资源
        val index = when (Calendar.getInstance().get(Calendar.DAY_OF_WEEK)) {
            // One-based, unlike updateCalendarText: Monday is 1, and Saturday and Sunday are both
            // 6, because the number is appended to a resource name rather than used as a list
            // index.
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            Calendar.SATURDAY -> 6
            else -> 6
        }

        // getIdentifier looks the resource up by the joined name; on a Tuesday, for example, the
        // chosen prefix gets "2" appended. Android returns 0 when no resource has that name.
        val resId = bindContext.resources.getIdentifier(
            when {
                // Conditions are checked in order: boy with the 42 code, boy with the 22 code,
                // then the 42 code for a non-boy. Everything else, including a non-boy with the 22
                // code or any other code, takes the last prefix.
                config.isBoy() && widgetConfig.code == WidgetType.Calender_Student_42.code -> decode("") + index

                config.isBoy() && widgetConfig.code == WidgetType.Calender_Student_22.code -> decode("") + index

                widgetConfig.code == WidgetType.Calender_Student_42.code -> decode("") + index

                else -> decode("") + index
            },
            decode(""),
            bindContext.packageName
        )

        rootView.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivViewBg)?.run {
            setImageResource(resId)
        }
    }


    /**
     *
     * //更新字体颜色
     */
    fun updateTextColor(
        rootView: View,
        previewTextColor: ColorBean,
        defaultColor: ColorBean
    ) {
        // Only views gathered by the latest collectTextViews are recoloured. The lambda passed to
        // applyColor sets defaultColor.color on the same view, and TextColorUtil decides when that
        // lambda runs.
        textViews.forEach {
            TextColorUtil.applyColor(it, previewTextColor) {
                it.setTextColor(defaultColor.color)
            }
        }
    }
}
