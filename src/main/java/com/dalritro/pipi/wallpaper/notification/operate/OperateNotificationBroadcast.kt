/*
 * Receives broadcasts fired by notification actions and routes each one, by an integer type extra,
 * to one of four handlers. Every handler writes a log line, and all but the timed-switch handler
 * also record a tracking event through trackEvent. The handlers then act through
 * OverlayController, and the sound handler also saves a flag and starts or stops the wallpaper
 * service. The receiver keeps no state, so each broadcast is handled on its own.
 */
package com.dalritro.pipi.wallpaper.notification.operate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import unnamed.EventTracker
import unnamed.OverlayController
import unnamed.StringCodec

class OperateNotificationBroadcast : BroadcastReceiver() {

    /**
     * 处理Notification发起的操作请求
     * @param context Context 广播上下文
     * @param intent Intent 携带请求类型和参数的Intent
     */
    override fun onReceive(context: Context, intent: Intent) {
        // A missing extra gives -1, and a type that matches none of the four enum ids is ignored.
        val mType = intent.getIntExtra(StringCodec.decode(""), -1)
        if (mType == PendingIntentEnum.Sound.getId()) {
            handleSoundToggle(context, intent)
        } else if (mType == PendingIntentEnum.SwitchPreview.getId()) {
            handleSwitchPreview()
        } else if (mType == PendingIntentEnum.TimeSwitchPreview.getId()) {
            handleTimeSwitchPreview()
        } else if (mType == PendingIntentEnum.LayoutBackground.getId()) {
            handleLayoutBackground()
        }
    }

    /**
     * 点击静音或者取消静音
     * @param context Context 上下文
     * @param intent Intent 携带开关参数的Intent
     */
    private fun handleSoundToggle(context: Context, intent: Intent) {
        Tag.logDefault(StringCodec.decode(""))
        trackEvent(StringCodec.decode(""))
        // The flag defaults to false, so a broadcast without it takes the else branch: the flag is
        // saved as false, the overlay is shown and the service is stopped.
        val mIsSilent = intent.getBooleanExtra(StringCodec.decode(""), false)
        // When true, the three steps are the mirror image: the flag is saved as true, the overlay
        // is hidden and the service is started.
        if (mIsSilent) {
            WallPaperModuleHelper.saveIsNotifyEnabled(true)
            OverlayController.setOverlayVisible(false)
            // 手动控制壁纸服务状态
            VideoWallpaperService.CONTROL.startService(context)
        } else {
            WallPaperModuleHelper.saveIsNotifyEnabled(false)
            OverlayController.setOverlayVisible(true)
            VideoWallpaperService.CONTROL.stopService(context)
        }
    }

    /**
     * 处理布局背景
     */
    private fun handleLayoutBackground() {
        Tag.logDefault(StringCodec.decode(""))
        trackEvent(StringCodec.decode(""))
        OverlayController.restartApp()
    }

    /**
     * 处理下一个
     */
    private fun handleSwitchPreview() {
        Tag.logDefault(StringCodec.decode(""))
        trackEvent(StringCodec.decode(""))
        OverlayController.refresh()
    }

    /**
     * 处理定时切换
     */
    private fun handleTimeSwitchPreview() {
        Tag.logDefault(StringCodec.decode(""))
        // Unlike the other handlers, this path records no tracking event.
        OverlayController.showOverlay()
    }

    private fun trackEvent(eventType: String) {
        // Page, module and identifier are fixed for every notification event, so events differ
        // only in the type passed by the caller.
        val milky = EventTracker.copy(
            page = StringCodec.decode(""),
            module = StringCodec.decode(""),
            identifier = StringCodec.decode(""),
            type = eventType
        )
        EventTracker.track(StringCodec.decode(""), milky)
    }
}
