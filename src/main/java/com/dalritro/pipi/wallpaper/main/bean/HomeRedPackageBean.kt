package com.dalritro.pipi.wallpaper.main.bean

import androidx.annotation.Keep

/** The server's home red-package state (sendEmptyPayloadB): whether one is waiting and what it holds. */
@Keep
class HomeRedPackageBean {
    var nonReceive: Boolean = false
    var redEnvelope: RedPackage? = null
}

@Keep
class RedPackage {
    var amount: String? = null
    var redPackageDes: String? = null
}
