/*
 * Shares a web page card to WeChat. shareToWeChat builds a message with a fixed title and
 * description, a 150×150 PNG thumbnail scaled from the app icon, and a time-stamped transaction
 * id. It sends the message through one lazily created IWXAPI bound to the current application. A
 * scene of 1 targets the timeline; any other value targets a chat session.
 */
package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import java.io.ByteArrayOutputStream
import unnamed.StringCodec

/**
 * 微信分享工具类
 */
object ShareManager {

    private val shareTitle: String = StringCodec.decode("")

    private val shareDescription: String = StringCodec.decode("")

    /**
     * Created on the first share, so the application must exist by then.
     */
    private val api: IWXAPI by lazy {
        WXAPIFactory.createWXAPI(
            MainApplication.getCurrentApplication(),
            StringCodec.decode(""),
            false
        )
    }

    /**
     * A null type yields only the current millis; otherwise the type is prefixed.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) {
            System.currentTimeMillis().toString()
        } else {
            type + System.currentTimeMillis()
        }
    }

    /**
     * PNG is lossless, so quality 100 changes nothing; recycling waits until compress has read the
     * pixels.
     */
    private fun bitmapToBytes(bmp: Bitmap, needRecycle: Boolean): ByteArray {
        val output = ByteArrayOutputStream()
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
        if (needRecycle) bmp.recycle()
        val result = output.toByteArray()
        try {
            output.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * 分享到微信好友/朋友圈
     *
     * @param scene 0=微信好友 1=朋友圈
     */
    fun shareToWeChat(context: Context, scene: Int = 0) {
        val webpage = WXWebpageObject()
        webpage.webpageUrl = ""

        val msg = WXMediaMessage(webpage)
        msg.title = shareTitle
        msg.description = shareDescription

        val bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.icon)
        val thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true)
        // The original is freed here; the scaled copy is freed inside bitmapToBytes.
        bitmap.recycle()
        msg.thumbData = bitmapToBytes(thumbBmp, true)

        val req = SendMessageToWX.Req()
        req.transaction = buildTransaction(StringCodec.decode(""))
        req.message = msg
        req.scene = when (scene) {
            1 -> SendMessageToWX.Req.WXSceneTimeline
            else -> SendMessageToWX.Req.WXSceneSession
        }
        api.sendReq(req)
    }
}
