/*
 * Collects optional HTTP client settings through build, which creates an instance and applies the
 * lambda; unset fields stay null.
 */
package unnamed

import okhttp3.Interceptor

class HttpClientConfig private constructor() {
    var name: String? = null
    var interceptors :List<Interceptor>? = null
    var loggingConfig: HttpLogging.ReportMode? = null
    companion object {
        fun build(function: HttpClientConfig.() -> Unit): HttpClientConfig =
            HttpClientConfig().apply { function.invoke(this) }
    }
}
