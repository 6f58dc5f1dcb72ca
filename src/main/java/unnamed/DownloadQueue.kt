/*
 * Runs download tasks one at a time. enqueue adds a task and calls startNext only when nothing is
 * running. startNext takes a task and skips it if its key was already seen, its url is empty, or
 * it is a reuse task whose file already exists. Otherwise it starts a download whose success or
 * error callback calls startNext again. The busy flag and the list of seen keys are the state
 * these calls share.
 */
package unnamed

import android.text.TextUtils
import com.dalritro.pipi.wallpaper.base.DownloadTask
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.io.File
import java.util.Collections
import java.util.LinkedList

class DownloadQueue {

    private var tasks = Collections.synchronizedList(ArrayList<DownloadTask>())
    private var busy = false

    private var enqueuedUrls = LinkedList<String>()

    /**
     * This takes from the front, which is where enqueue inserts, so the most recently added task
     * runs first.
     */
    private fun pollTask(): DownloadTask? = if (tasks.size > 0) tasks.removeAt(0) else null

    private fun buildKey(task: DownloadTask): String {
        // A task with the same url but a different save path gets a different key, so both are
        // downloaded.
        return "${task.savePath}_${task.url}"
    }

    private fun startNext() {
        val task = pollTask()
        if (task == null) {
            busy = false
            return
        }

        // busy stays true until pollTask finds the list empty, and only then can enqueue start a
        // new chain.
        busy = true
        val key = buildKey(task)
        val savePath = task.savePath
        val url = task.url

        if (enqueuedUrls.contains(key) || TextUtils.isEmpty(url)) {
            logMessage(StringDecoder.decode("") + task.savePath)
            // A skipped task moves straight on to the next task through recursion.
            startNext()
            return
        }


        // The key is recorded before the file check and kept after success, so a later task with
        // the same key is skipped. Only onError removes the key, which allows a retry.
        enqueuedUrls.add(key)

        if (task.isReuse) {
            if (File(savePath).exists()) {
                logMessage(StringDecoder.decode("") + task.savePath)
                startNext()
                return
            }
        }

        val download = DownloadManager2.getInstance().url(url)
            .filePath(savePath)
        DownloadQueue2(object : DownloadListener3 {
                override fun onStart(
                    downloadTask: DownloadTask3?
                ) {
                    logMessage(StringDecoder.decode(""))
                }

                override fun onProgress(
                    downloadTask: DownloadTask3?,
                    progress: Int,
                    totalLength: Int
                ) {
                    logMessage(StringDecoder.decode("") + url + StringDecoder.decode("") + progress + "/" + totalLength)
                }

                override fun onPause(
                    downloadTask: DownloadTask3?,
                    progress: Int,
                    totalSize: Int
                ) {

                }

                override fun onSuccess(downloadTask: DownloadTask3?) {
                    logMessage(StringDecoder.decode("") + url + ")")
                    startNext()
                }

                override fun onCancel(downloadTask: DownloadTask3?, downloadSize: Int, totalSize: Int) {

                }

                override fun onError(downloadTask: DownloadTask3?, e: Throwable?) {
                    logMessage(StringDecoder.decode("") + url)
                    enqueuedUrls.remove(key)
                    startNext()
                }
            }).apply { addAll(listOf(download)) }.start()
    }

    private fun logMessage(msg: String) {
        Tag.defaultTag(msg, StringDecoder.decode(""))
    }

    fun enqueue(task: DownloadTask) {
        tasks.add(0, task)
        // While a download is running, a new task just waits until the running download's callback
        // reaches it.
        if (!busy)
            startNext()
    }

    fun clearAll() {
        tasks.clear()
        // Clearing the keys lets tasks that were already seen download again.
        enqueuedUrls.clear()
    }

}
