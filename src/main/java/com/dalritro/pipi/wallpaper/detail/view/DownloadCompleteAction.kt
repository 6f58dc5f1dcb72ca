/*
 * Runs as a plain function when a download completes: it first hides the adapter's download
 * progress, then passes the activity, wallpaper type and bean to
 * WallPaperModuleHelper.reportThenSetWallpaper.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

class DownloadCompleteAction(
    val adapter: BaseDetailAdapter,
    val wallPaperBean: WallPaperBean
) : () -> Unit {

    override fun invoke() {
        BaseDetailAdapter.bridgeHideDownloadProgress(adapter)
        WallPaperModuleHelper.reportThenSetWallpaper(
            adapter.activity,
            adapter.wallpaperType,
            wallPaperBean
        )
    }
}
