package unnamed

/** Hears one DownloadTask of DownloadHelper, or one DownloadTask3 started alone; every step is optional. */
abstract class DownloadListener2 {
    open fun onStart(task: DownloadTask?, soFarBytes: Int, totalBytes: Int) {}
    open fun onWait(task: DownloadTask?) {}
    open fun onProgress(task: DownloadTask?, soFarBytes: Int, totalBytes: Int) {}
    open fun onComplete(task: DownloadTask?) {}
    open fun onError(task: DownloadTask?, e: Throwable?) {}
    open fun onResume(task: DownloadTask?, soFarBytes: Int, totalBytes: Int) {}

    // the steps of a DownloadTask3 started alone (DownloadTask3.start)
    open fun onStart(task: DownloadTask3, completed: Int, total: Int) {}
    open fun onWaiting(task: DownloadTask3, completed: Int, total: Int) {}
    open fun onProgress(task: DownloadTask3, completed: Int, total: Int) {}
    open fun onSuccess(task: DownloadTask3) {}
    open fun onFail(task: DownloadTask3, error: Throwable) {}
    open fun onCancel(task: DownloadTask3) {}

    // the playback-style steps DefaultPlayerListener leaves empty, for a DownloadTask3
    open fun onPrepared(task: DownloadTask3?) {}
    open fun onIdle(task: DownloadTask3?) {}
    open fun onSeekStarted(task: DownloadTask3?, from: Int, to: Int) {}
    open fun onEnded(task: DownloadTask3?) {}
    open fun onSeekCompleted(task: DownloadTask3?, from: Int, to: Int) {}
    open fun onError(task: DownloadTask3?, e: Throwable?) {}
    open fun onBuffering(task: DownloadTask3?, fromPercent: Int, toPercent: Int) {}
}
