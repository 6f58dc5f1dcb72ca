/*
 * Edit-preview widget view for the smart panel, built on one layout holding an XPanelSmartView and
 * a background image. Settings come from the store or from createDefault. bindContent pushes the
 * avatar, text, text colour, background and alpha into the view through the same overridden
 * setters the editor calls, and each setter also writes its value back into the shared config.
 * smartView is assigned at the start of bindContent. Before that, setters that touch it skip the
 * view update through safe calls, whereas background and alpha look up their image with
 * findViewById. The avatar picker list and an empty-data tracking event are also built here.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelSmartConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.XPanelSmartView
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import unnamed.AlphaApplier
import unnamed.BackgroundLoader
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.WidgetBaseView
import unnamed.WidgetConfig

class XPanelSmartEditProvider(widgetConfig: WidgetConfig): WidgetBaseView(widgetConfig) {
    override fun resolveResourceId(widgetType: String): Int {
        // Every widget type string maps to the same layout.
        return R.layout.view_widget_xpanel_smart_42_1
    }

    /**
     * This uses the stored config, or fresh defaults when nothing was saved; it is read on first
     * access.
     */
    private val configLazy = lazy { 
        store.getConfig(XPanelSmartConfig::class.java)
            ?: XPanelSmartConfig.createDefault()
    }
    private val config by configLazy

    override fun getDisplayName(): String = GsonUtils.toJson(config)

    override fun setCornerRadius(alpha: Int) {
        super.setCornerRadius(alpha)
        config.alpha = alpha  // 保存到配置
        // The background ImageView id comes from com.strawberry.cmbz.R, not the app's own R class.
        val bg = view.findViewById<ImageView>(com.strawberry.cmbz.R.id.bg)
        AlphaApplier.applyAlpha(bg, config.alpha)
    }

    override fun bindContent(context: Context) {
        // This must run first, because onTap, showProgress and setTextColor3 update only through
        // smartView and do nothing while it is null.
        smartView = view.findViewById<XPanelSmartView>(R.id.smartView)
        // onTap applies the saved avatar, and showProgress shows the saved text.
        onTap()
        showProgress()
        setTextColor3(config.textColor)
        setBackgroundColorChooser(config.backgroundColor)
        setCornerRadius(config.alpha)

        // The battery indicator is fed from the device status modeValue at bind time only.
        val deviceStatus = NewAppWidgetManager.getDeviceStatus()
        smartView?.setBattery(deviceStatus.modeValue)
    }

    override fun setBackgroundColorChooser(choose: BackgroundColorChoose) {
        super.setBackgroundColorChooser(choose)
        config.backgroundColor = choose
        val bg = view.findViewById<ImageView>(com.strawberry.cmbz.R.id.bg)
        // A default config is built only to supply the fallback background resource.
        val defaultConfig = XPanelSmartConfig.createDefault()
        // The trailing lambda sets the default background's resId on bg; when it runs is decided
        // by BackgroundLoader.
        BackgroundLoader.loadBackground(view.context, bg, config.backgroundColor) {
            bg.setImageResource(defaultConfig.backgroundColor.resId)
        }
    }

    override fun setTextColor3(bean: ColorBean) {
        super.setTextColor3(bean)
        config.textColor = bean
        val defaultConfig = XPanelSmartConfig.createDefault()
        // A disabled colour still gets stored in config, but the view shows the default config's
        // text colour instead.
        if (bean.disable) {
            smartView?.setTextColor(defaultConfig.textColor.color)
        } else {
            smartView?.setTextColor(bean.color)
        }
    }

    /**
     * The progress hook is reused to display the configured text.
     */
    override fun showProgress() {
        super.showProgress()
        smartView?.setText(config.text.text)
    }

    override fun getCustomAvatars(): ArrayList<CustomAvatarBean> {
        // The list order is one itemType -1 entry, one itemType 0 entry, then one itemType 1 entry
        // per CustomAvatarEnum value with its resName and resId. For example, three enum values
        // give five entries.
        val cabs = ArrayList<CustomAvatarBean>()
        val cab_free = CustomAvatarBean(
            itemType = -1,
        )
        val cab_gift = CustomAvatarBean(
            itemType = 0,
        )
        cabs.add(cab_free)
        cabs.add(cab_gift)
        CustomAvatarEnum.values().forEach { cab ->
            val cb = CustomAvatarBean(
                resName = cab.resName,
                resId = cab.resId,
                itemType = 1,
            )
            cabs.add(cb)
        }
        return cabs
    }

    /**
     * The tap hook re-applies the avatar currently held in config.
     */
    override fun onTap() {
        super.onTap()
        val cab = config.avatar.customAvatarBean
        smartView?.setAvatar(cab)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The avatar and text configs are passed as their own EditConfig objects; the rest are
        // wrapped with current values.
        return listOf(
            config.avatar,    // 头像
            config.text,
            EditConfig.BackgroundColor(config.backgroundColor),  // 背景
            EditConfig.Alpha(config.alpha),                      // 透明度
            EditConfig.TextColor(config.textColor)               // 文字
        )
    }

    /**
     * It stays null until bindContent finds it in the layout.
     */
    var smartView: XPanelSmartView? = null
    override fun onDataEmpty() {
        super.onDataEmpty()
        // 上报埋点
        val imageSource = when {
            config.avatar.customAvatarBean.resName == CustomAvatarEnum.Default.resName -> StringCodec.decode("")
            config.avatar.customAvatarBean.itemType == -1 -> StringCodec.decode("")
            config.avatar.customAvatarBean.itemType == 0 -> StringCodec.decode("")
            else -> StringCodec.decode("")
        }
        val text = config.text.text
        
        // The event carries the avatar source label as detail, the configured text as content, the
        // unlock way (falling back to an empty string) and the widget code as scene value.
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                detail = imageSource,
                unlockWay = WidgetDetailAct.activityInfo?.weakAct?.get()?.getUnlockWay() ?: "",
                content = text,
                sceneValue = store.code
            )
        )
    }
}
