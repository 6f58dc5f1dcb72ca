/*
 * Holds one avatar choice for a multi-type list adapter, whose itemType picks the row kind.
 * disable, picture and otherResource set it to -1, 0 or 1 and clear whichever of filePath and
 * resName does not apply. None of them changes resId.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.chad.library.adapter.base.entity.MultiItemEntity as ExecItem

@Keep
open class CustomAvatarBean(var filePath: String = "", var resName: String = "", var resId: Int = 0,
                       override var itemType: Int): ExecItem {

    fun disable() {
        itemType = -1
        filePath = ""
        resName = ""
    }

    fun picture(filePath: String) {
        itemType = 0
        this.filePath = filePath
        this.resName = ""
    }

    fun otherResource(resName: String) {
        itemType = 1
        this.filePath = ""
        this.resName = resName
    }

}
