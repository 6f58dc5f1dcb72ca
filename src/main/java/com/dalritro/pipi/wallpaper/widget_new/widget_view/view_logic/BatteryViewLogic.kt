/*
 * Builds a battery widget view and keeps it up to date, with the layout and the update steps
 * chosen by the widget's type code. createView inflates the layout for the code, makes it square,
 * and stores both the view and the config. The update methods read those stored fields, so
 * createView has to run first; until then they change nothing. updateBatteryLevel reads the
 * current value from NewAppWidgetManager.getDeviceStatus and shows it as text, a drawable level or
 * a progress bar, while the colour, background and alpha methods restyle the same stored view for
 * the codes they list.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.progress.SimpleHorizontalProgressBar

import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.StringCodec
import unnamed.TextColorUtil
import unnamed.WidgetConfig

/**
 * 电池小组件
 */
class BatteryViewLogic(private var widgetInfo: WidgetConfig) {

    /**
     * Set only by createView; the update methods either check it for null or reach it through safe
     * calls, so before creation they do nothing.
     */
    var widgetView: View? = null

    fun createView(context: Context, config: WidgetConfig): View {

        // A code with no matching layout gets an empty FrameLayout, so the later updates find none
        // of their child views and leave it unchanged.
        val view = when (config.code) {
            WidgetType.XPanel_Strange_Face.code -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.view_widget_strange_face_power_22_1, null)
            }

            WidgetType.XPanel_Panda.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_panda_power_22_1, null)
            }

            WidgetType.XPanel_Pill.code -> {
                LayoutInflater.from(context).inflate(R.layout.view_widget_power_pill_22, null)
            }

            WidgetType.XPanel_Expression_12.code -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.view_widget_expression_battery_12_1, null)
            }

            WidgetType.XPanel_Expression_21.code -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.view_widget_expression_battery_21_1, null)
            }

            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> {
                LayoutInflater.from(context)
                    .inflate(R.layout.view_widget_mlik_tea_bear_battery_22, null)
            }

            else -> {
                FrameLayout(context)
            }
        }
        // Width and height use the same dimension, so every layout is given a square size whatever
        // its XML declares.
        val size = context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_140)
        view.layoutParams = ViewGroup.LayoutParams(size, size)
        this.widgetView = view
        // Replaces the constructor config, so the later updates branch on the code of the view
        // that was actually built.
        this.widgetInfo = config
        return view
    }


    fun updateBatteryLevel() {

        if (widgetView == null)
            return
        // modeValue is treated as a percentage: for 57 the text reads "57%" and the status image's
        // drawable level becomes 57.
        val customBean = NewAppWidgetManager.getDeviceStatus()
        val view = widgetView!!
        // These three layouts share the tvBattery and ivStatus ids, so one branch updates all of
        // them.
        if (widgetInfo.code == WidgetType.XPanel_Strange_Face.code
            || widgetInfo.code == WidgetType.XPanel_Panda.code
            || widgetInfo.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code
        ) {
            view.findViewById<TextView>(com.strawberry.cmbz.R.id.tvBattery).text =
                "${customBean.modeValue}%"
            view.findViewById<ImageView>(R.id.ivStatus)
                .apply {
                    setImageLevel(customBean.modeValue)
                }

        } else if (widgetInfo.code == WidgetType.XPanel_Pill.code) {
            // 药片
            view.findViewById<TextView>(com.strawberry.cmbz.R.id.tvBattery).text =
                "${customBean.modeValue}"
            // The pill text has no percent sign; the bar gets the same value as its progress.
            view.findViewById<SimpleHorizontalProgressBar>(com.strawberry.cmbz.R.id.pbBattery)
                .apply {
                    // The drawable is picked before setProgress: a value of 19 uses progress2, and
                    // 20 or more uses progress1.
                    progressBarDrawable = (
                        if (customBean.modeValue < 20) (ContextCompat.getDrawable(
                            view.context,
                            R.drawable.bg_widget_power_pill_progress2
                        ))
                        else ContextCompat.getDrawable(
                            view.context,
                            R.drawable.bg_widget_power_pill_progress1
                        )
                    )
                    setProgress(customBean.modeValue)
                }
        } else if (widgetInfo.code == WidgetType.XPanel_Expression_21.code
            || widgetInfo.code == WidgetType.XPanel_Expression_12.code
        ) {
            // 表情包电池
            view.findViewById<ImageView>(R.id.appBar1).apply {
                // The expression layouts show the level only through this image's drawable level,
                // with no text.
                this.setImageLevel(customBean.modeValue)
            }
        }
    }

    /**
     * Each call to TextColorUtil passes the chosen bean together with a block that sets a default
     * colour for that view: tvBattery gets the default config colour for the current code, and
     * tvPre gets a fixed decoded colour.
     */
    fun updateTextColor(bean: ColorBean) {
        val tvBattery = widgetView?.findViewById<TextView?>(com.strawberry.cmbz.R.id.tvBattery)
        val tvPre = widgetView?.findViewById<TextView?>(R.id.tvPre)
        val defaultConfig = BatteryCustomConfig.createDefault(widgetInfo.code)
        if (tvBattery != null) {
            TextColorUtil.applyTextColor(tvBattery, bean) {
                tvBattery.setTextColor(defaultConfig.textColor.color)
            }

        }
        if (tvPre != null) {
            TextColorUtil.applyTextColor(tvPre, bean) {
                if (widgetInfo.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
                    tvPre.setTextColor(Color.parseColor(StringCodec.decode("")))
                } else {
                    tvPre.setTextColor(Color.parseColor(StringCodec.decode("")))
                }
            }

        }
    }

    /**
     * Only these four codes have their ivBg updated; for Strange Face and Panda, and when the view
     * or ivBg is missing, the method does nothing.
     */
    fun updateBackgroundColor(choose: BackgroundColorChoose) {
        if (listOf(
                WidgetType.XPanel_Pill.code,
                WidgetType.XPanel_Expression_12.code,
                WidgetType.XPanel_Expression_21.code,
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code,
            ).contains(widgetInfo.code)
        ) {
            val view = widgetView ?: return
            val context = view.context
            val imgBgView = view.findViewById<ImageView>(com.strawberry.cmbz.R.id.ivBg) ?: return

            // The block sets a default background for each code: the pill and milk tea bear
            // layouts get their own mipmap image, and the expression layouts get transparent.
            BackgroundLoader.loadBackground(context, imgBgView, choose) {
                if (widgetInfo.code == WidgetType.XPanel_Pill.code) {
                    imgBgView.setBackgroundResource(R.mipmap.bg_widget_power_pill_22_3)
                } else if (widgetInfo.code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code)
                    imgBgView.setBackgroundResource(R.mipmap.bg_widget_milk_tea_bear_22_1)
                else {
                    imgBgView.setBackgroundResource(android.R.color.transparent)
                }
            }
        }
    }

    /**
     * The pill code is in the background list but not in this one, so its alpha is never changed
     * here.
     */
    fun setBackgroundAlpha(alpha: Int) {
        if (listOf(
                WidgetType.XPanel_Expression_12.code,
                WidgetType.XPanel_Expression_21.code,
                WidgetType.XPanel_Mlik_TEA_BEAR_22.code,
            ).contains(
                widgetInfo.code
            )
        ) {
            val view = widgetView ?: return
            val background = view.findViewById<ImageView>(com.strawberry.cmbz.R.id.ivBg) ?: return
            // How the alpha value is used, and its range, are left to AlphaApplier.
            AlphaApplier.applyAlpha(background, alpha)
        }
    }

}
