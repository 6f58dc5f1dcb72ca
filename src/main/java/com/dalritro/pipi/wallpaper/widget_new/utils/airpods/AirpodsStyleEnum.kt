package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

import com.dalritro.pipi.wallpaper.R

/** Styles of the AirPods battery pop-up: the server widget code, the Lottie file name and the cover image. */
enum class AirpodsStyleEnum(val widgetCode: String, val resName: String, val resId: Int) {
    Xiao("Airpods_Xiao", "airpods_xiao", R.mipmap.widget_avatar_1),
    Taikongren("Airpods_Taikongren", "airpods_taikongren", R.mipmap.widget_avatar_2),
}
