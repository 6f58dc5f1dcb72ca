/*
 * Zero-argument callback that passes its captured dialog and nullable product bean to
 * NewOpenVipDialog.onProductClick.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean

class NewOpenVipDialogInitEventLambda(
    private val dialog: NewOpenVipDialog,
    private val bean: VipProductBean?
) : Function0<Unit> {
    override fun invoke() {
        NewOpenVipDialog.onProductClick(dialog, bean)
    }
}
