/*
 * Server model of a desktop pet, serializable, whose identity is its numeric id alone.
 */
package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import java.io.Serializable

/** A desktop pet from the server: name, preview and its Lottie action files. */
@Keep
class PetBean : BaseBean(), Serializable {
    var id: Int = 0
    var wallpaperName: String? = ""
    var previewImage: String? = ""
    var actions: ArrayList<PetAction>? = null

    @Keep
    class PetAction(var actionCode: String? = "", var actionUrl: String? = "") : Serializable

    override fun getExecId() = id.toString()
    /**
     * Every pet reports no VIP features.
     */
    override fun getExecVipFeatures() = 0

    /**
     * Beans with the same id are equal whatever their names or actions, and hashCode returns that
     * id to match.
     */
    override fun equals(other: Any?) = other is PetBean && other.id == id
    override fun hashCode() = id
}
