/*
 * Bridges the pay-failure retention dialog to PayManager. Closing reports 1 through onClose, while
 * onShow logs, sends a tracking event carrying the goods display name, and starts the purchase
 * flow.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker
import unnamed.PayArg
import unnamed.PayFailedDetainCallback
import unnamed.StringCodec

class PayFailedDetainWrapper(
    private val payArg: PayArg,
    private val onClose: (Int) -> Unit
) : PayFailedDetainCallback {
    override fun close() {
        onClose(1)
    }

    override fun onShow() {
        Tag.logWithTag(StringCodec.decode(""))
        EventTracker.sendEvent(StringCodec.decode(""), EventTracker.buildParams(
            StringCodec.decode(""),
            StringCodec.decode(""),
            StringCodec.decode(""),
            StringCodec.decode(""),
            payArg.goods.showGoodsName ?: ""
        ))
        PayManager.startBuyFlow(payArg)
    }
}
