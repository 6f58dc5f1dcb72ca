package com.dalritro.pipi.wallpaper.base.net.retrofit.callback

/** 请求/下载失败 */
class NetworkError(val throwable: Throwable)
