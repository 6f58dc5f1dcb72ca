package unnamed

import android.os.Handler
import android.os.Looper

/** While started, refreshes the placed widgets' data once a minute (time, battery, storage) through the device-status event. */
class WidgetDataUpdater {
    private val handler = Handler(Looper.getMainLooper())
    private val tick = object : Runnable {
        override fun run() {
            org.greenrobot.eventbus.EventBus.getDefault().post(DeviceStatusEvent(listOf("time")))
            handler.postDelayed(this, 60_000L)
        }
    }

    fun start() {
        handler.removeCallbacks(tick)
        handler.post(tick)
    }

    fun stop() = handler.removeCallbacks(tick)
}
