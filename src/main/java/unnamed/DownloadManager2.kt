package unnamed

import android.content.Context
import okhttp3.OkHttpClient

/** Makes DownloadTask3s; holds the one HTTP client they share. */
object DownloadManager2 {
    internal val client by lazy { OkHttpClient() }

    @JvmStatic
    fun init(context: Context) {}

    @JvmStatic
    fun getInstance() = this

    fun url(url: String?) = DownloadTask3(url)
}
