/*
 * Holds one avatar choice as a list entry whose itemType picks its kind; each setter sets itemType
 * and clears any path or name that kind leaves unused.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity as ExecItem

@Keep
class DesktopAudioAvatarBean(
    var filePath: String = "",
    var resName: String = "",
    override var itemType: Int
) : ExecItem {


    /**
     * Sets itemType to -1, outside the 0 to 2 kinds below, and keeps filePath and resName
     * unchanged.
     */
    fun disable() {
        itemType = -1
    }

    /**
     * 图片
     */
    fun picture(filePath: String) {
        this.itemType = 0
        this.filePath = filePath
        this.resName = ""
    }

    /**
     * 默认头像
     */
    fun defaultAvatar(filePath: String, resName: String) {
        this.itemType = 1
        this.filePath = filePath
        this.resName = resName
    }

    /**
     * 其他资源图片
     */
    fun otherResource(resName: String) {
        this.itemType = 2
        this.filePath = ""
        this.resName = resName
    }
}
