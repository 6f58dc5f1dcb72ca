package unnamed

import unnamed.NetRequest.NetRequestListener
import org.json.JSONObject

/**
 * The app's API client: one endpoint per method, posted to <base>/<method name> (RequestBase.baseUrl()).
 * Each reply is JSON with "code" 0 on success and the payload under the data key; stubs/server answers them.
 */
class JsonRequestSender2 : RequestBase() {
    override fun getName(): String {
        return StringCodec.decode("")
    }

    /** Posts to one endpoint; ApiClient's endpoint methods use it too. */
    fun post(path: String, params: JSONObject?, listener: NetRequestListener) {
        val builder = NetRequest.NetRequestBuilder()
        builder.setUrl(buildUrl(path)).withParams(params ?: JSONObject())
        builder.setListener(listener)
        dispatchRequest(builder, false)
    }

    private fun relay(callBack: CommonCallBack) = object : NetRequestListener {
        override fun onSuccess(response: JSONObject?) = callBack.onSuccess(response)
        override fun onFailure2(response: JSONObject?) = callBack.onFailed()
    }

    fun dispatchPayload(params: JSONObject?, listener: NetRequestListener) = post("dispatchPayload", params, listener)
    fun postAliOrder(params: JSONObject?, listener: NetRequestListener) = post("postAliOrder", params, listener)
    fun postAutoRenewal(params: JSONObject?, listener: NetRequestListener) = post("postAutoRenewal", params, listener)
    fun postAutoRenewalStatus(params: JSONObject?, listener: NetRequestListener) = post("postAutoRenewalStatus", params, listener)
    fun postCheckOrder(params: JSONObject?, listener: NetRequestListener) = post("postCheckOrder", params, listener)
    fun postDiscount(params: JSONObject?, listener: NetRequestListener) = post("postDiscount", params, listener)
    fun postGoodsSignState(params: JSONObject?, listener: NetRequestListener) = post("postGoodsSignState", params, listener)
    fun postGroup(params: JSONObject?, listener: NetRequestListener) = post("postGroup", params, listener)
    fun postProducts(params: JSONObject?, listener: NetRequestListener) = post("postProducts", params, listener)
    fun postStatus(params: JSONObject?, listener: NetRequestListener) = post("postStatus", params, listener)
    fun requestGravityBeans(params: JSONObject?, listener: NetRequestListener) = post("requestGravityBeans", params, listener)
    fun requestWallPapers(params: JSONObject?, listener: NetRequestListener) = post("requestWallPapers", params, listener)
    fun sendAuthorInfo(params: JSONObject?, listener: NetRequestListener) = post("sendAuthorInfo", params, listener)
    fun sendBody(params: JSONObject?, listener: NetRequestListener) = post("sendBody", params, listener)
    fun sendCommentRequest(params: JSONObject?, listener: NetRequestListener) = post("sendCommentRequest", params, listener)
    fun sendFeedRequest(params: JSONObject?, listener: NetRequestListener) = post("sendFeedRequest", params, listener)
    fun sendGallery(params: JSONObject?, listener: NetRequestListener) = post("sendGallery", params, listener)
    fun sendInputRequest(params: JSONObject?, listener: NetRequestListener) = post("sendInputRequest", params, listener)
    fun sendJson(params: JSONObject?, listener: NetRequestListener) = post("sendJson", params, listener)
    fun sendKeywordRequest(params: JSONObject?, listener: NetRequestListener) = post("sendKeywordRequest", params, listener)
    fun sendLevelRequest(params: JSONObject?, listener: NetRequestListener) = post("sendLevelRequest", params, listener)
    fun sendMagicListRequest(params: JSONObject?, listener: NetRequestListener) = post("sendMagicListRequest", params, listener)
    fun sendModeRequest(params: JSONObject?, listener: NetRequestListener) = post("sendModeRequest", params, listener)
    fun sendNoteRequest(params: JSONObject?, listener: NetRequestListener) = post("sendNoteRequest", params, listener)
    fun sendObject(params: JSONObject?, listener: NetRequestListener) = post("sendObject", params, listener)
    fun sendPayload(params: JSONObject?, listener: NetRequestListener) = post("sendPayload", params, listener)
    fun sendPayloadDefault(params: JSONObject?, listener: NetRequestListener) = post("sendPayloadDefault", params, listener)
    fun sendPayloadWithAuthD(params: JSONObject?, listener: NetRequestListener) = post("sendPayloadWithAuthD", params, listener)
    fun sendPayloadWithCookieC(params: JSONObject?, listener: NetRequestListener) = post("sendPayloadWithCookieC", params, listener)
    fun sendPayloadWithHeaderB(params: JSONObject?, listener: NetRequestListener) = post("sendPayloadWithHeaderB", params, listener)
    fun sendPayloadWithQueryE(params: JSONObject?, listener: NetRequestListener) = post("sendPayloadWithQueryE", params, listener)
    fun sendPowerRequest(params: JSONObject?, listener: NetRequestListener) = post("sendPowerRequest", params, listener)
    fun sendSearchRequest(params: JSONObject?, listener: NetRequestListener) = post("sendSearchRequest", params, listener)
    fun sendSectionBody(params: JSONObject?, listener: NetRequestListener) = post("sendSectionBody", params, listener)
    fun sendSettingsRequest(params: JSONObject?, listener: NetRequestListener) = post("sendSettingsRequest", params, listener)
    fun sendTagGroups(params: JSONObject?, listener: NetRequestListener) = post("sendTagGroups", params, listener)
    fun sendThirdPayloadCommand(params: JSONObject?, listener: NetRequestListener) = post("sendThirdPayloadCommand", params, listener)
    fun sendTopicWallPaper(params: JSONObject?, listener: NetRequestListener) = post("sendTopicWallPaper", params, listener)
    fun sendVolumeRequest(params: JSONObject?, listener: NetRequestListener) = post("sendVolumeRequest", params, listener)
    fun sendWallPaperBatch(params: JSONObject?, listener: NetRequestListener) = post("sendWallPaperBatch", params, listener)
    fun sendWallPaperListRequest(params: JSONObject?, listener: NetRequestListener) = post("sendWallPaperListRequest", params, listener)
    fun submitAccount(params: JSONObject?, listener: NetRequestListener) = post("submitAccount", params, listener)
    fun submitFeedback(params: JSONObject?, listener: NetRequestListener) = post("submitFeedback", params, listener)
    fun submitPayloadB(params: JSONObject?, listener: NetRequestListener) = post("submitPayloadB", params, listener)
    fun submitPayloadC(params: JSONObject?, listener: NetRequestListener) = post("submitPayloadC", params, listener)
    fun submitPayloadD(params: JSONObject?, listener: NetRequestListener) = post("submitPayloadD", params, listener)
    fun submitProfile(params: JSONObject?, listener: NetRequestListener) = post("submitProfile", params, listener)
    fun submitRecord(params: JSONObject?, listener: NetRequestListener) = post("submitRecord", params, listener)
    fun submitSearchRequest(params: JSONObject?, listener: NetRequestListener) = post("submitSearchRequest", params, listener)
    fun submitSession(params: JSONObject?, listener: NetRequestListener) = post("submitSession", params, listener)

