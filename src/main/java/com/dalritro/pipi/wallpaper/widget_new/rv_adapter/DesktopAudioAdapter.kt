/*
 * Renders the desktop voice widget in a 4x2 or 2x2 form, chosen by the config code. The configured
 * view is drawn into a bitmap, and a click broadcast is wired to AppWidget22Provider. handleIntent
 * reacts to that broadcast by playing the configured local voice file and showing a desktop
 * overlay. The voicePlayed flag links the two paths: it is set when playback starts and cleared
 * when the player reports STATE_ENDED, and clicks that arrive while it is set are ignored.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import com.google.android.exoplayer2.Player
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.DesktopAudioViewLogic
import unnamed.AudioPlayer
import unnamed.DesktopOverlayManager
import unnamed.StringCodec
import unnamed.WidgetAdapter
import unnamed.WidgetConfig
import unnamed.WidgetRequest
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

/**
 * 创意2.2/4.2小组件-桌面语音
 */
class DesktopAudioAdapter(widgetId: Int, widgetConfig: WidgetConfig) : WidgetAdapter(widgetId, widgetConfig, false) {
    // 语音播放中，播放结束前忽略点击
    private var voicePlayed = false
    private val viewLogic = DesktopAudioViewLogic()
    /**
     * Created on the first click that has a voice path, then reused for later clicks.
     */
    private val audioPlayer by lazy { AudioPlayer() }

    override fun render(
        context: Context,
        appWidgetManager: AppWidgetManager,
        request: WidgetRequest,
        widgetConfig: WidgetConfig,
    ) {
        val inflater = LayoutInflater.from(context)
        // The layout and config come from the adapter's own widgetConfig property; the
        // widgetConfig parameter of render is not read.
        val view = if (this.widgetConfig.code == WidgetType.Creativity_DesktopAudio_42.code) {
            inflater.inflate(R.layout.view_widget_desktop_audio_42_1, null)
        } else {
            inflater.inflate(R.layout.view_widget_desktop_audio_22_1, null)
        }
        //获取自定义数据
        var customConfig = this.widgetConfig.getConfig(DesktopAudioConfig::class.java)
        if (customConfig == null) {
            customConfig = DesktopAudioConfig.getDefaultConfig(this.widgetConfig.code)
        }
        val defaultConfig = DesktopAudioConfig.getDefaultConfig(this.widgetConfig.code)
        //刷新页面
        //文字处理
        viewLogic.updateAvatar(view, customConfig)
        //头像处理
        viewLogic.updateBackground(view, context, customConfig, defaultConfig)
        //逐字处理
        viewLogic.updateTextColor(view, context, customConfig)
        //背景处理
        viewLogic.updateAlpha(view, context, customConfig)

        //加载背景底图
        val remoteViews = createRemoteViews(
            context,
            if (this.widgetConfig.code == WidgetType.Creativity_DesktopAudio_42.code) {
                // The template follows the same 4x2/2x2 choice as the inflated view, so the bitmap
                // and its host layout match.
                R.layout.layout_widget_custom_remote_temple_42
            } else {
                R.layout.layout_widget_custom_remote_temple_22
            }
        )
        val bitmap = WidgetBitmapHelper.viewToWidgetBitmap(view, this.widgetConfig)
        remoteViews.setImageViewBitmap(com.strawberry.cmbz.R.id.bg, bitmap)
        //设置事件
        val requestCode = widgetId + 1000
        val clickIntent = Intent(context, AppWidget22Provider::class.java)
        clickIntent.putExtra(StringCodec.decode(""), widgetId)
        clickIntent.action = ACTION_DESKTOP_AUDIO
        val clickPendingIntent = PendingIntent.getBroadcast(context, requestCode, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        remoteViews.setOnClickPendingIntent(com.strawberry.cmbz.R.id.rootView, clickPendingIntent)
        appWidgetManager.updateAppWidget(widgetId, remoteViews)
    }

    override fun handleIntent(context: Context, intent: Intent) {
        if (intent.action == ACTION_DESKTOP_AUDIO) {
            // While a voice is still playing, further clicks are dropped.
            if (voicePlayed) return
            // Returns -1 when the extra is missing, and the next line then returns unless this
            // adapter's widgetId equals that value.
            val widgetId = intent.getIntExtra(StringCodec.decode(""), -1)
            // Every adapter may receive the broadcast, but only the one whose widget was tapped
            // goes on.
            if (widgetId != this.widgetId) return
            //获取自定义数据
            var customConfig = widgetConfig.getConfig(DesktopAudioConfig::class.java)
            if (customConfig == null) {
                customConfig = DesktopAudioConfig.getDefaultConfig(widgetConfig.code)
            }
            val localVoicePath = customConfig.desktopAudio.voice.localVoicePath
            // With an empty path nothing plays, no overlay appears and voicePlayed stays false.
            if (localVoicePath.isNotEmpty()) {
                val player = audioPlayer
                player.play(context, localVoicePath, object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        // Only the ended state clears the flag, which lets the next click play
                        // again.
                        if (playbackState == Player.STATE_ENDED) {
                            voicePlayed = false
                        }
                    }
                })
                DesktopOverlayManager.showDesktopAudioSetting(context, customConfig.desktopAudio)
                // Set in the same call that starts playback, so a second tap before STATE_ENDED
                // returns at the voicePlayed check.
                voicePlayed = true
            }
        }
    }

    companion object {
        /**
         * Exposed as a plain static field so Java code can read the action string directly.
         */
        @JvmField
        val ACTION_DESKTOP_AUDIO = StringCodec.decode("")
    }
}
