/*
 * Receives callbacks from the JPush SDK and mostly logs them through Tag. Only two callbacks do
 * more: registration hands the new ID to PushManager.saveRegistrationId, and custom messages go on
 * to CustomMessageHandler.handleMessage once both the context and the message are known to be
 * non-null.
 */
package com.dalritro.pipi.wallpaper.push

import android.content.Context
import android.content.Intent

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.dalritro.pipi.wallpaper.base.constants.Tag

import org.json.JSONException

import unnamed.CustomMessageHandler
import unnamed.PushManager
import unnamed.StringCodec

class WallpaperJPushReceiver : JPushMessageReceiver() {

    /**
     *注册成功
     */
    override fun onRegister(context: Context?, registrationId: String?) {
        Tag.logInfo(Tag.logTag, StringCodec.decode("") + registrationId)

        // The !! throws a NullPointerException if the SDK reports a null ID, so this line runs
        // only after the log line above has already been written.
        PushManager.saveRegistrationId(registrationId!!)
    }

    /**
     * 指令消息
     */
    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        // Kotlin string concatenation turns a missing message or command into the text null, so
        // this line logs and never throws.
        Tag.logInfo(Tag.logTag, StringCodec.decode("") + cmdMessage?.cmd)
    }

    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        Tag.logInfo(Tag.logTag, StringCodec.decode(""))
    }

    /**
     * 自定义推送收到回调
     */
    @Throws(JSONException::class)
    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        // Both guards return silently, so CustomMessageHandler only ever receives a non-null
        // context and message.
        if (context == null) {
            return
        }
        if (customMessage == null) {
            return
        }
        Tag.logVerbose(
            Tag.logTag,
            StringCodec.decode("") + customMessage.toString()
        )
        CustomMessageHandler.handleMessage(context, customMessage)
    }

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        Tag.logInfo(Tag.logTag, StringCodec.decode(""))
    }

    override fun onMultiActionClicked(context: Context?, intent: Intent?) {
        Tag.logInfo(Tag.logTag, StringCodec.decode(""))
    }
}
