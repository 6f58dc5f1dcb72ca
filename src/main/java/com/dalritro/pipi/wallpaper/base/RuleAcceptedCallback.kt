/*
 * Starts the purchase only when the rule dialog reports choice 1; any other value ends the flow
 * here.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.Callback2
import unnamed.PayArg

class RuleAcceptedCallback(
    private val payArg: PayArg
) : Callback2<Int> {
    override fun call(p0: Int) {
        (p0 as Number).toInt().also { onRuleAccepted(it) }
    }

    private fun onRuleAccepted(choice: Int) {
        if (choice == 1) {
            PayManager.startBuyFlow(payArg)
        }
    }
}
