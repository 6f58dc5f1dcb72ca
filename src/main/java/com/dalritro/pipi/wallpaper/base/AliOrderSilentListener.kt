/*
 * Handles the same order reply as AliOrderListener but stays quiet on failure: nothing is shown or
 * reported. On success it opens PayManager's auto-renewal dialog instead of the retention one.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.NetRequest
import unnamed.PayArg
import unnamed.StringCodec

class AliOrderSilentListener(
    private val payArg: PayArg
) : NetRequest.NetRequestListener {
    override fun onSuccess(obj: JSONObject?) {
        obj?.let {
            val vipProduct = GsonUtils.fromJson(it.optString(StringCodec.decode("")), VipProductBean::class.java)
            if (vipProduct != null) {
                Tag.logWithTag(StringCodec.decode(""))
                // Records the current goods as the paid product before setProduct is called with
                // the fetched one.
                payArg.setPaidProduct(payArg.goods)
                payArg.aliPayHelper?.selectedProduct = vipProduct
                payArg.setPayType(PayType.ALI)
                payArg.setProduct(vipProduct)
                PayManager.showAutoRenewalDialog(payArg)
            }
        }
    }

    /**
     * Request failures are ignored and no callback runs.
     */
    override fun onFailure2(obj: JSONObject?) {
    }
}
