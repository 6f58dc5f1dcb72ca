/*
 * Calls a listener once per interval through TimerScheduler until stopped; the running flag makes
 * repeated start or stop calls do nothing.
 */
package unnamed

class TickTimer(private val handler: TickListener) {
    private var tickRunnable: Runnable? = null
    /**
     * Read each time a tick is scheduled, so a change applies from the next scheduling.
     */
    var intervalMillis = 1000L
    private var running = false

    fun start() {
        if (!running) {
            running = true
            tickRunnable = object : Runnable {
                override fun run() {
                    handler.onTick()
                    TimerScheduler.schedule(this, intervalMillis)
                }
            }
            TimerScheduler.schedule(tickRunnable, intervalMillis)
        }
    }

    fun stop() {
        if (running) {
            running = false
            TimerScheduler.cancel(tickRunnable)
        }
    }

    public interface TickListener {
        fun onTick()
    }
}
