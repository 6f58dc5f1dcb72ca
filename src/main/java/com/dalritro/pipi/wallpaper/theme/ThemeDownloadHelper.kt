/*
 * Downloads a list of theme resources into a cache folder, then copies each listed item into the
 * device's picture media store. startDownload queues downloads only for items whose file is not
 * yet on disk. The queue runs them one at a time, and the listener counts them down in
 * pendingCount. When that count reaches zero, or when nothing needed downloading, executeInsertImg
 * submits one IO-pool job per item. Each job inserts a media row and copies the file bytes into
 * it, then reports to a shared counter callback. That callback calls the caller's callback on the
 * main thread once every item has reported. The companion's collect functions build the item lists
 * passed to the constructor.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import com.blankj.utilcode.util.ThreadUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.expand.runOnMain
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.OutputStream
import unnamed.Callback2
import unnamed.DownloadItem
import unnamed.DownloadListener3
import unnamed.DownloadManager2
import unnamed.DownloadQueue2
import unnamed.DownloadTask3
import unnamed.StringCodec
import unnamed.UserManager

/**
 * downloads is read again after the queue finishes, and its size sets the completion threshold in
 * executeInsertImg.
 */
class ThemeDownloadHelper(var downloads: ArrayList<DownloadItem>, var callback: Callback2<Int>) {

    /**
     * Queued downloads that have not yet had a success or error callback. startDownload sets it
     * before the queue starts, and each listener outcome decrements it.
     */
    var pendingCount = 0

    /* ================================ 统一创建下载任务 ================================ */
    private fun createDownloadTasks(list: ArrayList<DownloadItem>): ArrayList<DownloadTask3> {
        // Items whose file already exists are skipped, so a rerun fetches only missing files. An
        // empty or fully cached list gives an empty result.
        val tasks = ArrayList<DownloadTask3>()
        for (item in list) {
            val file = File(item.path)
            if (!file.exists()) {
                tasks.add(
                    DownloadManager2.getInstance()
                        .url(item.url)
                        .filePath(item.path)
                )
            }
        }
        return tasks
    }

    /* ================================ 保存到相册（传入 InputStream + 文件名） ================================ */
    private fun saveStreamAsync(stream: InputStream?, fileName: String, callback: Callback2<Int>) {
        // The context is read on the calling thread. If there is no current application it is
        // null, and writeStream reports 500 for that item.
        val context = MainApplication.getCurrentApplication()?.applicationContext
        ThreadUtils.getIoPool().submit { writeStream(context, stream, fileName, callback, this) }
    }

