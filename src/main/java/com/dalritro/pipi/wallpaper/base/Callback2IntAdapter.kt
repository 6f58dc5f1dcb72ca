package com.dalritro.pipi.wallpaper.base

import unnamed.Callback2

class Callback2IntAdapter(
    private val onResult: (Int) -> Unit
) : Callback2 {
    override fun call(p0: Any?) {
        (p0 as Number).toInt().also { onResult(it) }
    }
}
