/*
 * Adapts the payment-success dialog's close event to a plain lambda.
 */
package com.dalritro.pipi.wallpaper.base

import unnamed.PaySuccessCallback

class PaySuccessWrapper(
    private val onClose: () -> Unit
) : PaySuccessCallback {
    override fun close() {
        onClose()
    }
}
