package com.dalritro.pipi.wallpaper.base.net.retrofit.callback

/** 请求状态 */
enum class NetworkState { LOADING, SUCCESS, ERROR }
