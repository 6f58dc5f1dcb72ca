/*
 * Carries the common push payload fields that Gson fills from JSON, with empty defaults for any
 * missing field; being Serializable, an instance can be put into a Bundle or Intent extra.
 */
package com.dalritro.pipi.wallpaper.push

import androidx.annotation.Keep
import unnamed.StringCodec
import java.io.Serializable

@Keep
open class JpushCustomBean: Serializable {
    //消息id
    var messageId:String = ""
    //通知背景图
    var backgroundImage:String = ""
    //通知背景颜色
    var backgroundColor:String = ""
    //文案id
    var copywritingId:String = ""
    //图片数据
    var imageArrList:ArrayList<String> = ArrayList()
    //跳转页面
    var targetPage:Int = 0

    /**
     * Writes a decoded label before each field; imageArrList prints via ArrayList.toString, for
     * example [a.jpg, b.jpg].
     */
    override fun toString(): String {
        return ("${StringCodec.decode("")}$messageId" +
                "${StringCodec.decode("")}$backgroundImage" +
                "${StringCodec.decode("")}$backgroundColor" +
                "${StringCodec.decode("")}$copywritingId" +
                "${StringCodec.decode("")}$imageArrList" +
                "${StringCodec.decode("")}$targetPage)")
    }
}
