/*
 * Downloads a picture to a local file and reports the outcome on the main thread. load takes the
 * landing item's source image, or its preview image when there is no source, and stores it at the
 * item's background path. fetch reports success at once when a non-empty file already exists, and
 * reports failure at once on a null or empty URL. Otherwise it runs one blocking OkHttp call on a
 * new thread, and every call shares one lazily built client.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/** Downloads a landing item's background picture for the preview, then tells the callback (by the item's id). */
class PreviewLoader(private val callback: LoadCallback) {

    fun load(bean: LandingBean) {
        val url = bean.sourceImage ?: bean.previewImage
        fetch(url, LandingStats.backgroundPath(bean.id.toString())) { ok ->
            if (ok) callback.onSuccess(bean.id) else callback.onError(bean.id)
        }
    }

    companion object {
        private val client by lazy { OkHttpClient() }

        /** Fetches url into path on a worker thread (kept when already there); answers on the main thread. */
        fun fetch(url: String?, path: String, done: (Boolean) -> Unit) {
            val main = Handler(Looper.getMainLooper())
            val file = File(path)
            // An existing non-empty file counts as already downloaded, so a second fetch to the
            // same path makes no network call.
            if (file.exists() && file.length() > 0) {
                main.post { done(true) }
                return
            }
            if (url.isNullOrEmpty()) {
                main.post { done(false) }
                return
            }
            Thread {
                val ok = try {
                    client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                        val body = response.body()
                        // A non-2xx response or a missing body gives false without touching the
                        // file.
                        if (!response.isSuccessful || body == null) false else {
                            file.parentFile?.mkdirs()
                            file.outputStream().use { body.byteStream().copyTo(it) }
                            true
                        }
                    }
                } catch (e: Exception) {
                    // A transfer that throws part way can leave a partial file behind; deleting it
                    // stops the next fetch from treating that file as complete.
                    file.delete()
                    false
                }
                main.post { done(ok) }
            }.start()
        }
    }
}
