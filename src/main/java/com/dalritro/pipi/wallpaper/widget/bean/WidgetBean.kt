/*
 * Holds one placed widget's settings: code, name, images, grid size, text colour and optional
 * custom data. It is Serializable and kept by @Keep, and appWidgetId is -1 until a real id is set.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.push.WidgetCustomBean
import java.io.Serializable
import unnamed.StringCodec

@Keep
class WidgetBean (var appWidgetId: Int = -1): Serializable {
    var code: String? = ""
    var name: String? = ""
    /**
     * Renaming the getter to coverUrlValue lets the explicit getCoverUrl below exist without a JVM
     * signature clash.
     */
    @get:JvmName("coverUrlValue") var coverUrl: String? = ""
    fun getCoverUrl() = coverUrl
    var rowNum = 0
    var colNum = 0

    var textColor: String? = ""

    var previewUrl: String? = ""

    var customBean: WidgetCustomBean? = null

    /**
     * textColor and customBean are not printed.
     */
    override fun toString(): String {
        return StringCodec.decode("") + appWidgetId +
                StringCodec.decode("") + code +
                StringCodec.decode("") + name +
                StringCodec.decode("") + coverUrl +
                StringCodec.decode("") + rowNum +
                StringCodec.decode("") + colNum +
                StringCodec.decode("") + previewUrl + ")"
    }
}
