/*
 * Parses one string field of a successful response into a HomeDayRecommendInfo with Gson. callback
 * runs only when the result is not null. Failed requests are ignored.
 */
package com.dalritro.pipi.wallpaper.home

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo

import org.json.JSONObject

import unnamed.Callback2
import unnamed.NetRequest.NetRequestListener
import unnamed.StringCodec

class HomePresenterCallback23(private val callback: Callback2<HomeDayRecommendInfo>) :
    NetRequestListener {
    override fun onSuccess(json: JSONObject?) {
        val response = GsonUtils.fromJson(
                json?.optString(StringCodec.decode("SVBHVA==")),
                HomeDayRecommendInfo::class.java
        )
        response?.let {
            callback.call(it)
        }
    }

    /**
     * Left empty, so on an error the callback never runs and the caller gets no signal.
     */
    override fun onFailure2(json: JSONObject?) {}
}
