/*
 * On choice 1, it opens a non-cancelable subscription rule dialog whose callback,
 * RuleAcceptedCallback, starts the purchase once the rules are accepted. Buying therefore needs
 * two confirmations in a row.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.pay.dialog.SubscriptionRuleDialog
import unnamed.Callback2
import unnamed.PopupHelper
import unnamed.PayArg

class SubscriptionRuleCallback(
    private val payArg: PayArg
) : Callback2<Int> {
    override fun call(p0: Int) {
        (p0 as Number).toInt().also { onSubscriptionChoice(it) }
    }

    private fun onSubscriptionChoice(choice: Int) {
        if (choice == 1) {
            val dialog = SubscriptionRuleDialog(payArg, RuleAcceptedCallback(payArg))
            PopupHelper.DialogBuilder(payArg.activity)
                .setCancelable(false)
                .setView(dialog)
                .show()
        }
    }
}
