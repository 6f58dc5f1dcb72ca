/*
 * Requests weather for a LocationBean and returns the location paired with the parsed
 * WeatherQueryDto through a Consumer. fetchWeather builds a JSON request from the day count and
 * the location's province, city, district and coordinates. It sends the request through ApiClient
 * and, on success, parses one string field of the response with Gson. A destroy observer on a
 * FragmentActivity context sets destroyed, after which both success and failure results are
 * dropped.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import android.content.Context
import androidx.annotation.IntRange
import androidx.core.util.Consumer
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import com.dalritro.pipi.wallpaper.widget_new.bean.WeatherQueryDto
import org.json.JSONObject
import unnamed.NetRequest
import unnamed.ApiClient
import unnamed.StringDecoder

class WeatherFetcher(private val context: Context) {
    // Set once the hosting activity is destroyed; pending results are then dropped.
    private var destroyed: Boolean = false

    init {
        if (context is FragmentActivity) {
            context.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy(owner: LifecycleOwner) {
                    destroyed = true
                }
            })
        }
    }

    /**
     * Unlike requestLocation, no destroyed check happens before sending, so a request still goes
     * out after destroy; only its result is suppressed.
     */
    fun fetchWeather(location: LocationBean, @IntRange(from = 1, to = 15) day: Int = 1, callback: Consumer<Result<LocationWeather>>) {
        val reqParams = JSONObject()
        reqParams.put(StringDecoder.decode(""), day)
        reqParams.put(StringDecoder.decode(""), location.province)
        reqParams.put(StringDecoder.decode(""), location.city)
        reqParams.put(StringDecoder.decode(""), location.district)
        // Coordinates are sent as strings rather than numbers.
        reqParams.put(StringDecoder.decode(""), location.latitude.toString())
        reqParams.put(StringDecoder.decode(""), location.longitude.toString())
        ApiClient().submitPayloadF(reqParams, object : NetRequest.JsonCallback() {
            override fun onSuccess(result: JSONObject?) {
                if (destroyed) return
                // optString does not return null, so dataStr is null only when result is null; a
                // null parse result still ends in failure below.
                val dataStr = result?.optString(StringDecoder.decode(""))
                val query: WeatherQueryDto? = if (dataStr == null) null else GsonUtils.fromJson(dataStr, WeatherQueryDto::class.java)
                if (query == null) {
                    callback.accept(Result.failure(IllegalStateException(StringDecoder.decode(""))))
                } else {
                    // The request's location is kept with the forecast so the caller knows which
                    // place it belongs to.
                    val rst = LocationWeather(location, query)
                    callback.accept(Result.success(rst))
                }
            }

            // errorInfo is ignored; every server failure becomes the same exception type.
            override fun onFailure2(errorInfo: JSONObject?) {
                if (destroyed) return
                callback.accept(Result.failure(IllegalStateException(StringDecoder.decode(""))))
            }
        })
    }

    data class LocationWeather(val location: LocationBean, val query: WeatherQueryDto)
}
