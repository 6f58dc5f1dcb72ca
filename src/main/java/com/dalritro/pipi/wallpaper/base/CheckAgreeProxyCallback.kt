/*
 * On choice 1, it ticks the agreement checkbox read through the reference at call time and starts
 * the purchase; any other choice does nothing.
 */
package com.dalritro.pipi.wallpaper.base

import android.widget.CheckBox
import kotlin.jvm.internal.Ref
import unnamed.PayArg

class CheckAgreeProxyCallback(
    private val cbAgree: Ref.ObjectRef<CheckBox>,
    private val payArg: PayArg
) : Function1<Int, Unit> {
    override fun invoke(choice: Int) {
        if (choice == 1) {
            cbAgree.element.isChecked = true
            PayManager.startBuyFlow(payArg)
        }
    }
}
