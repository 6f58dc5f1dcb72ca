/*
 * Provides the edit-screen view for a desktop audio widget, keeping one DesktopAudioConfig that is
 * read from the store, or built from defaults for store.code, on first use. Each setter changes
 * one field of that shared config and asks DesktopAudioViewLogic to redraw only that aspect on the
 * current view. bindContent applies every aspect at once. onDataEmpty reports the chosen voice and
 * avatar to EventTracker.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.WidgetBaseView
import unnamed.WidgetConfig

class DesktopAudioEditProvider(widgetConfig: WidgetConfig) : WidgetBaseView(widgetConfig) {
    private val viewLogic = DesktopAudioViewLogic()

    /**
     * Built once on first access and shared by every method, so edits pile up in this one object
     * instead of being reloaded.
     */
    private val config by lazy {
        store.getConfig(DesktopAudioConfig::class.java) ?: DesktopAudioConfig.getDefaultConfig(store.code)
    }

    /**
     * Serializes the whole config to JSON with Gson, so the result changes after any setter runs.
     */
    override fun getDisplayName(): String = GsonUtils.toJson(config)

    /**
     * Only the Creativity_DesktopAudio_42 code selects the _42_1 layout; any other size string
     * falls back to _22_1.
     */
    override fun resolveResourceId(widgetSize: String): Int {
        return if (widgetSize == WidgetType.Creativity_DesktopAudio_42.code) {
            R.layout.view_widget_desktop_audio_42_1
        } else {
            R.layout.view_widget_desktop_audio_22_1
        }
    }

    override fun onDataEmpty() {
        super.onDataEmpty()
        val audioConfig = config.desktopAudio
        // A local voice reports a fixed label rather than voiceName, and a null from either branch
        // becomes an empty string.
        val speakerName = if (audioConfig.voice.localVoice) {
            StringCodec.decode("")
        } else {
            audioConfig.voice.voiceName
        } ?: ""

        // Item types -1, 0 and 1 each get their own label, and every other value shares one.
        val avatarType = when (audioConfig.avatar.itemType) {
            -1 -> StringCodec.decode("")
            0 -> StringCodec.decode("")
            1 -> StringCodec.decode("")
            else -> StringCodec.decode("")
        }
        // Report the current widget settings
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                from = StringCodec.decode(""),
                pageName = StringCodec.decode(""),
                pageId = StringCodec.decode(""),
                pagetag = StringCodec.decode(""),
                speakerName = speakerName,
                displayName = avatarType,
                actionTag = WidgetDetailAct.activityInfo?.weakAct?.get()?.fetchName() ?: "",
                clockType = audioConfig.componentText +
                        StringCodec.decode("") +
                        audioConfig.messageText,
                note = store.config,
            )
        )
    }

    /**
     * The incoming value is stored as alpha and applied through updateAlpha, not as a corner
     * radius.
     */
    override fun setCornerRadius(cornerRadius: Int) {
        config.alpha = cornerRadius
        viewLogic.updateAlpha(view, view.context, config)
    }

    override fun setBackgroundColorChooser(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        // A fresh default config is built on every call and passed beside the edited one.
        val originConfig = DesktopAudioConfig.getDefaultConfig(store.code)
        viewLogic.updateBackground(view, view.context, config, originConfig)
    }

    override fun setTextColor3(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(view, view.context, config)
    }

    override fun refreshPreview() {
        viewLogic.updateAvatar(view, config)
    }

    /**
     * Applies avatar, background, text colour and alpha in one pass, whereas each setter refreshes
     * only its own aspect.
     */
    override fun bindContent(context: Context) {
        val dbConfig = DesktopAudioConfig.getDefaultConfig(store.code)
        viewLogic.updateAvatar(view, config)
        viewLogic.updateBackground(view, context, config, dbConfig)
        viewLogic.updateTextColor(view, context, config)
        viewLogic.updateAlpha(view, context, config)
    }

    /**
     * The desktopAudio section is itself an EditConfig; the other three wrap the current config
     * values at call time.
     */
    override fun getEditConfigs(): List<EditConfig> {
        val audioConfig = config.desktopAudio
        return listOf(
            audioConfig,
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor),
        )
    }
}
