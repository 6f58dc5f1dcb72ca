/*
 * Process-wide network entry point: the HTTP client is created on first read, and create builds a
 * default Retrofit client on first use unless one was assigned beforehand.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp

import unnamed.DefaultNetClient
import unnamed.NetClient
import unnamed.RetrofitClient
import unnamed.ServiceType

/*
 * 包名： com.dalritro.pipi.wallpaper.base.net.okhttp
 */
object Net {

    private var client: NetClient? = null

    val httpClient: NetClient get() = client ?: DefaultNetClient().also { client = it }

    lateinit var retrofit: RetrofitClient

    fun <T> create(service: ServiceType<T>): T {
        // 首次使用时以默认配置创建
        if (!::retrofit.isInitialized) {
            retrofit = RetrofitClient.build {}
        }
        return retrofit.create(service)
    }

}
