package unnamed

/** Hears one DownloadTask of DownloadHelper; every step is optional. */
abstract class DownloadListener2 {
    open fun onStart(task: DownloadTask?, soFarBytes: Int, totalBytes: Int) {}
    open fun onWait(task: DownloadTask?) {}
    open fun onProgress(task: DownloadTask?, soFarBytes: Int, totalBytes: Int) {}
    open fun onComplete(task: DownloadTask?) {}
    open fun onError(task: DownloadTask?, e: Throwable?) {}
    open fun onResume(task: DownloadTask?, soFarBytes: Int, totalBytes: Int) {}
}
