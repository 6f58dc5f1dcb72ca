package unnamed

import android.os.Handler
import android.os.Looper
import android.util.Base64
import androidx.core.text.util.AESUtils
import com.pipi.wallpaper.base.DeviceInformation
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONObject

/**
 * Base of the API clients: builds the address of an endpoint and posts its JSON body with the common headers
 * (BuilderHolder's header JSON, Base64 in "X-Head"; the device id in "X-Device"); replies go through NetRequest.
 */
abstract class RequestBase {
    abstract fun getName(): String

    companion object {
        /** The one API base-address setting: system property "api.base.url" (runs and tests: http://127.0.0.1:<port>/). */
        const val BASE_URL_PROPERTY = "api.base.url"

        @JvmStatic
        fun baseUrl(): String = System.getProperty(BASE_URL_PROPERTY) ?: StringCodec.decode("")
    }

    protected fun buildUrl(path: String): String =
        baseUrl().trimEnd('/') + "/" + listOf(getName(), path).filter { it.isNotEmpty() }.joinToString("/")

    protected fun dispatchRequest(builder: NetRequest.NetRequestBuilder, needEncryption: Boolean) {
        val text = (builder.params ?: JSONObject()).toString()
        val request = try {
            val rb = Request.Builder().url(builder.getUrlOrEmpty())
                .header("X-Device", DeviceInformation.getDeviceId())
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    if (needEncryption) AESUtils.encrypt(text) else text))
            headers()?.let { rb.header("X-Head", Base64.encodeToString(it.toString().toByteArray(), Base64.NO_WRAP)) }
            if (needEncryption) rb.header("X-Encrypted", "1")
            rb.build()
        } catch (e: IllegalArgumentException) {
            // no usable base address: the request fails like an unreachable server
            Handler(Looper.getMainLooper()).post { builder.getListener()?.onFailure2(JSONObject().put("msg", "Network Error")) }
            return
        }
        builder.withEncrypted(needEncryption)
        NetRequest(builder).enqueueRequest(request)
    }

    private fun headers(): JSONObject? = try {
        BuilderHolder.builder.getHeaders()
    } catch (e: UninitializedPropertyAccessException) {
        null
    }
}
