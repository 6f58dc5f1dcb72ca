package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

/** A video of the community feed and the wallpapers/features it links to (sourceVideoConfigList). */
@Keep
class VideoCommunityBean {
    var videoId: String? = ""
    var videoUrl: String? = ""
    var thumbUrl: String? = ""
    var sourceVideoConfigList: ArrayList<VideoConfigBean>? = null
    /** When this video began playing (ms), to report the watch time. */
    var startTime: Long = 0L
}
