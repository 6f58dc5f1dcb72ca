package com.dalritro.pipi.wallpaper.search.adapter

import androidx.annotation.Keep

/**
 * 搜索历史数据类
 */
@Keep
open class SearchHistoryBean {
    //搜索词
    var name: String = ""
}
