package com.dalritro.pipi.wallpaper.avatar

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** A profile picture of the avatar gallery (list item type 7). */
@Keep
class AvatarBean : BaseBean() {
    var type: Int = 7
    var id: Int = 0
    var previewImage: String? = null
    var vipFeatures: Int = 0

    override fun getExecId() = id.toString()

    override fun getExecVipFeatures() = vipFeatures
}
