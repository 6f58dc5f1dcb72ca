/*
 * A serializable pet entry pairing an IslandPetEnum with optional widget info and an ad-unlock
 * flag, also exposed as an ExecutableItem.
 */
package com.dalritro.pipi.wallpaper.desktop.pet

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.AuthorBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import java.io.Serializable
import unnamed.ExecutableItem

@Keep
class IslandPetBean : Serializable, ExecutableItem {

    var pet: IslandPetEnum = IslandPetEnum.Null

    var widgetInfoBean: WidgetInfoBean? = null

    var petAdUnlock: Boolean = false

    /**
     * The id comes from the icon resource id, so pets sharing an icon share an id.
     */
    override fun getExecId(): String {
        return pet.petIconId.toString()
    }

    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }

    override fun getExecVipFeatures(): Int {
        return 0
    }

    companion object {
        /**
         * Yields the Null pet, with no widget info and unlocked false.
         */
        fun createDefault(): IslandPetBean {
            val bean = IslandPetBean()
            bean.pet = IslandPetEnum.Null
            return bean
        }
    }
}
