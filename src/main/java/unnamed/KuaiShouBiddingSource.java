package unnamed;

import com.googlecode.protobuf.format.JsonFormat;
import com.yao.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class KuaiShouBiddingSource extends BaseConfigLoader {

    private void requestS2sBidding(
            String sdkToken,
            String posId,
            String sessionId,
            ResultCallback<KuaiShouS2SBiddingBean.Resp> callback
    ) {
        KuaiShouS2SBiddingBean.Resp request = KuaiShouS2SBiddingBean.Resp.getDefaultInstance();
        KuaiShouS2SBiddingBean.Req request1 = KuaiShouS2SBiddingBean.Req.newBuilder()
                .setSdkToken(StringUtil.nullToEmpty(sdkToken))
                .setSessionId(StringUtil.nullToEmpty(sessionId))
                .addAdImpInfo(KuaiShouS2SBiddingBean.AdImpInfo.newBuilder()
                        .setPosId(Long.parseLong(posId))
                        .build())
                .build();
        ProtoRequestBuilder request2 = ProtoRequestBuilder.newBuilder(context, request)
                .withRequest(request1)
                .withSign(ServerUrls.buildUrl(ServerUrls.getHost(), StringDecoder.decode(""), StringDecoder.decode("")))
                .withMethod(1)
                .onSuccess(response -> {
                    if (DebugLog.isEnabled()) {
                        DebugLog.log(StringDecoder.decode(""),
                                StringDecoder.decode("") + JsonFormat.printToString(response));
                    }
                    callback.onSuccess(response);
                })
                .onError(error -> {
                    callback.onFail(error.getMessage());
                })
                .build();
        request2.execute();
    }

    private final void requestBiddingViaJson(
            String sdkToken,
            String posId,
            String siteId,
            String sessionId,
            ResultCallback<KuaiShouS2SBiddingBean.Resp> baseCallback) {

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
            innerJsonObject.put(StringDecoder.decode(""), 1);
            jsonArray.put(0, innerJsonObject);

            jsonObject.put(StringDecoder.decode(""), jsonArray);

            ApiCall request = HttpFactory.create(AppContext.getContext())
                    .useDefaults()
                    .build()
                    .getRequestBuilder()
                    .withTag(TAG)
                    .withMethod(1)
                    .withBody(jsonObject)
                    .onSuccess(new com.android.volley.Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObj) {
                            //KsOriginResponse
                            try {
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

                                if (adBids != null && adBids.length() > 0) {
                                    for (int j = 0; j < adBids.length(); j++) {
                                        JSONObject adBidsItem = adBids.optJSONObject(j);
                                        if (adBidsItem != null) {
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

                                KuaiShouS2SBiddingBean.Resp respBuilder = KuaiShouS2SBiddingBean.Resp.newBuilder()
                                        .setRequestId(String.valueOf(llsid))
                                        .setKsOriginResponse(ksOriginBuilder.build())
                                        .build();
                                baseCallback.onSuccess(respBuilder);
                            } catch (Exception e) {
                                baseCallback.onFail(e.getMessage());
                            }
                        }
                    })
                    .onError(error -> {
                        String errorMsg = StringDecoder.decode("");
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

    public KuaiShouBiddingSource() {
        super(AppContext.getContext());
    }

    public final void loadBidding(
            String sdkToken,
            String posId,
            String sessionId,
            String s2sSessionId,
            ResultCallback<KuaiShouS2SBiddingBean.Resp> callback) {
        if (AppContext.getVersionCode() >= 30500) {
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
    public String getAdSourceId() {
        return StringDecoder.decode("");
    }

    @Override
    public String getAdSourceName() {
        return ServerUrls.getHost();
    }

    public static class SingletonHolder {
        private static final KuaiShouBiddingSource INSTANCE = new KuaiShouBiddingSource();

        private SingletonHolder() {
        }

        public static KuaiShouBiddingSource getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }
}
