/*
 * Passes download events to an optional LoadListener<String>. Progress goes through as bytes so
 * far and total. Completion reports the url given at construction, and an error becomes onCancel
 * with the throwable dropped. A null callback ignores all events.
 */
package com.dalritro.pipi.wallpaper.detail

import unnamed.DownloadListener2
import unnamed.DownloadTask
import unnamed.LoadListener

class UrlDownloadListener(
    private val callback: LoadListener<String>?,
    private val url: String
) : DownloadListener2() {

    override fun onStart(task: DownloadTask?, soFarBytes: Int, totalBytes: Int) {

    }

    override fun onWait(task: DownloadTask?) {

    }

    override fun onProgress(task: DownloadTask?, soFarBytes: Int, totalBytes: Int) {
        callback?.onProgress(progress = soFarBytes, total = totalBytes)
    }

    override fun onComplete(task: DownloadTask?) {
        callback?.onSuccess(url)
    }

    override fun onError(task: DownloadTask?, e: Throwable?) {
        callback?.onCancel()
    }

    override fun onResume(task: DownloadTask?, soFarBytes: Int, totalBytes: Int) {

    }

}
