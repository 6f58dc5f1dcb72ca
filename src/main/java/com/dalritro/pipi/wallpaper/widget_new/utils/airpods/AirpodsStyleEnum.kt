package com.dalritro.pipi.wallpaper.widget_new.utils.airpods

/** Styles of the AirPods battery pop-up: the server widget code and the Lottie file name. */
enum class AirpodsStyleEnum(val widgetCode: String, val resName: String) {
    Xiao("Airpods_Xiao", "airpods_xiao"),
    Taikongren("Airpods_Taikongren", "airpods_taikongren"),
}
