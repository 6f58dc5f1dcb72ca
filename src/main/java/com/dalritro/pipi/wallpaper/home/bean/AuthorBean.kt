package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep
import java.io.Serializable

/** The designer of a wallpaper: name and avatar address. */
@Keep
class AuthorBean : Serializable {
    var name: String? = ""
    var headUrl: String? = ""
}
