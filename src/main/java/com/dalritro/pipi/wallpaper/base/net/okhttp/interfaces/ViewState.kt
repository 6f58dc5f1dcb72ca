package com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces

/** 页面显示状态 */
enum class ViewState { LOADING, NORMAL, ERROR }
