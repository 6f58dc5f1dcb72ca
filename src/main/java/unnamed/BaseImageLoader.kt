package unnamed

import java.io.File

/**
 * Fetches a set of pictures (loadImage for each, then notifyLoaded) and tells the callback once, by getPosition():
 * onSuccess when every file is there, onError when one failed.
 */
abstract class BaseImageLoader(protected val callback: LoadCallback) : DownloadListener3 {
    private val tasks = ArrayList<DownloadTask3>()
    private var pending = 0

    abstract fun getPosition(): Int

    /** Queues [url] into [path] unless that file is already there. */
    fun loadImage(path: String, url: String, position: Int) {
        if (File(path).length() <= 0) tasks.add(DownloadManager2.getInstance().url(url).filePath(path))
    }

    /** Starts the queued fetches; with none left to fetch, reports success at once. */
    fun notifyLoaded() {
        pending = tasks.size
        if (pending == 0) {
            callback.onSuccess(getPosition())
            return
        }
        DownloadQueue2(this).apply {
            addAll(tasks)
            start()
        }
        tasks.clear()
    }

    override fun onSuccess(task: DownloadTask3?) {
        if (--pending == 0) callback.onSuccess(getPosition())
    }

    override fun onError(task: DownloadTask3?, e: Throwable?) {
        if (pending < 0) return
        pending = -1
        onFailure(task, e)
    }

    open fun onFailure(task: DownloadTask3?, e: Throwable?) {
        callback.onError(getPosition())
    }

    override fun onStart(task: DownloadTask3?) {}
    override fun onProgress(task: DownloadTask3?, downloadSize: Int, totalSize: Int) {}
    override fun onPause(task: DownloadTask3?, downloadSize: Int, totalSize: Int) {}
    override fun onCancel(task: DownloadTask3?, downloadSize: Int, totalSize: Int) {}
}
