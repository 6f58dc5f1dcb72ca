package com.dalritro.pipi.wallpaper.base.net.okhttp.download

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver

import unnamed.ConnectionInfo
import unnamed.DownloadCall
import unnamed.DownloadComponents
import unnamed.DownloadManager2
import unnamed.DownloadTask3
import unnamed.DownloadTaskListener
import unnamed.DownloadedFile
import unnamed.StringDecryptor
import unnamed.ThreadNames

/*
 * 包名： com.dalritro.pipi.wallpaper.base.net.okhttp.download
 */
class DownloadCallImpl(url: String) : DownloadCall<DownloadedFile> {

    private val resultLiveData = lazy { MutableLiveData<DownloadedFile>() }

    private val errorLiveData = lazy { MutableLiveData<NetworkError>() }

    private val progressLiveData = lazy { MutableLiveData<Progress>() }

    private val downloadTask: DownloadTask3 = DownloadManager2.getInstance().create(url)

    init {
        downloadTask.addHeader(StringDecryptor.decrypt(""), StringDecryptor.decrypt(""))
            .setCallbackInterval(800)
            .setCallbackTimes(1000)
            .setUpdateInterval(100)
            .setPath(TextCodec.decode(url))
            .setForceRedownload(true)
            .setListener(object : DownloadTaskListener {

                private val progress = Progress()

                override fun onPending(task: DownloadTask3, currentOffset: Long, totalLength: Long) {
                    progress.state = Progress.DownloadState.WAIT
                    progressLiveData.value.postValue(progress)
                }

                override fun onProgress(
                    task: DownloadTask3,
                    currentOffset: Long,
                    totalLength: Long
                ) {
                    progress.state = Progress.DownloadState.ING
                    progress.current = currentOffset
                    progress.total = totalLength
                    progressLiveData.value.postValue(progress)
                }

                override fun onCompleted(task: DownloadTask3) {
                    val targetFilePath = task.targetFilePath
                    val file = DownloadedFile(targetFilePath)
                    resultLiveData.value.postValue(file)
                    progress.state = Progress.DownloadState.SUCCESS
                    progressLiveData.value.postValue(progress)
                }

                override fun onWaiting(task: DownloadTask3) {
                    progress.state = Progress.DownloadState.WAIT
                    progressLiveData.value.postValue(progress)
                }

                override fun onPaused(
                    task: DownloadTask3,
                    currentOffset: Long,
                    totalLength: Long
                ) {
                    progress.state = Progress.DownloadState.PAUSE
                    progressLiveData.value.postValue(progress)
                }

                override fun onStarted(task: DownloadTask3) {
                    progress.state = Progress.DownloadState.START
                    progressLiveData.value.postValue(progress)
                }

                override fun onError(task: DownloadTask3, e: Throwable) {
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
        val taskId = downloadTask.id
        val currentOffset = DownloadManager2.getInstance().getDownloadedBytes(taskId)
        val totalLength = DownloadManager2.getInstance().getTotalBytes(taskId)
        if (totalLength != 0L) {
            return currentOffset * 1.0 / totalLength
        }
        // 从下载记录中计算进度
        val database = DownloadComponents.getInstance().getDatabase()
        val info = database.find(taskId)
        if (info == null || info.嬫崈嬫嬫橣崈() == 0L) return 0.0

        val count = info.灒崈灒崈橣灒橣()
        val percent = (if (count <= 1) {
            info.崈嬫崈嬫()
        } else {
            val list = database.findConnections(taskId)
            if (list == null || list.size != count) 0L else ConnectionInfo.sumOffsets(list)
        }) * 1.0

        return percent / info.嬫崈嬫嬫橣崈()
    }

    /**
     * 开始下载
     */
    fun startDownload() {
        if (!downloadTask.isRunning) {
            downloadTask.start()
        }
    }

    /**
     * 是否正在下载
     */
    fun isDownloading() = downloadTask.isRunning

    companion object TextCodec {

        fun encode(src: String): String {
            return ThreadNames.encodeText(src)
        }

        fun decode(src: String): String {
            return ThreadNames.decodeText(src)
        }
    }

}
