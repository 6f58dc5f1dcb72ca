/*
 * Drives the edit preview for XPanel iOS-style widgets: the dial AppleWatch code uses an
 * XPanelAppleWatchConfig with an avatar, and every other code uses XPanelConfig. The config is
 * read lazily from store once. Each setter calls the base class, writes the value into the config,
 * then has XPanelIOSStyleLogic update the view. bindContent collects text views and refreshes
 * status views, redraws the dial avatar through onTap for the dial code only, then replays
 * background color, alpha and text color. getEditConfigs and onDataEmpty branch on the same dial
 * check, and onDataEmpty sends a tracking event tied to the chosen avatar type.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelAppleWatchConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.AppWatchEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelIOSStyleLogic

import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.WidgetBaseView
import unnamed.WidgetConfig

/**
 * XPanel iOS风格小部件编辑视图提供者
 *
 * 支持文字颜色、背景色和透明度，表盘样式额外支持头像。
 */
class XPanelIOSStyleEditProvider(sg : WidgetConfig):WidgetBaseView(sg){
    // 初始化逻辑处理类
    private val logic = XPanelIOSStyleLogic()

    // 延迟初始化配置，仅在首次访问时执行
    private val configLazy = lazy(){
        // The dial code falls back to a no-argument XPanelAppleWatchConfig, others to defaults
        // built from the code; config's type is the common type of both branches, so avatar access
        // needs a cast.
        val xPanelConfig = when(store.code){
            // 根据小部件类型选择不同的配置类
            WidgetType.XPanel_Dial_AppleWatch.code -> { // 表盘样式
                // 尝试从存储中获取XPanelAppleWatchConfig实例，没有则创建默认配置
                store.getConfig(XPanelAppleWatchConfig::class.java) ?: XPanelAppleWatchConfig()
            }
            else -> { // 其他样式
                // 尝试从存储中获取XPanelConfig实例，没有则创建默认配置
                store.getConfig(XPanelConfig::class.java) ?: XPanelConfig.fromWidgetCode(store.code)
            }
        }
        xPanelConfig
    }

    // 获取配置实例
    private val config by configLazy

    // 表盘样式下根据头像类型上报事件
    override fun onDataEmpty() {
        super.onDataEmpty()
        // The event is only sent when the code is the dial code and the config really is the watch
        // type.
        if (store.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            if (config is XPanelAppleWatchConfig) {
                // 根据头像类型选择事件编码
                val eventCode = when ((config as XPanelAppleWatchConfig).avatar.customAvatarBean.itemType) {
                    0 -> StringCodec.decode("")
                    1 -> StringCodec.decode("")
                    else -> StringCodec.decode("")
                }

                // The event also carries the current widget code and activity name from
                // WidgetDetailAct.activityInfo, with an empty string when that info or its weakly
                // held activity is gone.
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.buildEvent(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        eventCode,  // 添加事件编码
                        WidgetDetailAct.activityInfo?.currentWidgetCode ?: "",
                        label = WidgetDetailAct.activityInfo?.weakAct?.get()?.fetchName() ?: "",
                        widgetCode = store.code
                    )
                )
            }
        }
    }


    // 以JSON格式返回配置信息
    override fun getDisplayName(): String {
        return GsonUtils.toJson(config)
    }

    override fun resolveResourceId(code: String): Int {
        // 根据小部件类型返回不同的布局资源
        return when(code){
            // Apple color 42 and every unlisted code share the color_42 layout; only the dial code
            // gets its own preview.
            WidgetType.XPanel_Apple_Color_42.code -> {
                R.layout.view_widget_xpanel_color_42_1
            }
            WidgetType.XPanel_Dial_AppleWatch.code -> { // 表盘样式
                R.layout.view_widget_xpanel_applewatch_22_1_preview
            }

            else->{ // 默认走普通样式
                R.layout.view_widget_xpanel_color_42_1
            }
        }
    }

    // 保存透明度并调整背景透明度
    override fun setCornerRadius(cr: Int) {
        super.setCornerRadius(cr)
        // Kept in config.alpha so the value survives for getEditConfigs and JSON output.
        config.alpha = cr
        // 调用背景透明度调整方法
        logic.setBackgroundAlpha(view,cr)

    }

    override fun bindContent(context: Context) {
        // 收集所有必要的文本视图组件以便于后续更新
        logic.collectTextViews(view)
        // 刷新所有子项状态
        logic.refreshStatusViews(view,store)
        // 表盘样式需要刷新头像
        if (store.code == WidgetType.XPanel_Dial_AppleWatch.code) {
            // onTap is reused here to draw the avatar from the saved config, not just on a tap.
            onTap()
        }
        // 设置背景颜色
        setBackgroundColorChooser(config.backgroundColor)
        // 设置透明度
        setCornerRadius(config.alpha)
        // 设置文字颜色
        setTextColor3(config.textColor)
    }

    // 设置背景颜色选择器
    override fun setBackgroundColorChooser(bc: BackgroundColorChoose) {
        // The base call comes first, then the config write, then the view update through logic.
        super.setBackgroundColorChooser(bc)
        config.backgroundColor = bc
        logic.updateBackgroundColor( view, bc,store)
    }

    // 设置文字颜色
    override fun setTextColor3(cb: ColorBean) {
        super.setTextColor3(cb)
        config.textColor = cb
        logic.updateTextColor( view, cb,store)
    }

    // 获取自定义头像列表
    override fun getCustomAvatars(): ArrayList<CustomAvatarBean> {
        // The list order is fixed: the itemType -1 entry, then the itemType 0 default, then one
        // itemType 1 entry for each AppWatchEnum value other than Default, in enum order. With
        // three enum values including Default, that gives four entries.
        val customAvatarBean = CustomAvatarBean(itemType = -1)  // 首项
        val defaultItem = CustomAvatarBean(itemType = 0)
        val arrList = arrayListOf(customAvatarBean, defaultItem)
        AppWatchEnum.values().forEach {
            if (it != AppWatchEnum.Default) {
                val customAvatarBean = CustomAvatarBean(resName = it.resName, resId = it.resId, itemType = 1)
                arrList.add(customAvatarBean)
            }
        }
        return arrList
    }

    // 更新表盘头像
    override fun onTap() {
        super.onTap()
        // The whole config is passed, so logic reads the avatar choice from it.
        logic.updateDialAvatar(view, config, store)
    }

    // 根据类型返回不同的编辑配置列表
    override fun getEditConfigs(): List<EditConfig> {
        // The dial list puts the avatar first; after that, both lists give background color, alpha
        // and text color in the same order.
        return if (store.code == WidgetType.XPanel_Dial_AppleWatch.code && config is XPanelAppleWatchConfig) {
                // 苹果手表样式编辑配置
                listOf(
                    (config as XPanelAppleWatchConfig).avatar, // 头像
                    EditConfig.BackgroundColor(config.backgroundColor), // 背景色
                    EditConfig.Alpha(config.alpha), // 透明度
                    EditConfig.TextColor(config.textColor) // 文字颜色
                )
        }else {
                // 默认样式编辑配置
                listOf(
                    EditConfig.BackgroundColor(config.backgroundColor), // 背景色
                    EditConfig.Alpha(config.alpha), // 透明度
                    EditConfig.TextColor(config.textColor)  // 文字颜色
                )
            }
    }
}
