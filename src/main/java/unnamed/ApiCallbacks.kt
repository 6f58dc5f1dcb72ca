/*
 * Runs an HTTP call through OkHttp, reads the whole response body, optionally decodes it, parses
 * it as JSON and reports success or failure to a listener on the main thread. NetRequestBuilder
 * holds the settings. NetRequest reads its retry count once at construction, then re-enqueues the
 * same Request after each transport failure until that count reaches zero. enqueueRequest takes a
 * ready Request from the caller. A body whose code matches the builder's success code goes to
 * onSuccess, and every other outcome goes to onFailure2.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import androidx.core.text.util.EncodeUtils
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.IOException
import kotlin.math.min
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class NetRequest(netRequestBuilder: NetRequestBuilder) {
    /**
     * Shared by every enqueueRequest call on this instance, so retries are counted across all of
     * them, not per request.
     */
    private var retryCount: Int
    /**
     * Reads sessionId, which only setUrl assigns, so building a NetRequest before setUrl throws
     * UninitializedPropertyAccessException.
     */
    private val tag: String = "NetRequest_${netRequestBuilder.sessionId}"
    private val client = OkHttpClient.Builder().build()
    private val builder = netRequestBuilder
    interface NetRequestListener {
        @Throws(IOException::class)
        fun onSuccess(response: JSONObject?)
        /**
         * postFailure calls only this method, so an override that does not delegate keeps
         * onFailure from running.
         */
        fun onFailure2(response: JSONObject?) = onFailure(response)
        // callers take a failure as onFailure2 or as onFailure
        fun onFailure(response: JSONObject?) {}
    }
    abstract class JsonCallback : NetRequestListener
    companion object NetRequestCompanion {
        private const val DEFAULT_CODE = 0
    }
    init {
        retryCount = netRequestBuilder.getRetries()
    }
    /**
     * Delivers on the main looper; if onSuccess throws, the listener then also gets onFailure2
     * with a msg-only JSON object.
     */
    private fun postSuccess(json: JSONObject?) {
        Handler(Looper.getMainLooper()).post {
            val r = json?.toString() ?: "return empty"
            Logger3.log(tag, "ResponseBody:$r")
            Logger3.log(tag, "============================")
            builder.getListener()?.let {
                try {
                    it.onSuccess(json)
                } catch (e: Exception) {
                    val errorJson = JSONObject().apply {
                        put("msg", "onSuccess execute exception")
                    }
                    postFailure(errorJson)
                }
            }
        }
    }
    /**
     * A null json is replaced by a JSON object holding only a msg field, so the listener never
     * receives null.
     */
    private fun postFailure(json: JSONObject?) {
        Handler(Looper.getMainLooper()).post {
            try {
                val r = json?.toString() ?: "Network Error"
                Logger3.log(tag, "ResponseBody:$r")
                Logger3.log(tag, "============================")
                builder.getListener()?.let { it.onFailure2(json ?: JSONObject().apply { put("msg", "Network Error") }) }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
    private fun parseResponse(responseText: String) {
        try {
            Logger3.log(tag, "ResponseBody encryption: $responseText  ")
            // A null decode result makes the !! throw, and the catch below then reports
            // postFailure(null), as it does for text that is not valid JSON.
            val decoded = if (builder.encrypted) EncodeUtils.aDe3(responseText) else responseText
            val json = JSONObject(decoded!!)
            // Both checks are needed: with the default success code 0, a body lacking code would
            // pass on optInt alone, since optInt returns 0 for a missing key.
            if (json.has("code") && json.optInt("code") == builder.getSuccessCode()) {
                postSuccess(json)
            } else {
                postFailure(json)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            postFailure(null)
        }
    }
    fun enqueueRequest(request: Request?) {
        client.newCall(request!!).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // With setRetries(2), two failures re-enqueue the call and the third posts a
                // failure.
                if (retryCount > 0) {
                    Logger3.log(tag, "Network error, remaining number of retries: $retryCount")
                    retryCount--
                    // 重试逻辑
                    enqueueRequest(request)
                } else {
                    e.printStackTrace()
                    postFailure(null)
                }
            }
            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                Logger3.log(
                    tag,
                    "ResponseCode: ${response.code()}   ResponseMsg:{${response.message()}}"
                )
                // The failure is posted before throwing, so the listener hears of non-2xx codes
                // whatever happens to the exception.
                if (!response.isSuccessful) {
                    postFailure(null)
                    throw IOException("Unexpected code $response")
                }
                val inputStream = response.body()!!.byteStream()
                val dataInputStream = DataInputStream(inputStream)
                val buffer = ByteArray(4096)
                var length: Int
                val bytes = ByteArrayOutputStream()
                // read may fill less than the buffer, so only length bytes are copied; a
                // 10,000-byte body needs at least three reads.
                while (dataInputStream.read(buffer).also { length = it } != -1) {
                    bytes.write(buffer, 0, length)
                }
                val responseBody = String(bytes.toByteArray())
                parseResponse(responseBody)
            }
        })
    }
    // Builder 类用于构建 ApiCallbacks 的请求配置
    class NetRequestBuilder {
        lateinit var sessionId: String
            private set
        private var successCode: Int = 0 // 成功回调的状态码
        var params: JSONObject? = null   // 请求参数封装到 JSONObject 中
            private set
        private var url: String? = null // 请求的 URL
        private var retries: Int = 0 // 最大重试次数
        var encrypted: Boolean = false
        private var listener: NetRequestListener? = null

        fun setRetries(retriesNum: Int): NetRequestBuilder {
            // Caps retries at 10; zero or negative values give no retries, since enqueueRequest
            // retries only while the count is above 0.
            this.retries = min(retriesNum, 10)
            return this
        }

        fun setSuccessCode(successCode: Int): NetRequestBuilder {
            this.successCode = successCode
            return this
        }

        fun getListener () :NetRequestListener? {
            return this.listener
        }
        fun getRetries(): Int {
            return this.retries
        }

        fun getSuccessCode(): Int {
            return this.successCode
        }

        fun getMaxRetries() = retries

        fun setListener(listener: NetRequestListener): NetRequestBuilder {
            this.listener = listener
            return this
        }

        fun setUrl(apiMethod: String?): NetRequestBuilder {
            this.url = apiMethod
            // Each setUrl call makes a new millisecond timestamp id, which NetRequest uses in its
            // log tag.
            this.sessionId = System.currentTimeMillis().toString()
            return this
        }

        fun getUrl(): String? {
            return this.url
        }

        fun getUrlOrEmpty() = url ?: ""

        fun withParams(params: JSONObject?): NetRequestBuilder {
            this.params = params
            return this
        }

        fun withEncrypted(encrypted: Boolean): NetRequestBuilder {
            this.encrypted = encrypted
            return this
        }
    }
}
