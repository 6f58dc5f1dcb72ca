/*
 * Handles the reply to an order check by parsing one JSON field into a CheckOrderBean. A confirmed
 * status shows a renewal or payment success dialog whose callback reports success, then refreshes
 * user info and clears PayManager's buy-listener state. An unconfirmed status or a failed request
 * reports failure with code 0.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import kotlin.jvm.internal.Ref
import org.json.JSONObject
import unnamed.NetRequest
import unnamed.PayArg
import unnamed.PayCallback
import unnamed.StringCodec
import unnamed.UserManager

// JsonCallback for checking the status of an Alipay order
// Args: vipProductBean, payArgRef, commonCallBack
class CheckOrder4AliCallback(
    private val vipProductBean: VipProductBean,
    private val payArgRef: Ref.ObjectRef<PayArg>,
    private val commonCallBack: PayCallback<Int, Int>?
) : NetRequest.JsonCallback() {
    override fun onSuccess(json: JSONObject?) {
        if (json == null) return
        // A null JSON or a null parse result returns without calling either callback.
        val checkBean = GsonUtils.fromJson(
            json.optString(StringCodec.decode("SVBHVA==")),
            CheckOrderBean::class.java
        ) ?: return

        if (checkBean.checkStatus) {
            if (vipProductBean.isPay4Second) {
                PayManager.showAutoRenewalSuccessDialog(payArgRef.element) {
                    commonCallBack?.onSuccess(0)
                }
            } else {
                PayManager.showPaySuccessfulDialog(payArgRef.element, {
                    commonCallBack?.onSuccess(0)
                })
            }
            // These steps run once the dialog call returns, not from the dialog's callback.
            UserManager.fetchUserInfo()
            PayManager.buyListener = null
            PayManager.isBuyListenerReady = false
        } else {
            commonCallBack?.onFailure(0)
        }
    }

    override fun onFailure2(json: JSONObject?) {
        commonCallBack?.onFailure(0)
    }
}
