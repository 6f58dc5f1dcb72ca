/*
 * Wraps one FileDownloader task for a URL and republishes its callbacks through three LiveData
 * streams: the finished file, errors and progress. The constructor only configures the task and
 * attaches a listener, and nothing downloads until startDownload is called. Observers can register
 * through the chained observe methods. getProgressRatio reads progress on demand instead of
 * waiting for callbacks.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp.download

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadLargeFileListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.download.CustomComponentHolder
import com.liulishuo.filedownloader.model.ConnectionModel
import unnamed.DownloadCall
import unnamed.DownloadedFile
import unnamed.StringDecryptor
import unnamed.ThreadNames

/*
 * 包名： com.dalritro.pipi.wallpaper.base.net.okhttp.download
 */
class DownloadCallImpl(url: String) : DownloadCall<DownloadedFile> {

    /**
     * Each stream is created on first access, which happens when an observer registers or when the
     * listener first posts to it.
     */
    private val resultLiveData = lazy { MutableLiveData<DownloadedFile>() }

    private val errorLiveData = lazy { MutableLiveData<NetworkError>() }

    private val progressLiveData = lazy { MutableLiveData<Progress>() }

    private val downloadTask: BaseDownloadTask = FileDownloader.getImpl().create(url)

    init {
        // Progress callbacks come at least 800 ms apart and at most 1000 times, and the task
        // downloads again even if the target already exists.
        downloadTask.addHeader(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
            .setCallbackProgressMinInterval(800)
            .setCallbackProgressTimes(1000)
            .setMinIntervalUpdateSpeed(100)
            .setPath(TextCodec.decode(url))
            .setForceReDownload(true)
            .setListener(object : FileDownloadLargeFileListener() {

                // A single instance is updated and posted by every callback, so all progress
                // observers share it and see whatever the latest callback wrote.
                private val progress = Progress()

                override fun pending(task: BaseDownloadTask, currentOffset: Long, totalLength: Long) {
                    progress.state = Progress.DownloadState.WAIT
                    progressLiveData.value.postValue(progress)
                }

                override fun progress(
                    task: BaseDownloadTask,
                    currentOffset: Long,
                    totalLength: Long
                ) {
                    progress.state = Progress.DownloadState.ING
                    progress.current = currentOffset
                    progress.total = totalLength
                    // postValue delivers on the main thread and keeps only the latest pending
                    // value, so rapid intermediate updates may be skipped.
                    progressLiveData.value.postValue(progress)
                }

                override fun completed(task: BaseDownloadTask) {
                    val targetFilePath = task.targetFilePath
                    val file = DownloadedFile(targetFilePath)
                    resultLiveData.value.postValue(file)
                    progress.state = Progress.DownloadState.SUCCESS
                    progressLiveData.value.postValue(progress)
                }

                override fun warn(task: BaseDownloadTask) {
                    // A downloader warning is reported to progress observers as WAIT, the same as
                    // pending.
                    progress.state = Progress.DownloadState.WAIT
                    progressLiveData.value.postValue(progress)
                }

                override fun paused(
                    task: BaseDownloadTask,
                    currentOffset: Long,
                    totalLength: Long
                ) {
                    progress.state = Progress.DownloadState.PAUSE
                    progressLiveData.value.postValue(progress)
                }

                override fun started(task: BaseDownloadTask) {
                    progress.state = Progress.DownloadState.START
                    progressLiveData.value.postValue(progress)
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    // Errors go to both streams: the wrapped throwable to error observers and the
                    // ERROR state to progress observers.
                    errorLiveData.value.postValue(NetworkError(e))
                    progress.state = Progress.DownloadState.ERROR
                    progressLiveData.value.postValue(progress)
                }
            })
    }

    override fun cancel() {
        downloadTask.pause()
    }

    override fun observeProgressForever(observer: NetworkObserver<Progress>): DownloadCall<DownloadedFile> {
        // Forever observers stay attached regardless of lifecycle, unlike the owner-bound
        // variants; every observe method returns this for chaining.
        progressLiveData.value.observeForever(observer)
        return this
    }

    override fun observeError(owner: LifecycleOwner, observer: Observer<NetworkError>): DownloadCall<DownloadedFile> {
        errorLiveData.value.observe(owner, observer)
        return this
    }

    override fun observeErrorForever(observer: Observer<NetworkError>): DownloadCall<DownloadedFile> {
        errorLiveData.value.observeForever(observer)
        return this
    }

    override fun observeProgress(
        owner: LifecycleOwner,
        observer: NetworkObserver<Progress>
    ): DownloadCall<DownloadedFile> {
        progressLiveData.value.observe(owner, observer)
        return this
    }

    override fun observeSuccessForever(observer: Observer<DownloadedFile>): DownloadCall<DownloadedFile> {
        resultLiveData.value.observeForever(observer)
        return this
    }

    override fun observeSuccess(owner: LifecycleOwner, observer: Observer<DownloadedFile>): DownloadCall<DownloadedFile> {
        resultLiveData.value.observe(owner, observer)
        return this
    }

    /**
     * 获取下载进度
     */
    fun getProgressRatio(): Double {
        // Gives a fraction of the total, not a percent, from the in-memory counters first, e.g. 50
        // of 200 bytes gives 0.25.
        val taskId = downloadTask.id
        val currentOffset = FileDownloader.getImpl().getSoFar(taskId)
        val totalLength = FileDownloader.getImpl().getTotal(taskId)
        // A zero total means no size is known in memory, so the stored download record is used
        // instead.
        if (totalLength != 0L) {
            return currentOffset * 1.0 / totalLength
        }
        // 从下载记录中计算进度
        val database = CustomComponentHolder.getImpl().databaseInstance
        val info = database.find(taskId)
        // No record or an unknown size yields 0.0 instead of dividing by zero.
        if (info == null || info.total == 0L) return 0.0

        val count = info.connectionCount
        // Single-connection records keep their offset in soFar; multi-connection ones sum
        // per-connection offsets, e.g. 30 and 50 of 200 bytes give 0.4.
        val percent = (if (count <= 1) {
            info.soFar
        } else {
            val list = database.findConnectionModel(taskId)
            // A stored connection list whose size differs from the recorded count counts as no
            // progress.
            if (list == null || list.size != count) 0L else ConnectionModel.getTotalOffset(list)
        }) * 1.0

        return percent / info.total
    }

    /**
     * 开始下载
     */
    fun startDownload() {
        // Repeated calls while the task runs do not start it a second time.
        if (!downloadTask.isRunning) {
            downloadTask.start()
        }
    }

    /**
     * 是否正在下载
     */
    fun isDownloading() = downloadTask.isRunning

    /**
     * decode turns the URL into the path given to setPath; both directions delegate to
     * ThreadNames.
     */
    companion object TextCodec {

        fun encode(src: String): String {
            return ThreadNames.encodeText(src)
        }

        fun decode(src: String): String {
            return ThreadNames.decodeText(src)
        }
    }

}
