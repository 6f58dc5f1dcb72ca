package com.dalritro.pipi.wallpaper.base.net.retrofit.callback

import androidx.lifecycle.Observer

/** 观察请求状态/进度 */
interface NetworkObserver<T> : Observer<T>
