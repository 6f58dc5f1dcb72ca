package com.dalritro.pipi.wallpaper.base

import unnamed.Callback2

class Callback2UnitAdapter(
    private val onDone: () -> Unit
) : Callback2 {
    override fun call(p0: Any?) {
        (p0 as Number).toInt().also { onDone() }
    }
}