    /**
     * 插入图片到媒体库
     */
    private fun insertMediaImage(fileName: String): Uri? {
        val context = MainApplication.getCurrentApplication()?.applicationContext
        val values = ContentValues().apply {
            put(StringCodec.decode(""), fileName) // 文件名
        }

        // From Q on, the row gets a relative directory. Before Q it gets an absolute path of the
        // form externalRoot/Pictures/fileName.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(StringCodec.decode(""), Environment.DIRECTORY_PICTURES) // 图片保存的路径
        } else {
            val root = Environment.getExternalStorageDirectory().toString()
            val targetDir = root + File.separator + Environment.DIRECTORY_PICTURES + File.separator + fileName
            values.put(StringCodec.decode(""), targetDir)
        }
        // Returns null when the context or resolver is missing or the insert yields no row.
        // writeStream treats null as a failed item.
        return context?.contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
    }
    /* ================================ 文件下载监听器 ================================ */
    private fun createDownloadListener(): DownloadListener3 {
        return object : DownloadListener3 {
            override fun onStart(task: DownloadTask3?) {
            }

            override fun onProgress(task: DownloadTask3?, downloadSize: Int, totalSize: Int) {
            }

            override fun onSuccess(task: DownloadTask3?) {
                Tag.log(StringCodec.decode("") + task?.url)
                // Success and error both decrement the same counter, so saving starts once every
                // task has ended either way. For example, with three tasks, two successes and one
                // error still bring the counter to zero.
                pendingCount--
                if (pendingCount == 0) {
                    Tag.log(StringCodec.decode(""))
                    executeInsertImg() // 下载完成开始执行插入图片
                }
            }

            override fun onError(task: DownloadTask3?, e: Throwable?) {
                // The progress bar is hidden on each error, but the remaining tasks and the save
                // phase still proceed.
                UserManager.hideProgressBar()
                pendingCount--
                if (pendingCount == 0) {
                    executeInsertImg()
                }
            }

            override fun onPause(task: DownloadTask3?, downloadSize: Int, totalSize: Int) {
            }

            override fun onCancel(task: DownloadTask3?, downloadSize: Int, totalSize: Int) {
            }
        }
    }

    /* ================================ 执行插入图片 ================================ */
    private fun executeInsertImg() {
        // count is shared by all IO jobs. call is synchronized so that concurrent increments are
        // not lost.
        var count = 0
        val interCallBack = object : Callback2<Int> {
            @Synchronized override fun call(status: Int) {
                count++
                Tag.log(StringCodec.decode("") + count + StringCodec.decode("") + downloads.size)
                // The status argument is never checked. The caller receives 200 once the number of
                // reports reaches the item count, whatever each item reported.
                if (count >= downloads.size) {
                    runOnMain {
                        UserManager.hideProgressBar()
                        callback.call(200)
                    }
                }
            }
        }

        // 全部执行保存图库操作（不管是否已存在）
        for (item in downloads) {
            // An item whose download failed has no file, so the stream is null. writeStream then
            // reports 500 at once, which keeps the count complete.
            val stream = runCatching { FileInputStream(item.path) }.getOrNull() // 下载失败的没有文件
            saveStreamAsync(stream, item.name, interCallBack)
        }
    }

    /* ================================ 公开入口方法 ================================ */
    fun startDownload() {
        val downloadTasks = createDownloadTasks(downloads)
        Tag.log(StringCodec.decode("") + downloadTasks.size)

        // If every file is already cached, the queue and the progress bar are skipped and saving
        // starts directly.
        if (downloadTasks.size <= 0) { // 无下载任务直接开始插入图片
            executeInsertImg()
            return
        }
        // 统一只使用文件下载监听器
        UserManager.showProgressBar(StringCodec.decode(""))
        // This must be set before start() so the callbacks count down from the full task total.
        pendingCount = downloadTasks.size
        val downTaskQueue = DownloadQueue2(createDownloadListener())
        downTaskQueue.reset()
        // Downloads run one at a time.
        downTaskQueue.setMaxRunning(1)
        downTaskQueue.addAll(downloadTasks)
        downTaskQueue.start()
    }

    companion object {

        /**
         * 收集组件和壁纸的下载项
         */
        fun collectThemeItems(context: Context, bean: ThemeBean): java.util.ArrayList<DownloadItem> {
            val items = arrayListOf<DownloadItem>()

            // 收集组件下载项
            bean.widgets?.forEach { widget ->
                val coverUrl = widget.coverUrl ?: ""
                val filePath = context.externalCacheDir?.absolutePath + File.separator + StringCodec.decode("") + File.separator + StringCodec.decode("") + "${bean.id}" + File.separator + widget.name + StringCodec.decode("")
                items.add(DownloadItem(coverUrl, filePath, "${bean.id}_${widget.name}" + StringCodec.decode("")))
            }

            // 收集壁纸下载项
            bean.wps?.forEach { wallpaper ->
                val filePath = context.externalCacheDir?.absolutePath + File.separator + StringCodec.decode("") + File.separator + StringCodec.decode("") + "${bean.id}" + File.separator + wallpaper.wpId + StringCodec.decode("")
                items.add(DownloadItem(wallpaper.wpUrl, filePath, "${bean.id}_${wallpaper.wpId}" + StringCodec.decode("")))
            }

            return items
        }

        /**
         * 收集应用的下载项
         */
        fun collectAppItems(context: Context, appList: ArrayList<AppInfoBean>, bean: ThemeBean): ArrayList<DownloadItem> {
            val appItems = ArrayList<DownloadItem>()
            // 添加应用下载项
            for (appItem in appList) {
                val url = appItem.url ?: ""
                val filePath = context.externalCacheDir?.absolutePath + File.separator + StringCodec.decode("") + File.separator + StringCodec.decode("") + "${bean.id}" + File.separator + appItem.label + StringCodec.decode("")
                appItems.add(DownloadItem(url, filePath, "${bean.id}_${appItem.label}" + StringCodec.decode("")))
            }
            return appItems
        }

        /**
         * Runs on the IO pool. Each path calls callback exactly once, with 500 on any failure or
         * 200 after the copy completes.
         */
        private fun writeStream(context: Context?, stream: InputStream?, fileName: String, callback: Callback2<Int>, helper: ThemeDownloadHelper) {
            // A null context or stream, or an empty name, fails before any media row is created.
            if (context == null || stream == null || TextUtils.isEmpty(fileName)) {
                callback.call(500)
                return
            }

            val uri = helper.insertMediaImage(fileName)
            if (uri == null) {
                callback.call(500)
                return
            }

            try {
                val os: OutputStream? = context.contentResolver.openOutputStream(uri)
                // Copies in 1024-byte chunks until read returns -1, flushing after each write.
                val buf = ByteArray(1024)
                var len: Int
                do {
                    len = stream.read(buf)
                    if (len != -1) {
                        os!!.write(buf, 0, len)
                        os.flush()
                    }
                } while (len != -1)

                stream.close()
                os!!.close()
                callback.call(200)
            } catch (e: Exception) {
                // On failure the input is closed and the inserted row is deleted, so no partial
                // image stays in the media store. Any error during this cleanup is ignored.
                runCatching { stream.close(); context.contentResolver.delete(uri, null, null) }
                callback.call(500)
            }
        }
    }
}
