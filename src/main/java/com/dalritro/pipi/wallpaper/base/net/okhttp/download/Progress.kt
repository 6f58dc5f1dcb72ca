/*
 * Mutable download progress: byte counts and an Int state from the DownloadState constants.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp.download

/*
 * 包名： com.dalritro.pipi.wallpaper.base.net.okhttp.download
 * 描述： 下载进度类
 */
class Progress {

    @Retention(AnnotationRetention.RUNTIME)
    annotation class DownloadState {
        companion object {
            const val WAIT = 0

            const val START = 1

            const val PAUSE = 2

            const val ING = 3

            const val ERROR = 4

            const val SUCCESS = 5
        }
    }

    var total = 0L

    var current = 0L

    @DownloadState
    var state: Int = DownloadState.WAIT

    fun getPercent(): Double {
        return when {
            total == 0L -> 0.0
            // Only current from 1 to total minus 1 gives the fraction current/total, e.g. 50 of
            // 200 gives 0.25; any other value gives 0.0.
            current in 1 until total -> current * 1.0 / total
            else -> 0.0
        }
    }
}
