package com.dalritro.pipi.wallpaper.detail.view

import android.webkit.ValueCallback

class DetailReceiver : ValueCallback<String> {

    override fun onReceiveValue(value: String) {
        // The received value is ignored.
    }
}
