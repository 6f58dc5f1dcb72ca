package unnamed

import android.os.SystemClock

/** When the last full-screen ad was closed (AppForegroundAdManager), on the elapsed-time clock. */
object AdCloseTracker {
    var lastClosedAt = 0L
        private set

    fun onAdClosed() {
        lastClosedAt = SystemClock.elapsedRealtime()
    }
}
