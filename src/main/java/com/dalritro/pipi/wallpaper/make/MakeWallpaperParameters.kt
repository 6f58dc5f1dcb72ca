package com.dalritro.pipi.wallpaper.make

import androidx.annotation.Keep
import java.io.Serializable

/** The picked gallery file an editor works on: id, path, file name, size and type. */
@Keep
class MakeWallpaperParameters : Serializable {
    var id: String? = null
    var path: String? = null
    var name: String? = null
    var size: Long = 0
    var mimeType: String? = null
}
