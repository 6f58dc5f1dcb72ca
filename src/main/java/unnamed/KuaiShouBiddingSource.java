/*
 * Requests server-to-server ad bids for one placement and hands a single response type to a
 * callback, using one of two transports. loadBidding picks the transport from the SDK version code
 * and AdPositionManager flags. The protobuf path sends the token, session and numeric position id
 * as a Req message. The JSON path posts a hand-built body and rebuilds a Resp from JSON fields.
 * Both paths end in ResultCallback6.onSuccess or onFail, and one shared instance bound to the
 * AdConfigManager2 context comes from SingletonHolder.
 */
package unnamed;

import com.blankj.utilcode.util.StringUtils;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.yao.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class KuaiShouBiddingSource extends ApiBase {

    /**
     * Long.parseLong(posId) throws NumberFormatException for a null or non-numeric id before any
     * request is made; nothing here catches it, so it reaches the caller of loadBidding instead of
     * callback.onFail.
     */
    private void requestS2sBidding(
            String sdkToken,
            String posId,
            String sessionId,
            ResultCallback6<KuaiShouS2SBiddingBean.Resp> callback
    ) {
        // This empty default Resp is handed to ProtobufRequest.newBuilder along with the context;
        // the success listener later casts the response to Resp.
        KuaiShouS2SBiddingBean.Resp request = KuaiShouS2SBiddingBean.Resp.getDefaultInstance();
        // null2Length0 turns a null token or session into an empty string, because protobuf
        // setters throw NullPointerException on null.
        KuaiShouS2SBiddingBean.Req request1 = KuaiShouS2SBiddingBean.Req.newBuilder()
                .setSdkToken(StringUtils.null2Length0(sdkToken))
                .setSessionId(StringUtils.null2Length0(sessionId))
                .addAdImpInfo(KuaiShouS2SBiddingBean.AdImpInfo.newBuilder()
                        .setPosId(Long.parseLong(posId))
                        .build())
                .build();
        BaseRequest request2 = ProtobufRequest.newBuilder(context, request)
                .withMessage(request1)
                .setUrl(DeviceInfo2.buildSign(host(), StringDecoder.decode(""), StringDecoder.decode("")))
                .withMethod(1)
                .setSuccessListener(response -> {
                    // The response is only converted to JSON text when logging is on, so
                    // printToString costs nothing otherwise.
                    if (AppLogger.isEnabled()) {
                        AppLogger.debug(StringDecoder.decode(""),
                                StringDecoder.decode("") + JsonFormat.printToString((Message) response));
                    }
                    // The cast relies on the request producing a Resp; any other message type
                    // would throw ClassCastException here.
                    callback.onSuccess((KuaiShouS2SBiddingBean.Resp) response);
                })
                .setErrorListener(error -> {
                    callback.onFail(error.getMessage());
                })
                .build();
        request2.execute();
    }

    /**
     * Unlike the protobuf path, posId is sent as a string without parsing, and any exception while
     * building or sending is passed to onFail by the outer catch.
     */
    private final void requestBiddingViaJson(
            String sdkToken,
            String posId,
            String siteId,
            String sessionId,
            ResultCallback6<KuaiShouS2SBiddingBean.Resp> baseCallback) {

        // Despite its name, this decoded value is used as the request URL in setUrl below.
        final String TAG = StringDecoder.decode("");

        try {
            //requestBidding
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringDecoder.decode(""), siteId);
            jsonObject.put(StringDecoder.decode(""), sessionId);
            jsonObject.put(StringDecoder.decode(""), sdkToken);

            JSONArray jsonArray = new JSONArray();
            JSONObject innerJsonObject = new JSONObject();
            innerJsonObject.put(StringDecoder.decode(""), posId);
            // The body always carries exactly one impression entry, at index 0, with the position
            // id and a constant 1.
            innerJsonObject.put(StringDecoder.decode(""), 1);
            jsonArray.put(0, innerJsonObject);

            jsonObject.put(StringDecoder.decode(""), jsonArray);

            // The request is built from the AdConfigManager2 context rather than the context held
            // by ApiBase.
            BaseRequest request = RequestBuilderFactory.create(AdConfigManager2.getContext())
                    .setUrl(TAG)
                    .withMethod(1)
                    .setParams(jsonObject)
                    .setSuccessListener(new Requests.Config<JSONObject>() {
                        @Override
                        public void onSuccess(JSONObject jsonObj) {
                            //KsOriginResponse
                            try {
                                // Missing numeric fields default to -1 and missing strings to "",
                                // so a sparse reply still yields a Resp instead of failing.
                                long result = jsonObj.optLong(StringDecoder.decode(""), -1);
                                String errorMsg = jsonObj.optString(StringDecoder.decode(""), "");
                                long llsid = jsonObj.optLong(StringDecoder.decode(""), -1);

                                KuaiShouS2SBiddingBean.KsOriginResponse.Builder ksOriginBuilder = KuaiShouS2SBiddingBean.KsOriginResponse.newBuilder()
                                        .setResult(result)
                                        .setErrorMsg(errorMsg)
                                        .setLlsid(llsid)
                                        .setEgid(jsonObj.optString(StringDecoder.decode(""), ""))
                                        .setCookie(jsonObj.optString(StringDecoder.decode(""), ""))
                                        .setImpAdInfo(jsonObj.optString(StringDecoder.decode(""), ""))
                                        .setExtra(jsonObj.optString(StringDecoder.decode(""), ""));

                                JSONArray adBids = jsonObj.optJSONArray(StringDecoder.decode(""));

                                // A missing or empty bid array leaves the response with no AdBids;
                                // entries that are not JSON objects are skipped.
                                if (adBids != null && adBids.length() > 0) {
                                    for (int j = 0; j < adBids.length(); j++) {
                                        JSONObject adBidsItem = adBids.optJSONObject(j);
                                        if (adBidsItem != null) {
                                            // A bid without a creative id gets -1, and missing
                                            // prices become 0.
                                            KuaiShouS2SBiddingBean.AdBids adBidsBuilder = KuaiShouS2SBiddingBean.AdBids.newBuilder()
                                                    .setCreativeId(adBidsItem.optLong(StringDecoder.decode(""), -1))
                                                    .setEcpm(adBidsItem.optLong(StringDecoder.decode(""), 0))
                                                    .setBidEcpm(adBidsItem.optLong(StringDecoder.decode(""), 0))
                                                    .setWinNoticeUrl(adBidsItem.optString(StringDecoder.decode(""), ""))
                                                    .setLossNoticeUrl(adBidsItem.optString(StringDecoder.decode(""), ""))
                                                    .build();

                                            ksOriginBuilder.addAdBids(adBidsBuilder);
                                        }
                                    }
                                }

                                // The request id is llsid as text, so a reply without llsid
                                // produces the id "-1".
                                KuaiShouS2SBiddingBean.Resp respBuilder = KuaiShouS2SBiddingBean.Resp.newBuilder()
                                        .setRequestId(String.valueOf(llsid))
                                        .setKsOriginResponse(ksOriginBuilder.build())
                                        .build();
                                baseCallback.onSuccess(respBuilder);
                            } catch (Exception e) {
                                // Failures while reading the reply go to onFail from inside the
                                // listener, because the outer try does not cover this callback.
                                baseCallback.onFail(e.getMessage());
                            }
                        }
                    })
                    .setErrorListener(error -> {
                        String errorMsg = StringDecoder.decode("");
                        // When the error object is null, a fixed decoded message is reported
                        // instead.
                        baseCallback.onFail(error != null ? error.getMessage() : errorMsg);
                    })
                    .build();
            request.execute();

        } catch (Exception e) {
            baseCallback.onFail(e.getMessage());
        }
    }

    public static KuaiShouBiddingSource getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * The constructor is public, so instances beyond the shared one can be created.
     */
    public KuaiShouBiddingSource() {
        super(AdConfigManager2.getContext());
    }

    public final void loadBidding(
            String sdkToken,
            String posId,
            String sessionId,
            String s2sSessionId,
            ResultCallback6<KuaiShouS2SBiddingBean.Resp> callback) {
        // From version code 30500 on, the JSON path is used only when the position manager matches
        // the decoded name; below that, only when legacy mode is enabled. The JSON path receives
        // sessionId and the tracking id as site id, while the protobuf path receives s2sSessionId.
        if (AdConfigManager2.getSdkVersionCode() >= 30500) {
            if (AdPositionManager.getInstance().matchesIgnoreCase(StringDecoder.decode(""))) {
                requestBiddingViaJson(sdkToken, posId, AdPositionManager.getInstance().getTrackingId(), sessionId, callback);
            } else {
                requestS2sBidding(sdkToken, posId, s2sSessionId, callback);
            }
        } else if (AdPositionManager.getInstance().isLegacyEnabled()) {
            requestBiddingViaJson(sdkToken, posId, AdPositionManager.getInstance().getTrackingId(), sessionId, callback);
        } else {
            requestS2sBidding(sdkToken, posId, s2sSessionId, callback);
        }
    }

    @Override
    public String getPath() {
        return StringDecoder.decode("");
    }

    @Override
    public String getSourceTag() {
        // The base URL from RequestBase serves as this source's tag.
        return RequestBase.baseUrl();
    }

    public static class SingletonHolder {
        /**
         * The JVM creates this instance when SingletonHolder is first initialized, which happens
         * on the first getInstance call, and class initialization makes that creation thread-safe.
         */
        private static final KuaiShouBiddingSource INSTANCE = new KuaiShouBiddingSource();

        private SingletonHolder() {
        }

        public static KuaiShouBiddingSource getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }
}
