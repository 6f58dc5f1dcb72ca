/*
 * In-memory quick-start app entry that can also carry a Bitmap; toDbBean turns it into the stored
 * form.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Bitmap
import androidx.annotation.Keep

@Keep
data class QuickStartAppBean(
    val appPackName: String,
    val appName: String,
    var bitmap: Bitmap? = null,
    var fileUrl: String = "",
    var resId: Int = 0,
    var horizontalResId: Int = 0,//水平资源id
    var verticalResId: Int = 0,//垂直资源id
) {
    fun toDbBean(): QuickStartApp4DbBean {
        // Only these four values are passed, so bitmap, horizontalResId and verticalResId are
        // dropped.
        return QuickStartApp4DbBean(appPackName, appName, fileUrl, resId)
    }
}
