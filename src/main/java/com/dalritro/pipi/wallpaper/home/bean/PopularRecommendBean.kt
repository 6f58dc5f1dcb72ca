package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** The featured ("popular") recommendation: its wallpapers, the first one shown. */
@Keep
class PopularRecommendBean {
    var wallpaperList: ArrayList<WallPaperBean>? = null
}
