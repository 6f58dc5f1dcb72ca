/*
 * Turns a Callback2 Int call into a no-argument lambda call, dropping the value.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.Callback2

class Callback2UnitAdapter(
    private val onDone: () -> Unit
) : Callback2<Int> {
    override fun call(p0: Int) {
        (p0 as Number).toInt().also { onDone() }
    }
}
