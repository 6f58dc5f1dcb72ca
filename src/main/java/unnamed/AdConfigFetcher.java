/*
 * Builds signed POST requests and sends them; each URL comes from signUrl, and the endpoint
 * depends on whether AdConfigManager2 reports a test environment. The ad-config path runs
 * sendAdConfigRequest on TaskRunner through requestAdConfigAsync. That path packs position,
 * session, device and first-request fields into a protobuf message and converts the protobuf reply
 * to a PositionConfigBean for the caller. The other public methods post JSON bodies through
 * RequestBuilderFactory with the same StandardRetryPolicy settings. PositionTypeTracker and
 * PositionConfigCache hold state across calls, so the first-request flags depend on the order of
 * earlier requests.
 */
package unnamed;

import android.content.Context;

import com.android.volley.VolleyError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.pb.AdConfigProto;

import org.json.JSONObject;

public class AdConfigFetcher extends ApiBase {
    private static final String DECODED_VALUE = StringDecoder.decode("");

    public AdConfigFetcher(Context context) {
        super(context);
    }

    /**
     * Returns once execute() has been called; the converted config reaches config, or the failure
     * reaches errorListener, through the callbacks set on the builder.
     */
    private void sendAdConfigRequest(AdRequestBuilder request, Requests.Config<PositionConfigBean> config, Requests.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        {
        // The test and production endpoints differ, and both are signed the same way.
        String url = signUrl(AdConfigManager2.getInstance().isTestEnv() ? StringDecoder.decode("") : StringDecoder.decode(""));
        AdConfigProto.AdConfigRequest.Builder builder = AdConfigProto.AdConfigRequest.newBuilder()
                .setPosition(ParamEncoder.encode(request.getPositionId()))
                .setSessionId(ParamEncoder.encode(request.getSessionId()))
                .setRealtimeBid(true)
                .setNetworkType(ParamEncoder.encode(DeviceIdProvider.getDeviceIdentifier(AdConfigManager2.getAppContext())))
                .setOperationCount((int) NetworkStatus.getInstance().getOperationCount())
                .setRealTimeBidType(request.getRealTimeBidType());
        // When PositionConfigCache reports the position, its cached StgId is sent as preStgId;
        // otherwise the field stays unset and a level-2 debug message naming the position is
        // logged.
        if (PositionConfigCache.isPositionBlocked(request.getPositionId())) {
            builder.setPreStgId(ParamEncoder.encode(PositionConfigCache.getStgId(request.getPositionId())));
        } else {
            AppLogger.debugAt(StringDecoder.decode("") + request.getPositionId(), StringDecoder.decode("") + request.getPositionId() + StringDecoder.decode(""), 2);
        }
        AdVersion.RegistryEntry entry = AdVersion.getEntry(StringDecoder.decode(""));
        // Bid support is flagged only when the registry entry exists and its versionCode is at
        // least 220: 219 leaves the field unset, while 220 sets it.
        if (entry != null && entry.versionCode >= 220) {
            builder.setBidSupport(true);
        }
        // Optional fields are sent only when present: stgType must be positive and the price and
        // map values non-null, so absent values keep the protobuf defaults.
        if (request.getStgType() > 0) {
            builder.setStgType(request.getStgType());
        }
        if (request.getCachePrice() != null) {
            builder.setCachePrice(request.getCachePrice());
        }
        if (request.getMaxBidEcpmMap() != null) {
            builder.putAllMaxBidEcpmMap(request.getMaxBidEcpmMap());
        }
        if (AdLoadManager2.AdRequestChecker.isReady()) {
            builder.putAllCustomTagMap(AdLoadManager2.AdRequestChecker.getSnapshot());
        }
        if (request.getPositionType() > 0) {
            // The flag is 1 only on the first request for a given position type seen by the
            // tracker. For example, the first call with type 3 sends 1 and records 3, and later
            // calls with 3 send 0. Types of zero or below skip both the flag and the record.
            builder.setFirstAdPositionType(PositionTypeTracker.isRecorded(request.getPositionType()) ? 0 : 1);
            PositionTypeTracker.record(request.getPositionType());
        }
        builder.setFirstSessionId(ParamEncoder.encode(PositionConfigCache.getDeviceId()));
        // The same first-time rule applies per position id: an unmarked id sends 1 and is marked,
        // and any later request for it sends 0.
        int firstAdPosId = PositionTypeTracker.hasPosition(request.getPositionId()) ? 0 : 1;
        if (firstAdPosId != 0) {
            PositionTypeTracker.markPosition(request.getPositionId());
        }
        builder.setFirstAdPosId(firstAdPosId);

        // The policy stays null unless ConfigManager enables retries for this position.
        ReportingRetryPolicy policy = null;
        if (ConfigManager.getInstance().isRetryEnabled(request.getPositionId())) {
            AdBlockConfig adBlockConfig = PositionConfigCache.getTypeShowCountCache();
            // The first policy argument defaults to 5000 and is replaced only by a positive
            // timeoutMillis from the cached AdBlockConfig. A missing config or a value of 0 keeps
            // 5000, while 3000 gives 3000.
            int timeoutMs = 5000;
            if (adBlockConfig != null && adBlockConfig.timeoutMillis > 0) {
                timeoutMs = adBlockConfig.timeoutMillis;
            }
            policy = new ReportingRetryPolicy(timeoutMs, 0, 1.0f);
        }

            ((ProtobufRequest) ProtobufRequest.newBuilder(AdConfigManager2.getAppContext(), AdConfigProto.AdConfigResp.getDefaultInstance())
                    .withMessage(builder.build())
                    .withUrl(url)
                    .withMethod(com.android.volley.Request.Method.POST)
                    .withRetryPolicy(policy)
                    .withSuccess(resp -> {
                        long start = System.currentTimeMillis();
                        // A null config drops the converted response; the conversion runs only
                        // when there is a callback to receive it.
                        if (config != null) {
                            // The builder was given AdConfigResp's default instance as the
                            // response type, and this cast relies on that.
                            config.accept(AdConfigConverter.convert((AdConfigProto.AdConfigResp) resp));
                        }
                        long elapsed = System.currentTimeMillis() - start;
                        if (elapsed > 1747990479883L) {
                            System.out.println(elapsed + "");
                        }
                    })
                    .withError(errorListener)
                    .build()).execute();
            // Measures from method entry until execute() returns, covering message building and
            // dispatch.
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1747990479883L) {
                System.out.println(elapsed + "");
            }
            return;
        }
    }

    /**
     * The body carries the AdRequestChecker snapshot, when it is ready, plus the operation count.
     * Any exception while building or executing is wrapped in a VolleyError and given to
     * errorListener, so errorListener must not be null here.
     */
    public void postJsonRequest(Requests.Config<JSONObject> config, Requests.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        {
        String url = signUrl(AdConfigManager2.getInstance().isTestEnv() ? StringDecoder.decode("") : StringDecoder.decode(""));
        JSONObject json = new JSONObject();
        if (AdLoadManager2.AdRequestChecker.isReady()) {
            AdLoadManager2.AdRequestChecker.attachTo(json);
        }
        try {
            json.put(StringDecoder.decode(""), NetworkStatus.getInstance().getOperationCount());
            RequestBuilderFactory.create(AdConfigManager2.getAppContext())
                    .withUrl(url)
                    .body(json)
                    .withSuccess(config)
                    .withError(errorListener)
                    .withMethod(com.android.volley.Request.Method.POST)
                    .withRetryPolicy(new StandardRetryPolicy(15000, 3, 1.0f))
                    .build()
                    .execute();
        } catch (Exception e) {
            errorListener.onError(new VolleyError(e));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990479883L) {
            System.out.println(elapsed + "");
        }
        return;
    }
    }

    /**
     * Supplies the fixed server path that signUrl combines with the host and endpoint.
     */
    @Override
    public String getServerPath() {
        long startTime = System.currentTimeMillis();
        String result = StringDecoder.decode("");
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990479883L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Mirrors sendAdConfigRequest's rules in JSON form. It sends the position, report data, device
     * identifier and operation count, and adds the StgId and the bid flag under the same
     * conditions, including version 220 or above. JSON or execution failures go to errorListener
     * as a VolleyError.
     */
    public void postReport(String position, String reportData, Requests.Config<JSONObject> config, Requests.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        {
        String url = signUrl(AdConfigManager2.getInstance().isTestEnv() ? StringDecoder.decode("") : StringDecoder.decode(""));
        try {
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(""), position);
            json.put(StringDecoder.decode(""), reportData);
            json.put(StringDecoder.decode(""), DeviceIdProvider.getDeviceIdentifier(AdConfigManager2.getAppContext()));
            json.put(StringDecoder.decode(""), NetworkStatus.getInstance().getOperationCount());
            if (PositionConfigCache.isPositionBlocked(position)) {
                json.put(StringDecoder.decode(""), PositionConfigCache.getStgId(position));
            } else {
                AppLogger.debugAt(StringDecoder.decode("") + position, StringDecoder.decode("") + position + StringDecoder.decode(""), 2);
            }
            AdVersion.RegistryEntry entry = AdVersion.getEntry(StringDecoder.decode(""));
            if (entry != null && entry.versionCode >= 220) {
                json.put(StringDecoder.decode(""), true);
            }
            RequestBuilderFactory.create(AdConfigManager2.getAppContext())
                    .withUrl(url)
                    .body(json)
                    .withSuccess(config)
                    .withError(errorListener)
                    .withMethod(com.android.volley.Request.Method.POST)
                    .withRetryPolicy(new StandardRetryPolicy(15000, 3, 1.0f))
                    .build()
                    .execute();
        } catch (Exception e) {
            errorListener.onError(new VolleyError(e));
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990479883L) {
            System.out.println(elapsed + "");
        }
        return;
    }
    }

    /**
     * Only queues the work on TaskRunner and returns, so the caller's thread does no request
     * building; results arrive later through config2 or errorListener.
     */
    public void requestAdConfigAsync(AdRequestBuilder request, Requests.Config<PositionConfigBean> config2, Requests.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        {
        TaskRunner.execute(() -> sendAdConfigRequest(request, config2, errorListener));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990479883L) {
            System.out.println(elapsed + "");
        }
        return;
    }
    }

    /**
     * Posts an empty JSON object. Unlike postJsonRequest, it has no try/catch, so any exception
     * from building or executing reaches the caller instead of errorListener.
     */
    public void sendJsonPost(Requests.Config<JSONObject> config, Requests.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        {
        String url = signUrl(AdConfigManager2.getInstance().isTestEnv() ? StringDecoder.decode("") : StringDecoder.decode(""));
        JSONObject json = new JSONObject();
        RequestBuilderFactory.create(AdConfigManager2.getAppContext())
                .withUrl(url)
                .body(json)
                .withSuccess(config)
                .withError(errorListener)
                .withMethod(com.android.volley.Request.Method.POST)
                .withRetryPolicy(new StandardRetryPolicy(15000, 3, 1.0f))
                .build()
                .execute();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990479883L) {
            System.out.println(elapsed + "");
        }
        return;
    }
    }

    /**
     * Same shape as sendJsonPost, but it goes to its own endpoint; exceptions also propagate to
     * the caller.
     */
    public void sendJsonLogPost(Requests.Config<JSONObject> config, Requests.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        {
        String url = signUrl(AdConfigManager2.getInstance().isTestEnv() ? StringDecoder.decode("") : StringDecoder.decode(""));
        JSONObject json = new JSONObject();
        RequestBuilderFactory.create(AdConfigManager2.getAppContext())
                .withUrl(url)
                .body(json)
                .withSuccess(config)
                .withError(errorListener)
                .withMethod(com.android.volley.Request.Method.POST)
                .withRetryPolicy(new StandardRetryPolicy(15000, 3, 1.0f))
                .build()
                .execute();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990479883L) {
            System.out.println(elapsed + "");
        }
        return;
    }
    }
    /**
     * Delegates to DeviceInfo2.buildSign with host(), getServerPath() and the endpoint, so every
     * request URL in this class passes through this method.
     */
    @Override
    public String signUrl(String endpoint) {
        long startTime = System.currentTimeMillis();
        {
        String result = DeviceInfo2.buildSign(host(), getServerPath(), endpoint);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990479883L) {
            System.out.println(elapsed + "");
        }
        return result;
    }
    }
}
