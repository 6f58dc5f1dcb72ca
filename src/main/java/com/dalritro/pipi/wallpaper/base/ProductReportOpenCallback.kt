/*
 * When opened, it sends a tracking event with the goods display name, logs, flags the goods with
 * pay4Second, and starts the purchase flow.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.EventTracker
import unnamed.OpenCallback
import unnamed.PayArg
import unnamed.StringCodec

class ProductReportOpenCallback(
    private val payArg: PayArg
) : OpenCallback {
    override fun onOpen() {
        EventTracker.sendEvent(StringCodec.decode(""), EventTracker.buildParams(
            StringCodec.decode(""),
            StringCodec.decode(""),
            StringCodec.decode(""),
            StringCodec.decode(""),
            payArg.goods.showGoodsName ?: ""
        ))
        Tag.logWithTag(StringCodec.decode(""))
        // Set before startBuyFlow so the flow already sees the flag when it runs.
        payArg.goods.pay4Second = true
        PayManager.startBuyFlow(payArg)
    }
}
