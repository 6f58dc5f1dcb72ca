package com.dalritro.pipi.wallpaper.search.bean

import androidx.annotation.Keep

/** One hot word of the search page: its text and what a tap does (type 0 searches it). */
@Keep
class SearchGuessItem {
    var guessName: String? = ""
    var type: Int = 0
}
