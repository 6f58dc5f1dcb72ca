/*
 * Relays one wallpaper's download events to an optional LoadListener<WallPaperBean> and logs each
 * event through Tag, using the text the prefix ref holds at call time. Progress is forwarded as
 * bytes so far and total. Completion hands back the same bean given at construction, and an error
 * becomes onCancel without the throwable. Resume is only logged, and start and wait do nothing.
 */
package com.dalritro.pipi.wallpaper.detail

import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlin.jvm.internal.Ref

import unnamed.DownloadListener2
import unnamed.DownloadTask
import unnamed.LoadListener
import unnamed.StringCodec

class WallpaperDownloadListener(
    private val prefix: Ref.ObjectRef<String>,
    private val wallPaperBean: WallPaperBean,
    private val callback: LoadListener<WallPaperBean>?
) : DownloadListener2() {

    override fun onStart(task: DownloadTask?, soFarBytes: Int, totalBytes: Int) {

    }

    override fun onWait(task: DownloadTask?) {

    }

    override fun onProgress(task: DownloadTask?, soFarBytes: Int, totalBytes: Int) {
        Tag.defaultTag(
            "${prefix.element}${StringCodec.decode("")}$soFarBytes/$totalBytes${StringCodec.decode("")}" +
                    wallPaperBean.wallpaperName,
            StringCodec.decode("")
        )
        // The log is written before the callback, so it appears even when callback is null.
        callback?.onProgress(soFarBytes, totalBytes)
    }

    override fun onComplete(task: DownloadTask?) {
        Tag.defaultTag(
            "${prefix.element}${StringCodec.decode("")}${wallPaperBean.wallpaperName}",
            StringCodec.decode("")
        )
        callback?.onSuccess(wallPaperBean)
    }

    override fun onError(task: DownloadTask?, e: Throwable?) {
        Tag.defaultTag(
            "${prefix.element}${StringCodec.decode("")}${wallPaperBean.wallpaperName} ",
            StringCodec.decode("")
        )
        // The exception is not passed on, so the listener cannot tell a failure from a user
        // cancel.
        callback?.onCancel()
    }

    override fun onResume(task: DownloadTask?, soFarBytes: Int, totalBytes: Int) {
        Tag.defaultTag("${prefix.element}${StringCodec.decode("")}", StringCodec.decode(""))
    }

}
