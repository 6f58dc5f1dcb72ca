package unnamed

import java.io.File
import java.io.IOException
import okhttp3.Request

/** One file to fetch: [url] into [path]. Made by DownloadManager2, run by DownloadQueue2. */
class DownloadTask3(val url: String?) {
    /** Kinds of a task's state change, as DownloadListener.onStatusChanged reports them. */
    enum class EventStatus
    enum class EventType

    var path: String = ""

    fun filePath(path: String) = apply { this.path = path }

    private var listener: DownloadListener2? = null

    fun listener(listener: DownloadListener2) = apply { this.listener = listener }

    /** Runs this task alone, as DownloadQueue2 runs its tasks, and reports it to the listener on the main thread. */
    fun start() {
        val single = DownloadQueue2(object : DownloadListener3 {
            override fun onStart(task: DownloadTask3?) { listener?.onStart(this@DownloadTask3, 0, 0) }
            override fun onProgress(task: DownloadTask3?, downloadSize: Int, totalSize: Int) { listener?.onProgress(this@DownloadTask3, downloadSize, totalSize) }
            override fun onSuccess(task: DownloadTask3?) { listener?.onSuccess(this@DownloadTask3) }
            override fun onError(task: DownloadTask3?, e: Throwable?) { listener?.onFail(this@DownloadTask3, e ?: IOException(url)) }
            override fun onPause(task: DownloadTask3?, downloadSize: Int, totalSize: Int) {}
            override fun onCancel(task: DownloadTask3?, downloadSize: Int, totalSize: Int) { listener?.onCancel(this@DownloadTask3) }
        })
        single.addAll(listOf(this))
        single.start()
    }

    /** Fetches the file on the calling thread into a temporary file, then moves it to [path]. */
    fun run(progress: (Int, Int) -> Unit) {
        if (url.isNullOrEmpty()) throw IOException("no url")
        DownloadManager2.client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body()
            if (!response.isSuccessful || body == null) throw IOException("HTTP " + response.code())
            val target = File(path)
            target.parentFile?.mkdirs()
            val part = File("$path.part")
            val total = body.contentLength().toInt()
            var done = 0
            body.byteStream().use { input ->
                part.outputStream().use { out ->
                    val buf = ByteArray(8192)
                    while (true) {
                        val n = input.read(buf)
                        if (n < 0) break
                        out.write(buf, 0, n)
                        done += n
                        progress(done, total)
                    }
                }
            }
            if (!part.renameTo(target)) throw IOException("cannot write $path")
        }
    }
}
