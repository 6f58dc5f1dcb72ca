/*
 * Holds text and image fields for a time widget. Every field starts empty, and only title can be
 * set to null.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

@Keep
class TimeWidgetsInfo {
    var bgUrl: String = ""
    var bgColor: String = ""
    var week: String = ""
    var ymd: String = ""
    var copywritingContent: String = ""
    var copywritingImage: String = ""
    var title: String? = ""
}
