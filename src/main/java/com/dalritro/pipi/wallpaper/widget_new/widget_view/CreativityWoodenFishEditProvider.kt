/*
 * Builds the edit preview for wooden-fish widgets, lazily loading a WoodenFishConfig from the
 * store (or a default for store.code) and lazily finding the WoodenFishPreview. Each override
 * forwards its edit to that preview. Setters that carry a value store it in config first, while
 * showProgress and setShowLabel push the matching config field and ignore their arguments. The
 * color setters also pass the matching color from a freshly built default config. The preview
 * lookup needs view inflated from the layout chosen by resolveResourceId before its first access.
 * onDataEmpty reports the current effect, sound and auto-click state to EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.WoodenFishConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.woodenfish.WoodenFishPreview
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.WidgetBaseView
import unnamed.WidgetConfig
import unnamed.WidgetEditListener

class CreativityWoodenFishEditProvider(sg : WidgetConfig) :
    WidgetBaseView(sg) {
    private val configLazy = lazy {
        store.getConfig(WoodenFishConfig::class.java) ?: WoodenFishConfig.createDefault(store.code)
    }
    private val config by configLazy
    /**
     * Resolved once on first access; a later replacement of view would not be looked up again.
     */
    private val previewLazy = lazy { view.findViewById<WoodenFishPreview>(R.id.woodenFishPreview) }
    private val preview: WoodenFishPreview by previewLazy

    override fun onDataEmpty() {
        // The params also carry the source activity's name, or an empty string when no live
        // WidgetDetailAct is held, plus store.code as the widget type.
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                config.specialEffects.effectName,
                config.sound.soundName,
                StringCodec.decode(if (config.autoClick.auto) "" else ""),
                source = WidgetDetailAct.activityInfo?.weakAct?.get()?.fetchName() ?: "",
                widgetType = store.code
            )
        )
    }

    override fun resolveResourceId(s: String): Int {
        // For example, Creativity_WoodenFish2_42 maps to view_widget_woodenfish2_preview_42; any
        // code not matched falls back to the 22 single-fish preview.
        return when (s) {
            WidgetType.Creativity_WoodenFish2_22.code -> R.layout.view_widget_woodenfish2_preview_22
            WidgetType.Creativity_WoodenFish2_42.code -> R.layout.view_widget_woodenfish2_preview_42
            WidgetType.Creativity_WoodenFish_42.code -> R.layout.view_widget_woodenfish_preview_42
            else -> R.layout.view_widget_woodenfish_preview_22
        }
    }

    override fun bindContent(context: Context) {
        // A new default is built on each call and passed to applyConfig as the second argument.
        val oldConfig =
            WoodenFishConfig.createDefault(store.code)
        preview.applyConfig(config, oldConfig)
    }

    override fun setBackgroundColorChooser(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        val oldConfig =
            WoodenFishConfig.createDefault(store.code)
        // The chosen background and the default background go to the preview together.
        preview.setBackgroundColors(choose, oldConfig.backgroundColor)
    }

    override fun setTextColor3(bean: ColorBean) {
        config.textColor = bean
        val oldConfig =
            WoodenFishConfig.createDefault(store.code)
        preview.setTextColors(bean, oldConfig.textColor)
    }

    override fun setCornerRadius(i: Int) {
    }

    override fun showProgress() {
        // Takes no value; it only re-sends the click text already held in config.
        preview.setText(config.clickText.text)
    }

    override fun setShowLabel(z: Boolean) {
        // z is ignored; the preview receives config.autoClick.auto instead.
        preview.setAutoClick(config.autoClick.auto)
    }

    override fun setImagePath(s: String) {
        // The path is not written into config, so the JSON from getDisplayName does not include
        // it.
        preview.loadImage(s)
    }

    override fun setIconStyle(gg: WidgetEditListener) {
    }

    override fun getDisplayName(): String {
        return GsonUtils.toJson(config)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // The first four entries are config fields passed as they stand, while the two colors are
        // wrapped in EditConfig types.
        return listOf(
            config.clickText,
            config.specialEffects,
            config.sound,
            config.autoClick,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.TextColor(config.textColor)
        )
    }
}
