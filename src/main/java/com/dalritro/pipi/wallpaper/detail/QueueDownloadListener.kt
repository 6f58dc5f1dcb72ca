/*
 * Listens to one queued wallpaper download and logs its progress through Tag. On completion or
 * error, it removes the wallpaper's id from DownloadHelper.downloadingIds and then calls
 * DownloadHelper.downloadNext, so the queue moves on whether or not the download succeeded. The
 * bean is read through a Ref.ObjectRef in each callback, so the element the ref holds at that
 * moment is the one logged and released.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlin.jvm.internal.Ref

import unnamed.DownloadListener2
import unnamed.DownloadTask
import unnamed.StringCodec

class QueueDownloadListener(private val bean: Ref.ObjectRef<WallPaperBean>) : DownloadListener2() {

    override fun onStart(task: DownloadTask?, soFarBytes: Int, totalBytes: Int) {

    }

    override fun onWait(task: DownloadTask?) {

    }

    override fun onProgress(task: DownloadTask?, soFarBytes: Int, totalBytes: Int) {
        Tag.defaultTag(
            "${StringCodec.decode("")}$soFarBytes/$totalBytes ${bean.element.wallpaperName}",
            StringCodec.decode("")
        )
    }

    override fun onComplete(task: DownloadTask?) {
        Tag.defaultTag("${StringCodec.decode("")}${bean.element.wallpaperName}", StringCodec.decode(""))
        DownloadHelper.downloadingIds.remove(bean.element.id)
        DownloadHelper.downloadNext()
    }

    override fun onError(task: DownloadTask?, e: Throwable?) {
        Tag.defaultTag(
            "${StringCodec.decode("")}${bean.element.wallpaperName}${StringCodec.decode("")}",
            StringCodec.decode("")
        )
        // The error path repeats the completion steps, so a failed item is not retried here; it
        // only frees its id and advances the queue.
        DownloadHelper.downloadingIds.remove(bean.element.id)
        DownloadHelper.downloadNext()
    }

    override fun onResume(task: DownloadTask?, soFarBytes: Int, totalBytes: Int) {
        Tag.defaultTag(StringCodec.decode(""), StringCodec.decode(""))
    }

}
