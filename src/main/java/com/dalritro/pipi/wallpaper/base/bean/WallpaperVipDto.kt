/*
 * wallpaperVipList is a val defaulting to null; Kotlin code cannot reassign it.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

/** 用户信息中的会员列表 */
@Keep
class WallpaperVipDto {
    val wallpaperVipList: ArrayList<VipBean>? = null
}
