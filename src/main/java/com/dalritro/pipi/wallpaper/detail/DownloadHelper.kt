/*
 * Downloads wallpaper files and plain URLs to local paths. Every transfer goes through fetch,
 * which starts a DownloadManager2 download and forwards its events, with the original
 * DownloadTask, to a DownloadListener2; the public download overloads wrap caller listeners around
 * it. A second path prefetches: startDownload queues beans, and downloadNext takes them one at a
 * time, skipping files already on disk and ids already in downloadingIds. init must run before
 * downloadNext or clearDownloads, which read the lateinit context.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.FileUtils
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.DownloadListener2
import unnamed.DownloadManager2
import unnamed.DownloadTask
import unnamed.DownloadTask3
import unnamed.LoadListener
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.LinkedList
import kotlin.jvm.internal.Ref

/** Fetches wallpapers and media files into local storage through DownloadTask3, results on the main thread. */
object DownloadHelper {

    interface DownloadCallback {
        fun downloadSuccess(activity: Activity, wallPaperBean: WallPaperBean, position: Int)
        fun downloadError(exception: Throwable)
        fun downloadProgress(activity: Activity, wallPaperBean: WallPaperBean, aspect: Float, position: Int)
    }

    private lateinit var context: Context
    private val main = Handler(Looper.getMainLooper())
    private val queue = LinkedList<WallPaperBean>()
    /**
     * A synchronized set, so checks and adds from different threads keep it consistent; add
     * returning false means the id is already taken.
     */
    val downloadingIds: MutableSet<Int> = Collections.synchronizedSet(HashSet())

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /** Fetches [url] into [path]; [listener] gets the path. */
    fun download(url: String?, path: String, listener: LoadListener<String>?) {
        // A null url becomes an empty string rather than an exception.
        fetch(DownloadTask(url ?: "", path), UrlDownloadListener(listener, path))
    }

    /** Fetches the wallpaper's file (video or image) into its local path, once; the bean then carries that path. */
    fun download(context: Context, wallPaperBean: WallPaperBean, listener: LoadListener<WallPaperBean>?) {
        val path = WallPaperModuleHelper.getLocalWallpaperPath(context, wallPaperBean)
        val done = object : LoadListener<WallPaperBean> {
            override fun onCancel() { listener?.onCancel() }
            override fun onProgress(progress: Int, total: Int) { listener?.onProgress(progress, total) }
            override fun onSuccess(t: WallPaperBean) {
                t.localPathBean = LocalPathBean(path)
                listener?.onSuccess(t)
            }
        }
        // An existing file skips the network; success is still posted, so the listener runs later
        // on the main thread, never inside this call.
        if (File(path).isFile) {
            main.post { done.onSuccess(wallPaperBean) }
            return
        }
        val prefix = Ref.ObjectRef<String>().apply { element = "" }
        fetch(DownloadTask(sourceOf(wallPaperBean), path), WallpaperDownloadListener(prefix, wallPaperBean, done))
    }

    fun download(activity: Activity, wallPaperBean: WallPaperBean, callback: DownloadCallback, position: Int) {
        download(activity, wallPaperBean, object : LoadListener<WallPaperBean> {
            // A cancel is reported as an error whose message is the bean id.
            override fun onCancel() = callback.downloadError(IOException(wallPaperBean.id.toString()))
            override fun onProgress(progress: Int, total: Int) =
                callback.downloadProgress(activity, wallPaperBean, if (total > 0) progress.toFloat() / total else 0f, position)
            override fun onSuccess(t: WallPaperBean) = callback.downloadSuccess(activity, t, position)
        })
    }

    fun downDecorateWallpaper(activity: Activity, wallPaperBean: WallPaperBean, listener: LoadListener<WallPaperBean>?) =
        download(activity, wallPaperBean, listener)

    /** Queues a wallpaper to be fetched ahead of use. */
    fun startDownload(wallPaperBean: WallPaperBean) {
        synchronized(queue) { queue.add(wallPaperBean) }
        // Starts the chain only when no id is marked; otherwise the bean waits in the queue.
        if (downloadingIds.isEmpty()) downloadNext()
    }

    fun downloadNext() {
        val bean = synchronized(queue) { queue.poll() } ?: return
        val path = WallPaperModuleHelper.getLocalWallpaperPath(context, bean)
        // Already fetched or already in progress: skip it and try the next queued bean.
        if (File(path).isFile || !downloadingIds.add(bean.id)) {
            downloadNext()
            return
        }
        fetch(DownloadTask(sourceOf(bean), path), QueueDownloadListener(Ref.ObjectRef<WallPaperBean>().apply { element = bean }))
    }

    fun clearDownloads() {
        // Needs init first; both the files and the marks go, so beans queued later are fetched
        // again.
        FileUtils.deleteAllInDir(WallPaperModuleHelper.getExternalFilesDirPath(context))
        downloadingIds.clear()
    }

    private fun sourceOf(bean: WallPaperBean): String =
        listOf(bean.downloadUrl, bean.videoUrl, bean.wallpaperImg).firstOrNull { !it.isNullOrEmpty() } ?: ""

    /** Hands [task] to the app's one download mechanism (DownloadManager2's DownloadTask3); [listener] hears it as [task]. */
    private fun fetch(task: DownloadTask, listener: DownloadListener2) {
        DownloadManager2.getInstance().url(task.url).filePath(task.savePath).listener(object : DownloadListener2() {
            override fun onStart(t: DownloadTask3, completed: Int, total: Int) = listener.onStart(task, completed, total)
            override fun onProgress(t: DownloadTask3, completed: Int, total: Int) = listener.onProgress(task, completed, total)
            override fun onSuccess(t: DownloadTask3) = listener.onComplete(task)
            override fun onFail(t: DownloadTask3, error: Throwable) = listener.onError(task, error)
        }).start()
    }
}
