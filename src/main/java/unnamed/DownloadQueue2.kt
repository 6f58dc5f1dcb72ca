/*
 * start() makes a fixed pool of maxRunning threads and runs each queued task's blocking run on it.
 * Start, progress, success or error is posted to the listener through a main-looper Handler.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/** Runs DownloadTask3s, at most [maxRunning] at once, and reports each to [listener] on the main thread. */
class DownloadQueue2(private val listener: DownloadListener3?) {
    private val tasks = ArrayList<DownloadTask3>()
    private var maxRunning = 1
    private val main = Handler(Looper.getMainLooper())

    /**
     * Clears only the list. Tasks already handed to a pool keep running.
     */
    fun reset() = tasks.clear()

    fun setMaxRunning(count: Int) {
        // Values below 1 become 1, so 0 or -3 both run tasks one at a time.
        maxRunning = count.coerceAtLeast(1)
    }

    fun addAll(list: List<DownloadTask3>) = tasks.addAll(list)

    fun start() {
        // Each start makes a new pool. The shutdown() below lets queued tasks finish but accepts
        // no new ones.
        val pool = Executors.newFixedThreadPool(maxRunning)
        for (task in tasks) {
            pool.execute {
                main.post { listener?.onStart(task) }
                try {
                    task.run { done, total -> main.post { listener?.onProgress(task, done, total) } }
                    main.post { listener?.onSuccess(task) }
                } catch (e: Exception) {
                    main.post { listener?.onError(task, e) }
                }
            }
        }
        pool.shutdown()
    }
}
