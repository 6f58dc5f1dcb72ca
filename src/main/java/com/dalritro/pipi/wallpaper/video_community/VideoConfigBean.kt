/*
 * Plain holder for a video config entry; @Keep protects the class and its fields from removal or
 * renaming during code shrinking.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

@Keep
class VideoConfigBean {

    var title: String? = ""
    var thumbUrl: String? = ""
    var id: String = ""
    // 合集数量字符
    var setNumStr: String? = ""
    var configId: String = ""
    var sourceType: String = ""


}
