package unnamed

import okhttp3.OkHttpClient

/** The HTTP client that base/net/okhttp/Net hands out. */
interface NetClient {
    val okHttpClient: OkHttpClient
}

/** OkHttp with the interceptors of a configuration (none by default). */
class DefaultNetClient(config: HttpClientConfig? = null) : NetClient {
    override val okHttpClient: OkHttpClient =
        OkHttpClient.Builder().apply { config?.interceptors?.forEach { addInterceptor(it) } }.build()
}

/** A service interface and how to make it over a client and the API base address (RequestBase.baseUrl). */
class ServiceType<T>(val factory: (client: NetClient, baseUrl: String) -> T)

/** Makes services over one configured client. */
class RetrofitClient private constructor(config: HttpClientConfig) {
    val client: NetClient = DefaultNetClient(config)

    fun <T> create(service: ServiceType<T>): T = service.factory(client, RequestBase.baseUrl())

    companion object {
        fun build(function: HttpClientConfig.() -> Unit): RetrofitClient = RetrofitClient(HttpClientConfig.build(function))
    }
}
