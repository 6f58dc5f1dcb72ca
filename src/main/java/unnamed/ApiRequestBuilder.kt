package unnamed

import okhttp3.HttpUrl
import okhttp3.Request

/** Builds the GET request of a stats upload, stamped with its time; an address that is not http(s) goes to loopback. */
class ApiRequestBuilder(private val timestamp: String) {
    fun build(url: String): Request {
        val target = HttpUrl.parse(url) ?: HttpUrl.parse(RequestBase.baseUrl()) ?: HttpUrl.get("http://127.0.0.1/")
        return Request.Builder().url(target).header("timestamp", timestamp).get().build()
    }
}
