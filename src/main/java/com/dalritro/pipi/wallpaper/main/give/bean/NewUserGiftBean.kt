package com.dalritro.pipi.wallpaper.main.give.bean

import androidx.annotation.Keep

/** New-user gift task state from the server: taskStatus 2 = finished; needNum/completeNum reward videos. */
@Keep
class NewUserGiftBean {
    var taskStatus: Int = 0
    var needNum: Int = 0
    var completeNum: Int = 0
}
