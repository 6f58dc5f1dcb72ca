/*
 * Keeps process-wide VIP state: requestVipInfo fetches a response, parses one JSON string field
 * into a NewPeopleVipBean and caches it in vipBean, which isNotFreeVip reads. Popup and guide
 * flags persist as SPUtils booleans. sendVipReport sends a request and drops its result.
 */
package unnamed

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.base.constants.Tag
import org.json.JSONObject

/**
 * 新人 VIP 全局状态
 * 负责拉取、缓存 VIP 信息，并读写本地标记
 */
object NewPeopleVipManager {

    /** 缓存的 VIP 信息 */
    var vipBean: NewPeopleVipBean? = null

    /**
     * Reads false until a true has been stored.
     */
    fun isPopupShown() = SPUtils.getInstance().getBoolean(
        StringDecoder.decode(""), false
    )

    fun markPopupShown() = SPUtils.getInstance().put(
        StringDecoder.decode(""), true
    )

    fun isGuideSeen() =
        SPUtils.getInstance().getBoolean(StringDecoder.decode(""), false)

    fun markGuideSeen() =
        SPUtils.getInstance().put(StringDecoder.decode(""), true)

    /**
     * VIP 信息为空或不是免费 VIP 状态时返回 true
     */
    fun isNotFreeVip(): Boolean {
        // No cached bean counts as not free, so this returns true before any successful request.
        val bean = vipBean ?: return true
        return bean.freeVipStatus != 3
    }

    /** 发送请求，不处理结果 */
    fun sendVipReport() {
        JsonRequestSender2().sendReport(object : NetRequest.NetRequestListener {
            override fun onSuccess(json: JSONObject?) {}

            override fun onFailure(json: JSONObject?) {}
        })
    }

    // ======================================================================
    // 请求 VIP 信息
    // ======================================================================
    fun requestVipInfo(callback: Callback? = null) {
        val sender = JsonRequestSender2()
        sender.sendEmptyBody(object : NetRequest.NetRequestListener {
            override fun onSuccess(json: JSONObject?) {
                // A null response gives a null bean; otherwise the field's string is parsed by
                // Gson.
                val bean = json?.let {
                    val raw = it.optString(StringDecoder.decode(""))
                    GsonUtils.fromJson(raw, NewPeopleVipBean::class.java)
                }
                Tag.d(StringDecoder.decode("") + bean.toString())
                // Cached before the callback runs, so code reached from it sees the new value.
                vipBean = bean
                callback?.onSuccess(bean!!)
            }

            override fun onFailure(json: JSONObject?) {
                // Failure leaves the cached vipBean untouched.
                callback?.onFailed()
            }
        })
    }

    interface Callback {
        fun onSuccess(bean: Any)
        fun onFailed()
    }
}
