/*
 * Builds and fills a quick-start widget in 2x2, 4x2 or 4x4 size, with the app and size chosen by
 * the WidgetConfig code. createView inflates the layout for the size, bindViews then sets the
 * icons, logo and titles for that app and size, and the other methods restyle the background and
 * text afterwards. bindViews also gathers the view's TextViews into the textViews field, which
 * updateTextColor recolors, so a text color only takes effect after bindViews has run on the same
 * instance.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.strawberry.cmbz.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.StringCodec
import unnamed.TextColorUtil
import unnamed.WidgetConfig
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

/**
 * 快捷启动（支付宝/微信）小组件
 *
 * 支持以下尺寸的展示：
 * - 2x2：基础启动
 * - 4x2
 * - 4x4：多快捷项
 */
class QuickStartAlipayOrWeChatViewLogic {
    /**
     * Filled by bindViews and read by updateTextColor; it lives as long as this object and stays
     * empty until bindViews runs.
     */
    private val textViews = mutableListOf<TextView>()

    /**
     * 创建不同尺寸的布局。
     */
    fun createView(context: Context, firstWidgetConfig: WidgetConfig): View {
        val v:View
        // Both apps share one layout per size; any code that is neither a 42 nor a 44 type,
        // unknown codes included, gets the 22 layout.
        if (firstWidgetConfig.code == WidgetType.Quick_Start_Alipay_42.code || firstWidgetConfig.code == WidgetType.Quick_Start_WeChat_42.code){
            v = LayoutInflater.from(context).inflate(
                com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_42,
                null
            )
        }else if(firstWidgetConfig.code == WidgetType.Quick_Start_Alipay_44.code || firstWidgetConfig.code == WidgetType.Quick_Start_WeChat_44.code){
            v = LayoutInflater.from(context).inflate(
                com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_44,
                null
            )
        }else{
            v = LayoutInflater.from(context).inflate(
                com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_22,
                null
            )
        }
        return v
    }

    fun updateBackgroundAlpha(v: View, numProgress: Int) {
        val bg = v.findViewById<ImageView>(R.id.ivBg)
        // The layout may lack ivBg; then no alpha is applied.
        bg?.let {
            AlphaApplier.applyAlpha(it, numProgress)
        }
    }

    /**
     * 统一的绑定入口
     */
    fun bindViews(context: Context, view: View, widgetConfig: WidgetConfig) {
        WidgetBitmapHelper.collectTextViews(view, textViews)

        // Uses the same size split as createView, so the ids looked up here match the inflated
        // layout; 42 types keep the layout as inflated because bindPlaceholder does nothing.
        when (widgetConfig.code) {
            WidgetType.Quick_Start_Alipay_42.code, WidgetType.Quick_Start_WeChat_42.code -> {
                // 42 占位
                bindPlaceholder(context, view, widgetConfig)
            }

            WidgetType.Quick_Start_Alipay_44.code, WidgetType.Quick_Start_WeChat_44.code -> {
                // 44, 多个按钮
                bindStyle44(context, view, widgetConfig)
            }

            else -> {
                // 默认 22：基础快捷启动
                bindStyle22(context, view, widgetConfig)
            }
        }
    }

    /**
     * Empty, so the 4x2 layout shows only what its XML sets.
     */
    private fun bindPlaceholder(context: Context, view: View, widgetConfig: WidgetConfig) {
    }

    private fun bindStyle22(context: Context, view: View, widgetConfig: WidgetConfig) {
        val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        val ivLogo = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLogo)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)

        // Only Quick_Start_Alipay_22 gets the Alipay set; every other code that reaches here,
        // Quick_Start_WeChat_22 included, gets the WeChat assets.
        when (widgetConfig.code) {
            WidgetType.Quick_Start_Alipay_22.code -> {
                ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_scan)
                ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_alipay_icon)
                tvTitle.setText(StringCodec.decode(""))
            }

            else -> {
                ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_scan)
                ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_wechat_icon)
                tvTitle.setText(StringCodec.decode(""))
            }
        }
    }

    /**
     * Needs the 44 layout to hold all seven ids; if one is missing, findViewById returns null and
     * the first call on that view throws.
     */
    private fun bindStyle44(context: Context, view: View, widgetConfig: WidgetConfig) {
        val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        val ivLogo = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivLogo)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val ivIcon2 = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivIcon2)
        val tvTitle2 = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTitle2)
        val ivIcon3 = view.findViewById<ImageView>(com.dalritro.pipi.wallpaper.R.id.ivIcon3)
        val tvTitle3 = view.findViewById<TextView>(com.dalritro.pipi.wallpaper.R.id.tvTitle3)

        // As in bindStyle22, any code other than Quick_Start_Alipay_44 gets the WeChat set for all
        // three slots.
        when (widgetConfig.code) {
            WidgetType.Quick_Start_Alipay_44.code -> {
                ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_scan)
                ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_alipay_icon)
                tvTitle.setText(StringCodec.decode(""))
                ivIcon2.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_payment)
                tvTitle2.setText(StringCodec.decode(""))
                ivIcon3.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_alipay_payment)
                tvTitle3.setText(StringCodec.decode(""))
            }

            else -> {
                ivIcon.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_scan)
                ivLogo.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.img_widget_quick_start_wechat_icon)
                tvTitle.setText(StringCodec.decode(""))
                ivIcon2.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_buscode)
                tvTitle2.setText(StringCodec.decode(""))
                ivIcon3.setImageResource(com.dalritro.pipi.wallpaper.R.mipmap.ic_widget_quick_start_wechat_payment)
                tvTitle3.setText(StringCodec.decode(""))
            }
        }
    }

    /**
     * 根据背景模式展示默认背景或设置纯色背景。
     */
    fun updateBackground(
        view: View,
        firstBackgroundColorChoose: BackgroundColorChoose,
        defaultBackground: BackgroundColorChoose
    ) {
        // Does nothing when the view has no ivBg.
        val imgBgView = view.findViewById<ImageView?>(R.id.ivBg) ?: return
        // The block, if BackgroundLoader runs it, paints defaultBackground.color as a solid
        // background; Color.parseColor throws IllegalArgumentException for a string it cannot
        // parse.
        BackgroundLoader.load(view.context, imgBgView, firstBackgroundColorChoose) {
            imgBgView.setBackgroundColor(Color.parseColor(defaultBackground.color))
        }
    }

    fun updateTextColor(v: View, colorBean: ColorBean) {
        // Recolors only the TextViews gathered by earlier bindViews calls; the fallback block sets
        // them to white.
        textViews.forEach { textView->
            TextColorUtil.applyColor(textView, colorBean){
                textView.setTextColor(Color.WHITE)
            }
        }
    }
}
