package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep
import java.io.Serializable

/** A desktop pet from the server: name, preview and its Lottie action files. */
@Keep
class PetBean : Serializable {
    var id: Int = 0
    var wallpaperName: String? = ""
    var previewImage: String? = ""
    var actions: ArrayList<PetAction>? = null

    @Keep
    class PetAction(var actionCode: String? = "", var actionUrl: String? = "") : Serializable

    override fun equals(other: Any?) = other is PetBean && other.id == id
    override fun hashCode() = id
}
