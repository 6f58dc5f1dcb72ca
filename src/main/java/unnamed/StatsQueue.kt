package unnamed

import com.blankj.utilcode.util.SPUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONArray
import org.json.JSONObject

/**
 * The stats code behind EventTracker: each event goes to Sensors Analytics and into a stored queue, which is sent to
 * the API server (StatsApi.upload); sent events leave the queue only after the server accepted them, so a failed
 * upload keeps them for the next flush.
 */
object StatsQueue : EventTracker.Listener {
    private const val KEY = "pending"
    private val store get() = SPUtils.getInstance("stats_queue")
    @Volatile private var sending = false

    fun start() {
        EventTracker.removeListener(this)
        EventTracker.addListener(this)
    }

    override fun onEvent(event: EventTracker.Event) {
        val properties = JSONObject(event.params.filterValues { it != null })
        runCatching { SensorsDataAPI.sharedInstance().track(event.name, properties) }
        enqueue(JSONObject().put("event", event.name).put("properties", properties).put("time", System.currentTimeMillis()))
        flush()
    }

    @Synchronized
    fun pending(): JSONArray = JSONArray(store.getString(KEY, "[]"))

    @Synchronized
    private fun enqueue(event: JSONObject) {
        store.put(KEY, pending().put(event).toString())
    }

    @Synchronized
    private fun removeFirst(count: Int) {
        val all = pending()
        val rest = JSONArray()
        for (i in count until all.length()) rest.put(all.get(i))
        store.put(KEY, rest.toString())
    }

    fun flush() {
        if (sending) return
        val batch = pending()
        if (batch.length() == 0) return
        sending = true
        StatsApi().upload(JSONObject().put("events", batch), object : NetRequest.NetRequestListener {
            override fun onSuccess(response: JSONObject?) {
                removeFirst(batch.length())
                sending = false
            }

            override fun onFailure(response: JSONObject?) {
                sending = false
            }
        })
    }
}
