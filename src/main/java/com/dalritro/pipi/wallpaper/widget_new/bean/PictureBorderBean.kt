/*
 * Describes a picture border by display name, record name and drawable resource id, and offers a
 * factory for the default border that both picture configs use.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R

import unnamed.StringCodec

@Keep
data class PictureBorderBean(
    val borderName: String,
    val recordName: String,
    val resId: Int
) {
    companion object {
        @JvmField
        val DEFAULT_BORDER_NAME: String = StringCodec.decode("")

        /**
         * Builds a new instance on every call, with an empty recordName and the
         * img_widget_detail_config_reduce mipmap as its resId.
         */
        fun createDefault(): PictureBorderBean {
            return PictureBorderBean(
                borderName = StringCodec.decode(""),
                recordName = "",
                resId = R.mipmap.img_widget_detail_config_reduce
            )
        }
    }

    override fun toString(): String {
        return StringCodec.decode("") + borderName +
                StringCodec.decode("") + recordName + StringCodec.decode("") + resId +
                ")"
    }
}
