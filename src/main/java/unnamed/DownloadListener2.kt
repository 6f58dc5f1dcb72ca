package unnamed

/** Hears one DownloadTask of DownloadHelper; every step is optional. */
abstract class DownloadListener2 {
    open fun onStart(task: DownloadTask?, soFarBytes: Int, totalBytes: Int) {}
    open fun onWait(task: DownloadTask?) {}
    open fun onProgress(task: DownloadTask?, soFarBytes: Int, totalBytes: Int) {}
    open fun onComplete(task: DownloadTask?) {}
    open fun onError(task: DownloadTask?, e: Throwable?) {}
    open fun onResume(task: DownloadTask?, soFarBytes: Int, totalBytes: Int) {}

    // the playback-style steps DefaultPlayerListener leaves empty, for a DownloadTask3
    open fun onPrepared(task: DownloadTask3?) {}
    open fun onIdle(task: DownloadTask3?) {}
    open fun onSeekStarted(task: DownloadTask3?, from: Int, to: Int) {}
    open fun onEnded(task: DownloadTask3?) {}
    open fun onSeekCompleted(task: DownloadTask3?, from: Int, to: Int) {}
    open fun onError(task: DownloadTask3?, e: Throwable?) {}
    open fun onBuffering(task: DownloadTask3?, fromPercent: Int, toPercent: Int) {}
}
