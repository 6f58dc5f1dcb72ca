/*
 * Reads a sign state from the reply and picks one of two callbacks: status 2 calls onSigned, and
 * any other status calls onUnsigned.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.pay.bean.OrderSignState
import org.json.JSONObject
import unnamed.NetRequest
import unnamed.StringCodec

class OrderSignListener(
    private val onSigned: () -> Unit,
    private val onUnsigned: () -> Unit
) : NetRequest.NetRequestListener {
    override fun onSuccess(obj: JSONObject?) {
        // A null reply or a null parsed state runs neither callback.
        obj?.let {
            val orderSignState = GsonUtils.fromJson(it.optString(StringCodec.decode("SVBHVA==")), OrderSignState::class.java)
            if (orderSignState != null) {
                if (orderSignState.signStatus == 2) onSigned() else onUnsigned()
            }
        }
    }

    override fun onFailure2(obj: JSONObject?) {
        // A failed request is treated like the signed case.
        onSigned()
    }
}
