/*
 * Runs as a function when a download fails: it shows a short toast, then hides the adapter's
 * download progress indicator.
 */
package com.dalritro.pipi.wallpaper.detail.view

import com.blankj.utilcode.util.ToastUtils
import unnamed.StringCodec

class DownloadErrorAction(val adapter: BaseDetailAdapter) : () -> Unit {

    override fun invoke() {
        ToastUtils.showShort(StringCodec.decode(""))
        BaseDetailAdapter.bridgeHideDownloadProgress(adapter)
    }
}
