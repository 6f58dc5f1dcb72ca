/*
 * Receives the result of a PermissionUtils request. On grant it applies the downloaded wallpaper
 * through the adapter; on denial it only shows a short toast and goes no further.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.StringCodec

class PermissionListener(
    val adapter: BaseDetailAdapter,
    val bean: WallPaperBean
) : PermissionUtils.SimpleCallback {

    override fun onGranted() {
        BaseDetailAdapter.bridgeApplyDownloadedWallpaper(adapter, bean)
    }

    override fun onDenied() {
        ToastUtils.showShort(StringCodec.decode(""))
    }
}
