package com.dalritro.pipi.wallpaper.main.ad

/** Kinds of time MainActivityAdManage records; typeName is its storage key. */
enum class TimeType(val typeName: String) {
    todayTime("todayTime"), adStartTime("adStartTime")
}
