/*
 * Handles the reply to an Alipay order request. When a product parses, it loads that product into
 * the shared PayArg and hands off to PayManager's retention dialog; otherwise it reports code 500
 * through onFailure.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.NetRequest
import unnamed.PayArg
import unnamed.StringCodec

class AliOrderListener(
    private val payArg: PayArg,
    private val onFailure: (Int) -> Unit
) : NetRequest.NetRequestListener {
    override fun onSuccess(obj: JSONObject?) {
        Tag.logWithTag(StringCodec.decode(""))
        (obj?.let { json ->
            val vipProduct = GsonUtils.fromJson(json.optString(StringCodec.decode("")), VipProductBean::class.java)
            // A null product ends up at the elvis below, just like a null reply, so either case
            // reports 500.
            if (vipProduct != null) {
                payArg.aliPayHelper?.selectedProduct = vipProduct
                payArg.setProduct(vipProduct)
                payArg.setPayType(PayType.ALI)
                PayManager.popDetainUserDialog(payArg, onFailure)
                // Yields Unit so the success branch is non-null and the elvis does not also fire
                // onFailure.
                Unit
            } else null
        }) ?: onFailure(500)
    }

    override fun onFailure2(obj: JSONObject?) {
        ToastUtils.showShort(StringCodec.decode(""))
        onFailure(500)
    }
}
