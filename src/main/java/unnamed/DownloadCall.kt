/*
 * A contract for one download that exposes three streams: progress, a success value of type T, and
 * a NetworkError. Each observe method returns a DownloadCall<T>, so registrations can be chained.
 * The lifecycle variants take a LifecycleOwner, and the Forever variants take none.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.dalritro.pipi.wallpaper.base.net.okhttp.download.Progress
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkError
import com.dalritro.pipi.wallpaper.base.net.retrofit.callback.NetworkObserver

/** 一次下载: 观察进度、结果与错误, 可取消 */
interface DownloadCall<T> {
    fun cancel()
    /**
     * Progress uses NetworkObserver, while success and error use a plain LiveData Observer.
     */
    fun observeProgress(owner: LifecycleOwner, observer: NetworkObserver<Progress>): DownloadCall<T>
    fun observeProgressForever(observer: NetworkObserver<Progress>): DownloadCall<T>
    fun observeSuccess(owner: LifecycleOwner, observer: Observer<T>): DownloadCall<T>
    fun observeSuccessForever(observer: Observer<T>): DownloadCall<T>
    fun observeError(owner: LifecycleOwner, observer: Observer<NetworkError>): DownloadCall<T>
    fun observeErrorForever(observer: Observer<NetworkError>): DownloadCall<T>
}