    fun fetchOrderStatus(listener: NetRequestListener) = post("fetchOrderStatus", null, listener)
    fun fetchVipInfo(listener: NetRequestListener) = post("fetchVipInfo", null, listener)
    fun requestAdOpenState(listener: NetRequestListener) = post("requestAdOpenState", null, listener)
    fun sendAltEmptyCommand(listener: NetRequestListener) = post("sendAltEmptyCommand", null, listener)
    fun sendDefault(listener: NetRequestListener) = post("sendDefault", null, listener)
    fun sendDefaultObjectCommand(listener: NetRequestListener) = post("sendDefaultObjectCommand", null, listener)
    fun sendDefaultRequest(listener: NetRequestListener) = post("sendDefaultRequest", null, listener)
    fun sendEmptyBody(listener: NetRequestListener) = post("sendEmptyBody", null, listener)
    fun sendEmptyCommand(listener: NetRequestListener) = post("sendEmptyCommand", null, listener)
    fun sendEmptyPayloadA(listener: NetRequestListener) = post("sendEmptyPayloadA", null, listener)
    fun sendEmptyPayloadB(listener: NetRequestListener) = post("sendEmptyPayloadB", null, listener)
    fun sendEmptyPayloadC(params: JSONObject?, listener: NetRequestListener) = post("sendEmptyPayloadC", params, listener)
    fun sendEmptyPayloadD(listener: NetRequestListener) = post("sendEmptyPayloadD", null, listener)
    fun sendEmptyRequest(listener: NetRequestListener) = post("sendEmptyRequest", null, listener)
    fun sendFreshObjectCommand(listener: NetRequestListener) = post("sendFreshObjectCommand", null, listener)
    fun sendHistoryRequest(listener: NetRequestListener) = post("sendHistoryRequest", null, listener)
    fun sendLandingDetail(listener: NetRequestListener) = post("sendLandingDetail", null, listener)
    fun sendListRequest(listener: NetRequestListener) = post("sendListRequest", null, listener)
    fun sendReport(listener: NetRequestListener) = post("sendReport", null, listener)
    fun sendThirdEmptyCommand(listener: NetRequestListener) = post("sendThirdEmptyCommand", null, listener)
    fun sendUserInfoRequest(listener: NetRequestListener) = post("sendUserInfoRequest", null, listener)
    fun submitDefaultRecord(listener: NetRequestListener) = post("submitDefaultRecord", null, listener)
    fun submitEmptyRequest(listener: NetRequestListener) = post("submitEmptyRequest", null, listener)

    fun sendStatusRequest(classify: Int, listener: NetRequestListener) =
        post("sendStatusRequest", JSONObject().put(StringCodec.decode(""), classify), listener)

    fun sendIndexedUserRequest(classify: Int, listener: NetRequestListener) =
        post("sendIndexedUserRequest", JSONObject().put(StringCodec.decode(""), classify), listener)

    /** The command names the list kind; it is sent beside the body as "command". */
    fun sendKeyed(params: JSONObject?, command: String, listener: NetRequestListener) =
        post("sendKeyed", (params ?: JSONObject()).put("command", command), listener)

    fun sendSingle(params: JSONObject?, callBack: CommonCallBack) = post("sendSingle", params, relay(callBack))

    fun sendWithCallback(params: JSONObject?, callBack: CommonCallBack) = post("sendWithCallback", params, relay(callBack))

    fun sendTriple(params: JSONObject?, callBack: CommonCallBack) = post("sendTriple", params, relay(callBack))
}
