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
