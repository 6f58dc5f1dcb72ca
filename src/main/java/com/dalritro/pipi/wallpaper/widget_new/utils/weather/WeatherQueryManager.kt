/*
 * Keeps a registry of weather requests keyed by integer id, gets a location when a request has
 * none, then fetches weather, caches the result and calls the request's listener. requestWeather
 * stores or keeps a request and then either starts the repeating timer, whose first run fires at
 * once and dispatches every idle request, or dispatches only that id. cancelRequest drops the
 * request and its cached result, and stops the timer once no requests remain. Dispatch marks the
 * id in activeIds so timer passes skip it until the location or weather callback releases it. The
 * private constructor leaves the lazily created shared instance as the only way in.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils.weather

import androidx.annotation.IntRange
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.bean.LocationBean
import java.util.Enumeration
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import unnamed.Logger4
import unnamed.StringCodec
import unnamed.TimerScheduler

/**
 * 天气查询管理器
 * - 支持外部注册监听请求[requestWeather]
 * - 内部支持定时30分钟定时刷新[startTimer]
 * - 追加满足条件的请求会加入到[requests]，[requests]为空时，自动停止刷新
 * - 支持根据请求id取消[cancelRequest]
 */
class WeatherQueryManager private constructor() {

    /**
     * 请求数据封装
     */
    data class WeatherRequest(
        val id: Int,
        var bean: LocationBean?,
        val retryCount: Int = 1,
        val listener: ResultListener
    )

    /**
     * 结果监听
     */
    interface ResultListener {
        /**
         * Delivered through TimerScheduler, and only if the id is still registered at delivery
         * time.
         */
        fun onResult(id: Int, result: WeatherFetcher.LocationWeather)
    }

    /**
     * Entries stay until cancelRequest, and whether this map is empty decides whether the refresh
     * timer runs.
     */
    private val requests = ConcurrentHashMap<Int, WeatherRequest>()
    /**
     * dispatchRequest adds the id, and every ending path (request gone, no location, location
     * failed, weather returned) removes it.
     */
    private val activeIds = CopyOnWriteArraySet<Int>() // 当前正在执行的请求id
    /**
     * Holds the last successful weather per id; each success overwrites it, and only cancelRequest
     * clears it.
     */
    private val results = ConcurrentHashMap<Int, WeatherFetcher.LocationWeather>() // 缓存的结果
    private var refreshTimer: Timer? = null

    /**
     * 获取已缓存的结果
     */
    fun getResult(id: Int): WeatherFetcher.LocationWeather? {
        // Null until the first successful weather result for the id, or after cancelRequest.
        return results[id]
    }

    /**
     * 请求获取天气信息
     */
    fun requestWeather(
        id: Int, bean: LocationBean?,
        @IntRange(from = 1, to = 15) retryCount: Int = 1,
        listener: ResultListener
    ) {
        val oldRequest = requests[id]
        // An equal bean keeps the existing request, so the retryCount and listener passed in this
        // call are not used.
        if (oldRequest != null && oldRequest.bean == bean) {
            Logger4.debug(TAG, StringCodec.decode("") + id)
        } else {
            Logger4.debug(
                TAG,
                StringCodec.decode("") + id + StringCodec.decode("") + (bean == null) +
                        StringCodec.decode("") + retryCount + StringCodec.decode("") + bean
            )
            // Replaces any earlier request for the id, along with its listener.
            requests[id] = WeatherRequest(id, bean, retryCount, listener)
        }
        // 定时器执行逻辑
        if (requests.isNotEmpty() && !isTimerRunning()) {
            startTimer()
        } else {
            dispatchRequest(id)
        }
    }


    /**
     * 取消请求数据
     */
    fun cancelRequest(id: Int) {
        Logger4.debug(TAG, StringCodec.decode("") + id)
        requests.remove(id)
        // Clearing the cache here makes getResult return null for a cancelled id.
        results.remove(id)
        if (requests.isEmpty() && isTimerRunning()) {
            stopTimer()
        }
    }

    /**
     * 执行指定id的请求，无地理信息时从请求地理位置开始
     */
    private fun dispatchRequest(id: Int) {
        var wr: WeatherRequest?
        Logger4.debug(TAG, StringCodec.decode("") + id + StringCodec.decode(""))
        // Returns early if the id was cancelled before dispatch.
        wr = requests[id] ?: return
        // Marked before any async work starts, so a timer pass running meanwhile skips this id.
        activeIds.add(id)
        // 有地理信息直接请求天气，无地理信息请求地理信息
        if (wr.bean != null) {
            fetchWeather(id)
            return
        }
        // 请求地理位置信息
        requestLocation(id)
    }


    /**
     * 请求地理位置信息
     */
    private fun requestLocation(id: Int) {
        Logger4.debug(TAG, StringCodec.decode("") + id + StringCodec.decode(""))
        val wr = requests[id]

        if (wr == null) {
            removeActiveId(id)
            return
        }

        // 调用定位API
        val locationFetcher = LocationFetcher(MainApplication.getCurrentApplication().applicationContext)
        // The location is not saved into the request, so a request without a bean asks for a
        // location on every dispatch.
        locationFetcher.requestLocation { result ->
            onLocationResult(id, this, result)
        }
    }

