/*
 * Downloads the wallpapers that are missing from local storage and reports the outcome through
 * callBack. It sends 200 when every file is present or downloaded, and 500 on the first failure.
 * start builds one task per missing file and runs them through a queue, one at a time, while a
 * progress bar is shown. pendingCount is the state shared between start and the listener
 * callbacks: it counts the remaining successes, and -1 marks that a failure has already been
 * reported.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File

/**
 * @desc 壁纸下载器
 */
class WallpaperDownloader(
    var activity: Activity,
    var dataList: ArrayList<WallPaperBean>,
    var callBack: (Int) -> (Unit)
) {
    private fun createCallback(): DownloadListener3 {
        val callback = object : DownloadListener3 {
            //deal with success
            override fun onSuccess(app: DownloadTask3?) {
                // With 3 tasks, the count goes 3→2→1→0, and only the last success hides the
                // progress bar and sends 200.
                pendingCount--
                if (pendingCount == 0) {
                    UserManager.hideProgressBar(activity)
                    callBack.invoke(200)
                }
            }

            //deal with download failure
            override fun onError(app: DownloadTask3?, e: Throwable?) {
                // After the first error the count stays negative, so further errors are ignored
                // and later successes can never reach 0 or send 200.
                if (pendingCount < 0) return
                pendingCount = -1
                UserManager.hideProgressBar()
                callBack.invoke(500)
            }

            //progress of download task
            override fun onProgress(app: DownloadTask3?, connectedByte: Int, totalLength: Int) {
            }

            //call when task started
            override fun onStart(app: DownloadTask3?) {
            }

            //call when task paused
            override fun onPause(app: DownloadTask3?, completedBytes: Int, totalBytes: Int) {
            }

            //call when task cancelled
            override fun onCancel(app: DownloadTask3?, completedBytes: Int, totalBytes: Int) {
            }
        }
        return callback
    }

    var pendingCount: Int = 0

    /**
     * 下载的任务
     */
    private fun buildDownloadTasks(wallPaperBeans: ArrayList<WallPaperBean>): ArrayList<DownloadTask3> {
        val requestList = ArrayList<DownloadTask3>()
        for (wallPaperBean in wallPaperBeans) {
            val path = WallPaperModuleHelper.getLocalWallpaperPath(
                MainApplication.getCurrentApplication(),wallPaperBean
            )
            val file = File(path)
            Tag.logWithTag(StringDecoder.decode("") + path)
            // A file that already exists gets no task, so wallpapers on disk are never downloaded
            // again.
            if (file.exists()) {
                continue;
            }
            val download = DownloadManager2.getInstance().url(wallPaperBean.downloadUrl)
                .filePath(path)
            requestList.add(download)
        }
        return requestList
    }

    /**
     * 获取所有都存在就直接callBack
     */
    fun start() {
        val downloadTasks = buildDownloadTasks(dataList)
        Tag.logWithTag(StringDecoder.decode("") + downloadTasks.size)
        // If nothing needs downloading, 200 is reported at once and no progress bar or queue is
        // created.
        if (downloadTasks.size <= 0) {
            callBack.invoke(200)
            return
        }
        UserManager.showProgressBar(StringDecoder.decode(""), activity = activity)
        // The count must be set before the queue starts, because the listener decrements it as
        // each task finishes.
        pendingCount = downloadTasks.size
        val donwLoadQueue = DownloadQueue2(createCallback())
        donwLoadQueue.reset()
        // Only one download runs at a time, so successes arrive one by one.
        donwLoadQueue.setMaxRunning(1)
        donwLoadQueue.addAll(downloadTasks)
        donwLoadQueue.start()

    }
}
