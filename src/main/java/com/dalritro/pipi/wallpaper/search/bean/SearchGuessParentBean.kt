/*
 * Plain data holder for the search guess settings; the strings default to empty and the item list
 * to null.
 */
package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
class SearchGuessParentBean() {
    /**
     * 提示说明
     */
    var tips: String = ""

    var guideNum: String = ""
    /**
     * 输入框placeholder
     */
    var inputPlaceholder: String = ""

    /**
     * 推荐
     */
    var configHotWords: ArrayList<SearchGuessItem>? = null
}
