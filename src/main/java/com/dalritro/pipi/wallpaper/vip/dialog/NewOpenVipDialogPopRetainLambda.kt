/*
 * Shared zero-argument function whose invoke does nothing.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

object NewOpenVipDialogPopRetainLambda : Function0<Unit> {
    override fun invoke() {
    }
}
