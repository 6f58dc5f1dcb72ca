/*
 * Works like VipProductListListener: the reply is parsed into a VipProductBean list for onSuccess,
 * and a null reply, a null list, or a request failure leads to onFailure.
 */
package com.dalritro.pipi.wallpaper.base

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import org.json.JSONObject
import unnamed.NetRequest
import unnamed.StringCodec

class VipProductListListenerTwo(
    private val onSuccess: (ArrayList<VipProductBean>) -> Unit,
    private val onFailure: () -> Unit
) : NetRequest.NetRequestListener {
    override fun onSuccess(obj: JSONObject?) {
        (obj?.let { json ->
            GsonUtils.fromJson<ArrayList<VipProductBean>>(json.optString(StringCodec.decode("")), GsonUtils.getListType(VipProductBean::class.java))
        })?.let {
            // The lambda returns Unit, so the elvis only handles a missing list; an empty list is
            // passed on as a success.
            onSuccess(it)
        } ?: onFailure()
    }

    override fun onFailure2(obj: JSONObject?) {
        onFailure()
    }
}
