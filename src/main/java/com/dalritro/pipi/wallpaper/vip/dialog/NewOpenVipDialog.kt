/*
 * Subclass of OpenVipDialog whose Builder wraps a plain (Int) -> Unit in the PayCallback the
 * parent expects. A success maps to 2 and a failure maps to 0. A companion helper forwards a
 * chosen product to the dialog's payTypeViewHelper.
 */
package com.dalritro.pipi.wallpaper.vip.dialog

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.detail.elment.OpenVipDialog
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import unnamed.PayCallback

/** The open-VIP dialog built for paid content: the result is 2 after a payment, 0 otherwise. */
class NewOpenVipDialog(activity: Activity, callback: PayCallback<Int, Int>, helper: EventHelper?) :
    OpenVipDialog(activity, callback, helper) {

    class Builder(private val activity: Activity) {
        private var helper: EventHelper? = null
        /**
         * Defaults to a no-op, so build() works even when setCallback was never called.
         */
        private var callback: (Int) -> Unit = {}

        fun setEventHelper(helper: EventHelper?) = apply { this.helper = helper }

        fun setCallback(callback: (Int) -> Unit) = apply { this.callback = callback }

        /**
         * Both overrides ignore the incoming result; only the branch that runs decides whether the
         * caller receives 2 or 0.
         */
        fun build() = NewOpenVipDialog(activity, object : PayCallback<Int, Int> {
            override fun onSuccess(result: Int) = callback(2)
            override fun onFailure(result: Int) = callback(0)
        }, helper)
    }

    companion object {
        /**
         * A null bean does nothing, so the pay-type view keeps whatever product it had before.
         */
        fun onProductClick(dialog: NewOpenVipDialog, bean: VipProductBean?) {
            bean?.let { dialog.payTypeViewHelper.bindProduct(it) }
        }
    }
}
