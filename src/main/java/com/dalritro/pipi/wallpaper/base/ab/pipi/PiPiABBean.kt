/*
 * Holds one server-sent A/B experiment record; getAbValue parses configData, which must be a JSON
 * object, and returns one decoded key's value or empty.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import androidx.annotation.Keep
import org.json.JSONObject
import unnamed.StringCodec

@Keep
class PiPiABBean {
    var id: Int = 0
    var code: String = ""
    var configData: String = ""
    var desc: String = ""
    var prdId: String = ""
    var prdSeries: Int = 0
    var status: Int = 0

    fun getAbValue(): String {
        val jsonObject = JSONObject(configData)
        return jsonObject.optString(StringCodec.decode(""), "")
    }
}
