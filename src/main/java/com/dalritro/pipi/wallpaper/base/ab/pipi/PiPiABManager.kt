/*
 * Caches server A/B experiment records in memory by code and compares their values with expected
 * strings. requestAB posts an experiment code, parses the returned list into beans and stores them
 * in beanMap. isAbMatch and abValue read only that cache, while verificationAB fetches first when
 * the code is missing. Entries never expire; a later fetch replaces a bean with the same code.
 */
package com.dalritro.pipi.wallpaper.base.ab.pipi

import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject
import unnamed.JsonRequestSender2
import unnamed.NetRequest
import unnamed.StringCodec

object PiPiABManager {

    private val beanMap = mutableMapOf<String, PiPiABBean>()

    /**
     * 功能描述: 判断AB测值是否相等
     */
    fun isAbMatch(ppabe: PiPiABEnum, s: String): Boolean {
        val bean = beanMap.get(ppabe.getCode())
        // With no cached bean the value stays empty, so the match succeeds only when s is empty
        // too.
        var currentAB = ""
        if (bean != null) {
            bean.getAbValue()?.let {
                currentAB = it
            }
        }
        Tag.defaultTag(
            StringCodec.decode("") + ppabe.getCode() + StringCodec.decode(
                ""
            ) + currentAB + StringCodec.decode("") + s
        )
        return s.equals(currentAB)
    }

    /** 服务器下发的某个 AB 实验的取值 */
    fun abValue(code: String): String? = beanMap[code]?.getAbValue()

    /**
     * A fire-and-forget fetch that fills the cache and ignores the outcome.
     */
    fun postAB(ppabe: PiPiABEnum) {
        requestAB(ppabe) {

        }
    }

    fun requestAB(ppabe: PiPiABEnum, callback: ((result: Boolean) -> Unit)) {
        JsonRequestSender2().apply {
            val o = JSONObject().put(StringCodec.decode(""), ppabe.getCode())
            sendPayloadWithHeaderB(o, object : NetRequest.NetRequestListener {
                override fun onSuccess(result: JSONObject?) {
                    val abMap: ArrayList<PiPiABBean>? = result?.let { jsonObject ->
                        val s = jsonObject.optString(StringCodec.decode(""))
                        val list: ArrayList<PiPiABBean> = GsonUtils.fromJson(
                            s,
                            GsonUtils.getListType(PiPiABBean::class.java)
                        )
                        list
                    }
                    // Beans are keyed by their own code, so a later duplicate in the list
                    // overwrites an earlier one.
                    abMap?.forEach {
                        beanMap.put(it.code, it)
                    }
                    // Reports true for any non-empty list, even one that lacks the requested code.
                    if (abMap != null && abMap.isNotEmpty()) {
                        callback.invoke(true)
                    } else {
                        callback.invoke(false)
                    }
                }

                override fun onFailure2(result: JSONObject?) {
                    callback.invoke(false)
                }

            })
        }
    }

    fun verificationAB(ppabe: PiPiABEnum, s: String, callback: ((result: Boolean) -> Unit)) {
        if (beanMap.get(ppabe.getCode()) != null) {
            beanMap.get(ppabe.getCode())!!.getAbValue().let {
                if (s.equals(it)) {
                    callback.invoke(true)
                } else {
                    callback.invoke(false)
                }
            }
        } else {
            // After a fetch, the recursive call hits the cached branch; for example, server value
            // "B" with s "B" yields true. A fetch that leaves no bean for this code yields false
            // without recursing.
            requestAB(ppabe) {
                if (it && beanMap.get(ppabe.getCode()) != null) {
                    verificationAB(ppabe, s) { result ->
                        callback.invoke(result)
                    }
                } else {
                    callback.invoke(false)
                }
            }
        }
    }

}
