/*
 * Holds a quick-start app entry in its stored form and turns it back into the in-memory
 * QuickStartAppBean. getPath passes the package name through StringReplacer.replace and resolves
 * the result against the current application. toBean drops horizontalResId and verticalResId and
 * works out resId again from AppEnum.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.widget_new.utils.AppEnum
import unnamed.AudioPathResolver
import unnamed.StringCodec
import unnamed.StringReplacer

@Keep
data class QuickStartApp4DbBean(
    val appPackName: String,
    val appName: String,
    var fileUrl: String = "",
    var resId: Int = 0,
    var horizontalResId: Int = 0,//水平资源id
    val verticalResId: Int = 0,//垂直资源id
) {
    fun getPath(): String {
        return AudioPathResolver.resolvePath(
            MainApplication.Companion.getCurrentApplication(),
            StringReplacer.replace(
                appPackName,
                StringCodec.decode(""),
                StringCodec.decode(""),
                false,
            )
        )
    }

    fun toBean(): QuickStartAppBean {
        return QuickStartAppBean(
            appPackName,
            appName,
            fileUrl = fileUrl,
            resId = AppEnum.values().firstOrNull { it.appPackage == appPackName }?.resId ?: 0
        )
    }
}