    /**
     * 请求天气数据
     * @param locationBean 地理信息，为null时使用请求中的地理信息
     */
    private fun fetchWeather(id: Int, locationBean: LocationBean? = null) {
        Logger4.debug(TAG, StringCodec.decode("") + id + StringCodec.decode(""))
        // The request may have been cancelled while the location was being fetched.
        val wr = requests[id] ?: run {
            removeActiveId(id)
            return
        }
        val context = MainApplication.getCurrentApplication().applicationContext
        val weatherFetcher = WeatherFetcher(context)

        // A freshly fetched location wins over the stored bean; if both are null the id is
        // released and nothing is fetched.
        val bean: LocationBean = locationBean ?: wr.bean ?: run {
            Logger4.debug(TAG, StringCodec.decode("") + id + StringCodec.decode(""))
            removeActiveId(id)
            return
        }

        weatherFetcher.fetchWeather(bean, wr.retryCount) { result ->
            onWeatherResult(id, this, wr, result)
        }
    }

    /**
     * 分发所有请求考虑自动定时刷新
     */
    private fun dispatchPendingRequests() {
        // ConcurrentHashMap's key enumeration tolerates requests being added or removed while this
        // loop runs.
        val keys: Enumeration<Int> = requests.keys()
        while (keys.hasMoreElements()) {
            val key = keys.nextElement()
            // Skips in-flight ids, plus keys removed after the enumeration saw them.
            if (!activeIds.contains(key) && requests.get(key) != null) {
                dispatchRequest(key)
            }
        }
    }

    /**
     * 移除正在执行的请求id
     */
    private fun removeActiveId(id: Int) {
        activeIds.remove(id)
    }


    /**
     * 是否正在运行
     */
    fun isTimerRunning(): Boolean {
        // Reports whether a timer is scheduled, not whether a refresh is executing right now.
        return refreshTimer != null
    }

    private fun startTimer() {
        // 避免重复创建
        if (refreshTimer != null) {
            stopTimer()
        }
        // Period 1800000 ms is 30 minutes, and each run happens on the Timer's own background
        // thread.
        refreshTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    dispatchPendingRequests()
                }
            }, 0, REFRESH_INTERVAL)
        }
        Logger4.debug(TAG, StringCodec.decode(""))
    }

    private fun stopTimer() {
        refreshTimer?.cancel()
        // Clearing the field lets the next requestWeather start a new timer.
        refreshTimer = null
        Logger4.debug(TAG, StringCodec.decode(""))
    }

    companion object {
        const val REFRESH_INTERVAL = 1800000L

        @JvmField
        val TAG: String = StringCodec.decode("")

        /**
         * SYNCHRONIZED ensures that concurrent first accesses still create only one manager.
         */
        val instance: WeatherQueryManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WeatherQueryManager()
        }
        fun getInstanceLazy() = instance

        // ============= 私有静态方法 ==============

        /**
         * 接收到定位信息结果
         * @param result 获取失败时为失败结果
         */
        private fun onLocationResult(
            id: Int,
            instance: WeatherQueryManager,
            result: Result<LocationBean>
        ) {
            val locationBean = result.getOrNull()
            if (locationBean != null) {
                Logger4.debug(TAG, StringCodec.decode("") + id + StringCodec.decode("") + locationBean)
                // The fetched location goes straight to fetchWeather and is not written into
                // wr.bean.
                instance.fetchWeather(id, locationBean)
            } else {
                Logger4.debug(TAG, StringCodec.decode("") + id + StringCodec.decode(""))
                // Releasing the id lets the next timer pass retry the whole location step.
                instance.removeActiveId(id)
            }
        }

        /**
         * 接收到天气数据结果
         */
        private fun onWeatherResult(
            id: Int,
            instance: WeatherQueryManager,
            wr: WeatherRequest,
            result: Result<WeatherFetcher.LocationWeather>
        ) {
            val retWeather = result.getOrNull()
            if (retWeather != null) {
                Logger4.debug(TAG, StringCodec.decode("") + id + StringCodec.decode("") + retWeather)
                // Cached before notifying, so a listener calling getResult already sees the new
                // value.
                instance.results.put(id, retWeather)
                TimerScheduler.schedule {
                    // 通知外部
                    notifyResult(instance, id, retWeather)
                }
            } else {
                // On failure the cache is left alone, so any earlier result remains.
                Logger4.debug(TAG, StringCodec.decode("") + wr.id + StringCodec.decode(""))
            }
            // Released on success and failure alike, after the notification has been scheduled.
            instance.removeActiveId(id)
        }

        /**
         * 回调通知
         */
        private fun notifyResult(
            instance: WeatherQueryManager,
            id: Int,
            retWeather: WeatherFetcher.LocationWeather
        ) {
            // Looked up again at delivery: a cancelled id gets no callback, and a request replaced
            // meanwhile notifies its newer listener.
            val localWr = instance.requests[id]
            if (localWr != null) {
                localWr.listener.onResult(id, retWeather)
            }
        }
    }


}
