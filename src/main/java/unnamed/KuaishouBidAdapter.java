/*
 * Runs server-to-server bidding against the Kuaishou ad SDK and reports the outcome. startBidding
 * asks KsAdSDK for a bid token built from buildScene, sends it through KuaiShouS2SBiddingSource,
 * and on success rewrites the first bid, stores the whole response as JSON in bidResponse, and
 * passes the price in yuan to setRequestInfo. Later buildScene calls attach that stored
 * bidResponse to the scene. Each failure goes through dispatchReport to sendReport, which the
 * reported flag guards and which also fires reportWin. reportLoss and reportWin fill URL templates
 * and send them with ApiClient, only logging the reply.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class KuaishouBidAdapter extends BaseAdLoader {

    /**
     * Holds the JSON of the rewritten response after a successful bid; until then buildScene
     * leaves the scene's bid response unset.
     */
    public String bidResponse;

    public KuaishouBidAdapter(
        Context context, AdRequestParams requestParams, PositionConfigBean.PositionConfigItem configItem,
        AdListener2 adListener, AdContainer2 container, String adSource
    ) {
        super(context, requestParams, configItem, adListener, container, adSource);
    }

    @Override
    public boolean supportsBidding() {
        return true;
    }

    @Override
    public void fillAppInfo() {
        AdInfo adInfo;
        try {
            // A failing cast or lookup is caught and logged, and appInfo is left untouched.
            adInfo = (AdInfo) this.getAdInfo();
            if (adInfo == null) {
                return;
            }
        } catch (Throwable error) {
            error.printStackTrace();
            AppLogger.errorDefault(null, StringDecoder.decode(""));
            return;
        }
        AdInfo.AdBaseInfo baseInfo = adInfo.adBaseInfo;
        if (baseInfo == null) {
            return;
        }

        // With an app name, the app name, corporation and package are copied; otherwise the
        // product name stands in as the app name and corporation and package keep their earlier
        // values.
        if (!TextUtils.isEmpty(baseInfo.appName)) {
            appInfo.setAppName(adInfo.adBaseInfo.appName);
            appInfo.setCorporationName(adInfo.adBaseInfo.corporationName);
            appInfo.setPackageName(adInfo.adBaseInfo.appPackageName);
        } else {
            appInfo.setAppName(adInfo.adBaseInfo.productName);
        }

        appInfo.setDescription(adInfo.adBaseInfo.adDescription);
    }

    public void applyConfig(Map<String, Object> configMap) {
        if (configMap != null) {
            // A null map or a missing key leaves the config value unchanged; a non-string value is
            // stored through toString.
            Object key = configMap.get(StringDecoder.decode(""));
            if (key != null) {
                appInfo.setConfigValue(key.toString());
            }
        }
    }

    /**
     * 启动竞价
     */
    @Override
    public void startBidding() {
        // Without bidding, only the bid start is reported and no token or network request is made.
        if (!hasBidding()) {
            reportBidStart();
            return;
        }

        String bidToken = getBidToken();
        // A null token (SDK load manager not ready) or an empty one is reported as code 504 before
        // any request goes out.
        if (TextUtils.isEmpty(bidToken)) {
            dispatchReport(String.valueOf(504), StringDecoder.decode(""));
            return;
        }

        KuaiShouBiddingSource.getInstance().loadBidding(
            bidToken,
            positionId,
            appId,
            getBidParams(),
            new ResultCallback6<KuaiShouS2SBiddingBean.Resp>() {
                @Override
                public void onSuccess(KuaiShouS2SBiddingBean.Resp resp) {
                    handleResponse(resp);
                }

                @Override
                public void onFail(String errorMessage) {
                    KuaishouBidAdapter.reportFailure(
                        KuaishouBidAdapter.this, String.valueOf(510), errorMessage
                    );
                }

                public void handleResponse(KuaiShouS2SBiddingBean.Resp resp) {
                    KuaiShouS2SBiddingBean.KsOriginResponse originResponse = resp.getKsOriginResponse();
                    String resultCode = String.valueOf(originResponse.getResult());
                    String errorMessage = originResponse.getErrorMsg();
                    List<KuaiShouS2SBiddingBean.AdBids> adBidsList = originResponse.getAdBidsList();
                    // Success needs result 1 and at least one bid; only the first bid is used, so
                    // any later bids are ignored.
                    if (originResponse.getResult() == 1L && !adBidsList.isEmpty()) {
                        KuaiShouS2SBiddingBean.AdBids bestBid = adBidsList.get(0);
                        if (!TextUtils.isEmpty(String.valueOf(bestBid.getBidEcpm()))) {
                            String winNoticeUrl = bestBid.getWinNoticeUrl();
                            long ecpm = bestBid.getEcpm();
                            if (!TextUtils.isEmpty(winNoticeUrl)) {
                                // The placeholder in the win notice URL is filled with the bid's
                                // ecpm, for example 1234.
                                winNoticeUrl = winNoticeUrl.replace(StringDecoder.decode(""), String.valueOf(ecpm));
                            }
                            try {
                                // Protobuf messages are immutable, so the first bid is rebuilt
                                // with bidEcpm set to ecpm and the filled URL, then put back into
                                // a rebuilt origin response before it is serialized.
                                KuaiShouS2SBiddingBean.AdBids.Builder bidBuilder =
                                    originResponse.getAdBids(0).toBuilder()
                                        .setBidEcpm(ecpm)
                                        .setWinNoticeUrl(winNoticeUrl);
                                bidResponse = JsonFormat.printToString(
                                    originResponse.toBuilder().setAdBids(0, bidBuilder.build()).build()
                                );
                                // ecpm is in cents; 1234 becomes a price of 12.34.
                                Double price = Double.valueOf((double) bestBid.getEcpm() / 100.0);
                                KuaishouBidAdapter.reportBid(KuaishouBidAdapter.this, bidResponse, price, winNoticeUrl, bestBid.getLossNoticeUrl());
                                return;
                            } catch (Exception e) {
                                // A serialization failure falls through to the failure report
                                // below with code 512.
                                resultCode = String.valueOf(512);
                                errorMessage = StringDecoder.decode("");
                            }
                        }
                    }
                    if (TextUtils.isEmpty(resultCode)) {
                        resultCode = String.valueOf(512);
                    }
                    // When the SDK gives no message, a default message is reported alongside its
                    // result code.
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = StringDecoder.decode("");
                    }
                    KuaishouBidAdapter.reportFailure(KuaishouBidAdapter.this, resultCode, errorMessage);
                }
            }
        );
    }

    /**
     * Returns null when the SDK load manager is not initialized, which startBidding reports as
     * 504.
     */
    private String getBidToken() {
        if (KsAdSDK.getLoadManager() == null) {
            return null;
        }
        return KsAdSDK.getLoadManager().getBidRequestToken(buildScene().build());
    }

    public KsScene.Builder buildScene() {
        // positionId must be numeric, or Long.parseLong throws NumberFormatException.
        KsScene.Builder sceneBuilder = new KsScene.Builder(Long.parseLong(positionId));
        Map<String, String> extraData = new HashMap<>();
        // The user id and the extra data go into the reward callback extra data.
        extraData.put(StringDecoder.decode(""), getUserId());
        extraData.put(StringDecoder.decode(""), getExtraData());
        sceneBuilder.rewardCallbackExtraData(extraData);
        if (!TextUtils.isEmpty(bidResponse)) {
            sceneBuilder.setBidResponse(bidResponse);
        }
        return sceneBuilder;
    }

    /**
     * 当前价格减去 1~5 分的随机值
     *
     * @return 价格，单位：分，不小于 0
     */
    @Override
    public int calculateBidPrice() {
        // floor(random * 5 + 1) yields 1 to 5, so step is 0.01 to 0.05. With a price of 0.50 and a
        // step of 0.03, 0.47 becomes 47 cents; intValue truncates, and max clamps negatives to 0.
        double random = Math.random();
        double step = Math.floor((random * 5.0d) + 1.0d) * 0.01d;
        return Math.max(0, BigDecimal.valueOf(getPrice() - step).multiply(BigDecimal.valueOf(100L)).intValue());
    }

    @Override
    public void reportLoss() {
        // Only runs when a loss URL template exists; its two placeholders take getPrice and
        // finalPrice.
        if (this.reportUrl != null) {
            double price = getPrice();
            String finalUrl = this.reportUrl.replace(StringDecoder.decode(""), String.valueOf(price)).replace(StringDecoder.decode(""), String.valueOf(finalPrice));
            AppLogger.debug(logTag + StringDecoder.decode(""), StringDecoder.decode("") + price + StringDecoder.decode("") + finalPrice + finalUrl);
            ApiClient.getInstance(AdConfigManager2.getAppContext()).request(finalUrl).onSuccess(response -> {
                reportResponse(response);
            }).onError(error -> {
                reportNetError(error);
            }).build().execute();
        }
    }

    @Override
    public void reportWin() {
        // The winner's source type is the empty string when there is no winLoader; that gives
        // state 2, and a reason type is resolved only in state 2.
        if (reportTag != null) {
            AdLoader adLoader = winLoader;
            String str = adLoader != null ? adLoader.getAdSource().getSourceType() : "";
            int checkState = checkState(str);
            String resolvedType = StringDecoder.decode("");
            if (checkState == 2) {
                resolvedType = resolveType(str);
            }
            // Fills three placeholders with priceCents, the state and the reason type.
            String finalUrl = reportTag.replace(StringDecoder.decode(""), String.valueOf(priceCents)).replace(StringDecoder.decode(""), String.valueOf(checkState)).replace(StringDecoder.decode(""), resolvedType);
            AppLogger.debug(logTag + StringDecoder.decode(""), StringDecoder.decode("") + reportTag);
            AppLogger.debug(logTag + StringDecoder.decode(""), StringDecoder.decode("") + priceCents + StringDecoder.decode("") + checkState + StringDecoder.decode("") + resolvedType);
            AppLogger.debug(logTag + StringDecoder.decode(""), StringDecoder.decode("") + finalUrl);
            ApiClient.getInstance(AdConfigManager2.getAppContext()).request(finalUrl).onSuccess(response -> {
                reportInfo(response);
            }).onError(error -> {
                reportError(error);
            }).build().execute();
        }
    }

    // 根据胜出方的来源得到上报状态：1 或 2
    private int checkState(String adLoaderName) {
        // Only a single source name maps to state 1; every other name, including the empty string,
        // gives 2.
        if (StringDecoder.decode("").equals(adLoaderName)) {
            return 1;
        }
        return 2;
    }

    // 状态为 2 时上报的原因描述
    private String resolveType(String adLoaderName) {
        // Three known source names each map to their own reason, and anything else gets the
        // fallback.
        if (StringDecoder.decode("").equals(adLoaderName)) {
            return StringDecoder.decode("");
        }
        if (StringDecoder.decode("").equals(adLoaderName)) {
            return StringDecoder.decode("");
        }
        if (StringDecoder.decode("").equals(adLoaderName)) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    private void reportInfo(String response) {
        AppLogger.debug(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void reportError(VolleyError error) {
        AppLogger.debug(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void reportNetError(VolleyError error) {
        AppLogger.debug(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private void reportResponse(String response) {
        AppLogger.debug(logTag + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /**
     * Static helpers let the anonymous callback in startBidding pass results back into the outer
     * adapter.
     */
    public static void reportBid(KuaishouBidAdapter adapter, String response, Double price,
                                 String winNoticeUrl, String lossNoticeUrl) {
        adapter.setRequestInfo(response, price, winNoticeUrl, lossNoticeUrl);
    }

    public static void reportFailure(KuaishouBidAdapter adapter, String errorCode, String errorMsg) {
        adapter.dispatchReport(errorCode, errorMsg);
    }

    private void dispatchReport(String errorCode, String errorMsg) {
        // sendReport is handed to ThreadUtil.errorDefault instead of running inline.
        ThreadUtil.errorDefault(() -> sendReport(errorCode, errorMsg));
    }

    private void sendReport(String errorCode, String errorMsg) {
        // Once reported is set, any later failures are dropped, so only the first one is
        // dispatched.
        if (reported) {
            return;
        }
        // Initialization runs before dispatch. The content joins code and message with a decoded
        // separator, and the win report is sent afterwards.
        ensureInit();
        String content = errorCode + StringDecoder.decode("") + errorMsg;
        dispatch(content);
        reportWin();
    }

    public void runWhenReady(Runnable readyCallback) {
        // When the SDK is not loaded, a failure message is dispatched and readyCallback never
        // runs.
        if (KsAdSDK.getLoadManager() == null) {
            ensureInit();
            dispatch(StringDecoder.decode(""));
        } else {
            readyCallback.run();
        }
    }

    @Override
    public boolean isBiddingEnabled() {
        return hasBidding();
    }

}
