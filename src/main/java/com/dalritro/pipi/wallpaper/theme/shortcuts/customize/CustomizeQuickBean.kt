/*
 * Holds one row of the shortcut-customizing list: the theme icon and label chosen for a shortcut,
 * the original app's icon, name and package, plus pingYin, firstPingYin and beenSelected flags.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import androidx.annotation.Keep

import java.io.Serializable

import unnamed.StringCodec

@Keep
class CustomizeQuickBean : Serializable {
    var themeAppIcon: Bitmap? = null
    var themeAppName: String = StringCodec.decode("")
    var appIcon: Drawable? = null
    var appName: String? = StringCodec.decode("")
    var appPackName: String? = null
    var pingYin: String? = null
    var firstPingYin = false
    var beenSelected = false
}
