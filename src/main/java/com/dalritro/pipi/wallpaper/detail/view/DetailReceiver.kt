package com.dalritro.pipi.wallpaper.detail.view

import unnamed.ValueCallback

class DetailReceiver : ValueCallback<String> {

    override fun onReceive(value: String) {
        // The received value is ignored.
    }
}
