/*
 * Forwards each Int from a Callback2 to a Kotlin lambda unchanged.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.Callback2

class Callback2IntAdapter(
    private val onResult: (Int) -> Unit
) : Callback2<Int> {
    override fun call(p0: Int) {
        (p0 as Number).toInt().also { onResult(it) }
    }
}
