package unnamed

/** Hears the tasks of a DownloadQueue2, on the main thread. */
interface DownloadListener3 {
    fun onStart(task: DownloadTask3?)
    fun onProgress(task: DownloadTask3?, downloadSize: Int, totalSize: Int)
    fun onSuccess(task: DownloadTask3?)
    fun onError(task: DownloadTask3?, e: Throwable?)
    fun onPause(task: DownloadTask3?, downloadSize: Int, totalSize: Int)
    fun onCancel(task: DownloadTask3?, downloadSize: Int, totalSize: Int)
}
