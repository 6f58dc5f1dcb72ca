package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.FileUtils
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import okhttp3.OkHttpClient
import okhttp3.Request
import unnamed.DownloadListener2
import unnamed.DownloadTask
import unnamed.LoadListener
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.LinkedList
import kotlin.jvm.internal.Ref

/** Fetches wallpapers and media files into local storage, one worker thread per file, results on the main thread. */
object DownloadHelper {

    interface DownloadCallback {
        fun downloadSuccess(activity: Activity, wallPaperBean: WallPaperBean, position: Int)
        fun downloadError(exception: Throwable)
        fun downloadProgress(activity: Activity, wallPaperBean: WallPaperBean, aspect: Float, position: Int)
    }

    private lateinit var context: Context
    private val client by lazy { OkHttpClient() }
    private val main = Handler(Looper.getMainLooper())
    private val queue = LinkedList<WallPaperBean>()
    val downloadingIds: MutableSet<Int> = Collections.synchronizedSet(HashSet())

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    /** Fetches [url] into [path]; [listener] gets the path. */
    fun download(url: String?, path: String, listener: LoadListener<String>?) {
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
        if (File(path).isFile) {
            main.post { done.onSuccess(wallPaperBean) }
            return
        }
        val prefix = Ref.ObjectRef<String>().apply { element = "" }
        fetch(DownloadTask(sourceOf(wallPaperBean), path), WallpaperDownloadListener(prefix, wallPaperBean, done))
    }

    fun download(activity: Activity, wallPaperBean: WallPaperBean, callback: DownloadCallback, position: Int) {
        download(activity, wallPaperBean, object : LoadListener<WallPaperBean> {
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
        if (downloadingIds.isEmpty()) downloadNext()
    }

    fun downloadNext() {
        val bean = synchronized(queue) { queue.poll() } ?: return
        val path = WallPaperModuleHelper.getLocalWallpaperPath(context, bean)
        if (!downloadingIds.add(bean.id) || File(path).isFile) {
            downloadNext()
            return
        }
        fetch(DownloadTask(sourceOf(bean), path), QueueDownloadListener(Ref.ObjectRef<WallPaperBean>().apply { element = bean }))
    }

    fun clearDownloads() {
        FileUtils.deleteAllInDir(WallPaperModuleHelper.getExternalFilesDirPath(context))
        downloadingIds.clear()
    }

    private fun sourceOf(bean: WallPaperBean): String =
        listOf(bean.downloadUrl, bean.videoUrl, bean.wallpaperImg).firstOrNull { !it.isNullOrEmpty() } ?: ""

    private fun fetch(task: DownloadTask, listener: DownloadListener2) {
        Thread {
            val target = File(task.savePath)
            val part = File(task.savePath + ".part")
            try {
                target.parentFile?.mkdirs()
                client.newCall(Request.Builder().url(task.url).build()).execute().use { response ->
                    val body = response.body()
                    if (!response.isSuccessful || body == null) throw IOException("HTTP " + response.code())
                    val total = body.contentLength().toInt()
                    main.post { listener.onStart(task, 0, total) }
                    var read = 0
                    body.byteStream().use { input ->
                        part.outputStream().use { out ->
                            val buffer = ByteArray(16 * 1024)
                            while (true) {
                                val n = input.read(buffer)
                                if (n < 0) break
                                out.write(buffer, 0, n)
                                read += n
                                val soFar = read
                                main.post { listener.onProgress(task, soFar, total) }
                            }
                        }
                    }
                }
                if (!part.renameTo(target)) throw IOException(task.savePath)
                main.post { listener.onComplete(task) }
            } catch (e: Exception) {
                part.delete()
                main.post { listener.onError(task, e) }
            }
        }.start()
    }
}
