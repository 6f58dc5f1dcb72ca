/*
 * Connects the TTAdSdk ad source to the shared loader. It builds one cached AdSlot, runs
 * server-side bidding through CsjBiddingSource, and sends win and loss notice URLs. startBidding
 * computes a floor price in cents and asks for a bid. The response is processed through
 * ThreadUtil.execute and the outcome posted back with ThreadUtil.post. A win stores the returned
 * adm in bidAdm and hands price and notice URLs to setRequestInfo. A failure goes through
 * postEvent to dispatchEvent, which also calls reportWin. buildAdSlot applies whatever bidAdm
 * holds when it is called. reportWin, sendWinUrls and reportLoss parse their stored URL lists as
 * JSON string arrays and send one ApiClient request per URL.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.protobuf.ProtocolStringList;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import com.yao.guang.adcore.global.AdSourceType;
import com.yao.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 穿山甲广告源基础适配器
 * <p>
 * 提供广告位构建、竞价及上报等基础功能
 */
public abstract class BaseAdAdapter extends BaseAdLoader {

    /**
     * 穿山甲广告位构建器
     */
    private AdSlot.Builder adSlotBuilder;

    /**
     * 是否开启渲染控制
     */
    public boolean renderControlEnabled = false;

    /**
     * 广告内容（竞价时使用）
     */
    public String bidAdm;

    /**
     * 构造函数
     */
    public BaseAdAdapter(Context context,
                        AdRequestParams params,
                        PositionConfigBean.PositionConfigItem configItem,
                        AdListener2 adListener,
                        AdContainer2 adContainerHolder,
                        String requestId) {
        super(context, params, configItem, adListener, adContainerHolder, requestId);
    }

    /**
     * 记录上报请求成功
     */
    private void logSlotSuccess(String response) {
        long c = System.currentTimeMillis();
        // Success callback for each win notice sent by reportWin; only a tag-prefixed debug line
        // is written and the response body is never inspected.
        AppLogger.debug(logTag + StringCodec.decode(""),
                StringCodec.decode(""));
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
    }

    /**
     * 记录上报请求成功
     */
    private void logReportSuccess(String result) {
        long c = System.currentTimeMillis();
        // Success callback for the loss notices sent by reportLoss; the result text is not read.
        AppLogger.debug(logTag, StringCodec.decode(""));
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
    }

    /**
     * 报告竞价成功
     */
    public static void reportBidSuccess(BaseAdAdapter adapter, String responseWithAd, Double price, String win, String loss) {
        long c = System.currentTimeMillis();
        // Static bridge used by the bidding callback's handleBidWin: the adm, the price parsed
        // from the bid response and the win and loss URL lists (as JSON array text) go to
        // setRequestInfo in that order.
        adapter.setRequestInfo(responseWithAd, price, win, loss);
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
    }

    /**
     * 记录上报请求错误
     */
    private void logWinUrlError(VolleyError error) {
        long c = System.currentTimeMillis();
        // Error callback for requests fired by sendWinUrls; the VolleyError is not examined, so a
        // failed notice is only logged and never retried.
        AppLogger.debug(logTag + StringCodec.decode(""),
                StringCodec.decode(""));
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
    }

    /**
     * 记录上报请求错误
     */
    private void logSlotError(VolleyError error) {
        long c = System.currentTimeMillis();
        // Error callback for the requests fired by reportWin; like the other callbacks it only
        // logs.
        AppLogger.debug(logTag + StringCodec.decode(""),
                StringCodec.decode(""));
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
    }

    /**
     * 记录上报请求成功
     */
    private void logWinUrlSuccess(String response) {
        long c = System.currentTimeMillis();
        // Success callback for requests fired by sendWinUrls.
        AppLogger.debug(logTag + StringCodec.decode(""),
                StringCodec.decode(""));
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
    }

    /**
     * 保存配置数据
     */
    private void saveConfigJson(JSONObject resources) {
        long c = System.currentTimeMillis();
        // First of three fallbacks for the title: a JSON string under one key is parsed and one
        // field of it is taken. A parse failure or an empty value falls through to the next source
        // rather than stopping. resources must be non-null, since has() is called on it directly.
        if (resources.has(StringCodec.decode(""))) {
            try {
                String module = resources.optString(StringCodec.decode(""));
                JSONObject map = new JSONObject(module);
                String myPageName = map.optString(StringCodec.decode(""));
                if (!TextUtils.isEmpty(myPageName)) {
                    positionParams.setTitle(myPageName);
                    long end=System.currentTimeMillis();
                    if (end - c> 1747990477031L) {
                        System.out.println(end - c+"");
    }
                    return;
                }
            } catch (JSONException ignored) {
            }
        }
        // Second fallback: an object whose field holds JSON text, which in turn holds an object
        // with the title field. Each null or empty step falls through, for example a missing inner
        // object skips to the top-level lookup.
        if (resources.has(StringCodec.decode(""))) {
            try {
                JSONObject config = resources.optJSONObject(StringCodec.decode(""));
                if (config != null) {
                    String adsConfig = config.optString(StringCodec.decode(""));
                    JSONObject adsMap = new JSONObject(adsConfig);
                    JSONObject jsonUrl = adsMap.optJSONObject(StringCodec.decode(""));
                    if (jsonUrl != null) {
                        String url = jsonUrl.optString(StringCodec.decode(""));
                        if (!TextUtils.isEmpty(url)) {
                            positionParams.setTitle(url);
                            long end=System.currentTimeMillis();
                            if (end - c> 1747990477031L) {
                                System.out.println(end - c+"");
    }
                            return;
                        }
                    }
                }
            } catch (JSONException ignored) {
            }
        }
        // Last fallback reads a top-level string; if all three sources are empty the existing
        // title is left unchanged.
        try {
            String title = resources.optString(StringCodec.decode(""));
            if (!TextUtils.isEmpty(title)) {
                positionParams.setTitle(title);
                long end=System.currentTimeMillis();
                if (end - c> 1747990477031L) {
                    System.out.println(end - c+"");
    }
                return;
            }
        } catch (Exception ignored) {
        }
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
    }

    /**
     * 派发事件
     */
    private void postEvent(String eventCode, String eventName) {
        long c = System.currentTimeMillis();
        // Dispatch is passed to ThreadUtil.runTask instead of being called inline; the second
        // argument is passed as false.
        ThreadUtil.runTask(() -> dispatchEvent(eventCode, eventName), false);
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
    }

    /**
     * 分发事件
     */
    private void dispatchEvent(String code, String msg) {
        long c = System.currentTimeMillis();
        // Events arriving after the loader is finished are dropped, so a late bid failure cannot
        // report against a completed request.
        if (isFinished) {
            long end=System.currentTimeMillis();
            if (end - c> 1747990477031L) {
                System.out.println(end - c+"");
    }
            return;
        }
        // prepareState runs before the message is built and sent, so the state it sets is in place
        // for sendUrl and reportWin.
        prepareState();
        // Code and message are joined with a decoded separator, for example code 504 with message
        // m gives "504", the separator, then m.
        String result = code + StringCodec.decode("") + msg;
        // After sending the combined message, reportWin is attempted. It only fires notices when
        // reportTag is set and canBid() holds, so on most failure paths it does nothing.
        sendUrl(result);
        reportWin();
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
    }

    /**
     * 向指定适配器派发事件
     */
    public static void postEventTo(BaseAdAdapter adapter, String code, String msg) {
        long c = System.currentTimeMillis();
        // Static helper used by the anonymous bidding callback's failure paths to reach the
        // private postEvent.
        adapter.postEvent(code, msg);
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
    }

    /**
     * 记录错误
     */
    private void logError(VolleyError error) {
        long c = System.currentTimeMillis();
        // Error callback for the loss notice requests in reportLoss.
        AppLogger.debug(logTag, StringCodec.decode(""));
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
    }

    @Override
    public void logBidRequest() {
        long c = System.currentTimeMillis();
        // Adds nothing to the inherited behaviour; the parent implementation does all the work.
        super.logBidRequest();
        long end=System.currentTimeMillis();
        if (end - c> 1747990477030L) {
            System.out.println(end - c+"");
    }
    }

    @Override
    public void reportLoss() {
        long c = System.currentTimeMillis();
        // Loss notices are sent only when a URL list was stored and bidding applies. reportUrl
        // must be JSON array text. A parsed null list sends nothing. Unlike reportWin, the URLs
        // are sent without any placeholder substitution.
        if (reportUrl != null && canBid()) {
            List<String> list = JSON.parseArray(reportUrl, String.class);
            if (list != null) {
                for (String url : list) {
                    AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + url);
                    ApiClient volleyClient =
                            ApiClient.getInstance(AdConfigManager2.getContext())
                                    .request(url)
                                    .onSuccess(this::logReportSuccess)
                                    .onError(this::logError)
                                    .build();
                    volleyClient.execute();
                }
            }
        }
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
    }

    /**
     * Always null here; restoreState only uses its class name when this returns non-null, which
     * never happens in this class.
     */
    public Object getExtraInfo() {
        long c = System.currentTimeMillis();
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
        return null;
    }

    /**
     * 创建穿山甲AdNative
     */
    public TTAdNative createAdNative2() {
        long c = System.currentTimeMillis();
        // Uses the SDK's ad manager with the stored application context to create the native
        // loader that concrete adapters request ads from.
        TTAdNative adNative = TTAdSdk.getAdManager().createAdNative(application);
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
        return adNative;
    }

    /**
     * 解析结果
     */
    public JSONObject parseJsonResult(Object obj) throws Throwable {
        long c = System.currentTimeMillis();
        long timeBefore = System.currentTimeMillis();
        // Tracer.trace is timed around the call. A non-null result must be a JSONObject or the
        // cast throws ClassCastException. Any Throwable from the trace itself propagates to the
        // caller. The debug log records whether a result came back and the elapsed milliseconds.
        final Object result = Tracer.trace(StringCodec.decode(""), obj);
        long timeAfter = System.currentTimeMillis();
        JSONObject json = result != null ? (JSONObject) result : null;
        AppLogger.debug(StringCodec.decode(""),
                StringCodec.decode("") + (result != null ? StringCodec.decode("") : StringCodec.decode("")) + StringCodec.decode("") + (timeAfter - timeBefore) + StringCodec.decode(""));
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
        return json;
    }

    @Override
    public boolean shouldReport() {
        long c = System.currentTimeMillis();
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
        // Always reports in this class.
        return true;
    }

    public void applyExtras(Map<String, Object> extras) {
        long c = System.currentTimeMillis();
        // A null map is ignored. Only String values are applied, so a missing key or a value of
        // another type leaves owner or legacyKey as it was.
        if (extras != null) {
            Object owner = extras.get(StringCodec.decode(""));
            Object key = extras.get(StringCodec.decode(""));
            if (owner instanceof String) {
                positionParams.setOwner((String) owner);
            }
            if (key instanceof String) {
                positionParams.setLegacyKey((String) key);
            }
        }
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
    }

    @Override
    public void restoreState() {
        long c = System.currentTimeMillis();
        JSONObject obj = null;
        JSONObject config = null;
        try {
            // getLocalExtra must return a JSONObject. Any other type throws ClassCastException,
            // which the Throwable handler below catches.
            obj = (JSONObject) getLocalExtra();
            // Only when the marker key exists is the nested JSON text parsed. Two top-level fields
            // are then copied into it. With org.json, putting a null value removes the key instead
            // of storing null.
            if (obj != null && obj.has(StringCodec.decode(""))) {
                final String data = obj.optString(StringCodec.decode(""), StringCodec.decode(""));
                config = new JSONObject(data);
                config.put(StringCodec.decode(""), obj.optString(StringCodec.decode(""), null));
                config.put(StringCodec.decode(""), obj.optString(StringCodec.decode(""), null));
            }
        } catch (Throwable t) {
            // On any failure the error is logged and, if extra info exists, its class name is
            // recorded as the secondary title.
            AppLogger.errorDefault(null, StringCodec.decode(""));
            if (getExtraInfo() != null) {
                positionParams.setTitle2(getExtraInfo().getClass().getName());
            }
        } finally {
            // The finally block runs after success or failure. If parsing the nested text threw,
            // config is still null and none of the five fields are copied.
            if (config != null) {
                positionParams.setEndpoint(config.optString(StringCodec.decode(""), null));
                positionParams.setTitle(config.optString(StringCodec.decode(""), null));
                positionParams.setRegion(config.optString(StringCodec.decode(""), null));
                positionParams.setRegion3(config.optString(StringCodec.decode(""), null));
                positionParams.setRegion2(config.optString(StringCodec.decode(""), null));
            }
            // When an extra exists but owner2 is empty, the title is overwritten with category2,
            // replacing any title set just above.
            if (obj != null && TextUtils.isEmpty(positionParams.getOwner2())) {
                positionParams.setTitle(positionParams.getCategory2());
            }
        }
        try {
            // The plugin version is read in its own guard so that an SDK failure here does not
            // abort the rest of the restore.
            positionParams.setVersion(TTAdSdk.getAdManager().getPluginVersion());
        } catch (Throwable ignored) {
        }
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
    }

    @Override
    public boolean isBiddingEnabled() {
        long c = System.currentTimeMillis();
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
        // Always true in this class; concrete adapters inherit bidding support.
        return true;
    }

    /**
     * 配置builder的 primeRit 与 adloadSeq
     */
    public void configureBuilder(AdSlot.Builder builder) {
        long c = System.currentTimeMillis();
        // primeRit and adloadSeq are set only when caching is enabled. buildAdSlot calls this only
        // once, when it first creates the builder.
        if (AdPositionManager.getInstance().isCacheEnabled()) {
            builder.setPrimeRit(positionId).setAdloadSeq(adloadSeq);
        }
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
    }

    @Override
    public void sendWinUrls() {
        long c = System.currentTimeMillis();
        // The parent's work runs first. Then each URL from reportTag gets one placeholder
        // replacement and is sent. reportWin reads the same list, so both methods notify the same
        // URLs.
        super.sendWinUrls();
        List<String> list = JSON.parseArray(reportTag, String.class);
        if (list != null) {
            for (String url : list) {
                url = url.replace(StringCodec.decode(""), StringCodec.decode(""));
                AppLogger.debug(logTag + StringCodec.decode(""), StringCodec.decode("") + url);
                ApiClient volleyClient =
                        ApiClient.getInstance(AdConfigManager2.getContext())
                                .request(url)
                                .onSuccess(this::logWinUrlSuccess)
                                .onError(this::logWinUrlError)
                                .build();
                volleyClient.execute();
            }
        }
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
    }

    @Override
    public void reportWin() {
        long c = System.currentTimeMillis();
        // Win notices need a stored URL list and canBid(). Without a winning loader the type label
        // stays empty, but notices are still sent.
        if (reportTag != null && canBid()) {
            AdLoader loader = winLoader;
            String type;
            if (loader != null) {
                String sourceType = loader.getAdSource().getSourceType();
                int index = -1;
                // Switching on hashCode and then checking equals maps five known source types to
                // indexes 0–4. A hash match with a different string leaves index at -1, which
                // gives an empty label. A null source type would throw at hashCode.
                switch (sourceType.hashCode()) {
                    case -1818601297:
                        if (sourceType.equals(StringCodec.decode(""))) {
                            index = 4;
                        }
                        break;
                    case -660666483:
                        if (sourceType.equals(StringCodec.decode(""))) {
                            index = 3;
                        }
                        break;
                    case 70423:
                        if (sourceType.equals(StringCodec.decode(""))) {
                            index = 0;
                        }
                        break;
                    case 93498907:
                        if (sourceType.equals(StringCodec.decode(""))) {
                            index = 1;
                        }
                        break;
                    case 1202078029:
                        if (sourceType.equals(StringCodec.decode(""))) {
                            index = 2;
                        }
                        break;
                    default:
                        break;
                }
                // Each index picks its decoded label. Any source type outside the five gives an
                // empty label.
                if (index == 0) {
                    type = StringCodec.decode("");
                } else if (index == 1) {
                    type = StringCodec.decode("");
                } else if (index == 2) {
                    type = StringCodec.decode("");
                } else if (index == 3) {
                    type = StringCodec.decode("");
                } else if (index == 4) {
                    type = StringCodec.decode("");
                } else {
                    type = "";
                }
            } else {
                type = "";
            }
            List<String> list = JSON.parseArray(reportTag, String.class);
            if (list != null) {
                for (String url : list) {
                    // Three placeholders are replaced in order: a fixed one, the price and the
                    // source label. For example, priceCents of 150 inserts the text "150". Each
                    // URL is sent on its own, so one failure does not stop the rest.
                    url = url.replace(StringCodec.decode("")
                            , StringCodec.decode("")).replace(StringCodec.decode("")
                            , String.valueOf(priceCents)).replace(StringCodec.decode("")
                            , type);
                    AppLogger.debug(logTag + StringCodec.decode(""), StringCodec.decode("")
                            + priceCents + StringCodec.decode("") + type + StringCodec.decode("")
                            + url);
                    ApiClient volleyClient =
                            ApiClient.getInstance(AdConfigManager2.getContext())
                                    .request(url)
                                    .onSuccess(this::logSlotSuccess)
                                    .onError(this::logSlotError)
                                    .build();
                    volleyClient.execute();
                }
            }
        }
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
    }

    public AdSlot buildAdSlot() {
        long c = System.currentTimeMillis();
        // The builder is created once and reused, so screen size, user ID, orientation and
        // container size are fixed by the first call. Only the bid fields below are refreshed
        // later.
        if (adSlotBuilder == null) {
            // Image size is in pixels and the express view size is converted to dp. For example, a
            // width of 1080 px at density 3.0 becomes 360 dp.
            int screenWidth = ScreenUtils.getAppScreenWidth();
            int screenHeight = ScreenUtils.getAppScreenHeight();
            // base default attribute
            adSlotBuilder = new AdSlot.Builder()
                    .setCodeId(positionId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setImageAcceptedSize(screenWidth, screenHeight)
                    .setExpressViewAcceptedSize(SizeUtils.px2dp(screenWidth), SizeUtils.px2dp(screenHeight))
                    .setUserID(getUserId())
                    .setMediaExtra(buildMediaExtra())
                    .setOrientation(TTAdConstant.VERTICAL);
            // configureBuilder and render control are applied only at creation, matching the
            // single-build rule above.
            configureBuilder(adSlotBuilder);
            if (renderControlEnabled) {
                adSlotBuilder.supportRenderControl();
            }
            // For splash ads, the container's size replaces the screen size when both dimensions
            // are positive. A container that has not been laid out yet reports 0 × 0 and keeps the
            // screen size.
            if (getSourceType() == AdSourceType.SPLASH && adContainer != null) {
                final ViewGroup container = adContainer.getContainerView();
                if (container != null) {
                    int width = container.getWidth();
                    int height = container.getHeight();
                    if (width > 0 && height > 0) {
                        adSlotBuilder.setImageAcceptedSize(width, height);
                        adSlotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp(width), SizeUtils.px2dp(height));
                    } else {
                        adSlotBuilder.setImageAcceptedSize(screenWidth, screenHeight);
                        adSlotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp(screenWidth), SizeUtils.px2dp(screenHeight));
                    }
                }
            }
        }
        // 竞价模式
        if (!TextUtils.isEmpty(bidAdm)) {
            adSlotBuilder.withBid(bidAdm);
            adSlotBuilder.setMediaExtra(buildMediaExtra());
        }
        AdSlot slot = adSlotBuilder.build();
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
        return slot;
    }

    @Override
    public void startBidding() {
        long c = System.currentTimeMillis();
        // When bidding does not apply, reportBidStart runs instead and no bid request is made.
        if (canBid()) {
            String slotKey = getSlotKey();
            // An empty slot key ends bidding early with event code 504.
            if (TextUtils.isEmpty(slotKey)) {
                postEvent(String.valueOf(504), StringCodec.decode(""));
                long end=System.currentTimeMillis();
                if (end - c> 1747990477031L) {
                    System.out.println(end - c+"");
    }
                return;
            }
            // 竞价底价
            long price = 0; // 分
            // The floor price is converted to cents. BigDecimal.valueOf goes through the double's
            // decimal text, so 1.23 becomes exactly 123. intValue truncates, so 0.015 gives 1. A
            // missing or non-positive price leaves the floor at 0.
            if (getBidRecord() != null) {
                final Double p0 = getBidRecord().getPrice();
                if (p0 != null && p0 > 0) {
                    price = BigDecimal.valueOf(p0).multiply(BigDecimal.valueOf(100)).intValue();
                }
            }
            // 执行竞价
            CsjBiddingSource.getInstance().bid(slotKey,
                    appId,
                    positionId,
                    positionId,
                    getSlotParam(),
                    price,
                    new ResultCallback6<Object>() {
                        // Runs through ThreadUtil.execute from onBidResponse and turns the
                        // response into either a win or a failure post.
                        private void handleResp(final CSJS2SBiddingBean.Resp resp) {
                            long d = System.currentTimeMillis();
                            String code = String.valueOf(resp.getStatusCode());
                            // An empty status text falls back to code 512.
                            if (TextUtils.isEmpty(code)) {
                                code = String.valueOf(512);
                            }
                            // bidAdm is assigned before the success test, so a failed response
                            // also overwrites it, possibly with an empty value.
                            BaseAdAdapter.this.bidAdm = resp.getAdm();
                            // 竞价成功
                            if (StringCodec.decode("").equals(code) && !TextUtils.isEmpty(BaseAdAdapter.this.bidAdm)) {
                                try {
                                    // The price goes through its text form into a Double. A parse
                                    // failure sets code 512 and falls through to the failure path.
                                    final Double price = Double.parseDouble(String.valueOf(resp.getPrice()));
                                    final ProtocolStringList win = resp.getWinNoticeUrlList_2();
                                    final ProtocolStringList loss = resp.getLossNoticeUrlList_2();
                                    // URL 串，集合转字符串
                                    final String winUrl = JSON.toJSONString(win);
                                    final String lossUrl = JSON.toJSONString(loss);
                                    // 成功上报
                                    ThreadUtil.post(() -> handleBidWin(resp, price, winUrl, lossUrl));
                                    long end1=System.currentTimeMillis();
                                    if (end1 - d> 1747990477030L) {
                                        System.out.println(end1 - d+"");
    }
                                    return;
                                } catch (Exception ignored) {
                                    code = String.valueOf(512);
                                }
                            }
                            // Failure path: the response description is the message. code is
                            // copied to an effectively final local so the lambda can capture it.
                            String msg = resp.getDesc();
                            // 失败上报
                            final String codeF = code;
                            ThreadUtil.post(() -> handleBidFail(codeF, msg));
                            long end11=System.currentTimeMillis();
                            if (end11 - d> 1747990477030L) {
                                System.out.println(end11 - d+"");
    }
                        }

                        private void handleBidWin(CSJS2SBiddingBean.Resp resp, Double price, String win, String loss) {
                            long c12 = System.currentTimeMillis();
                            // bidAdm is set again here from the same response before the result is
                            // handed to reportBidSuccess.
                            BaseAdAdapter.this.bidAdm = resp.getAdm();
                            BaseAdAdapter adapter = BaseAdAdapter.this;
                            BaseAdAdapter.reportBidSuccess(adapter, adapter.bidAdm, price, win, loss);
                            long end12=System.currentTimeMillis();
                            if (end12 - c12> 1747990477030L) {
                                System.out.println(end12 - c12+"");
    }
                        }

                        private void handleBidFail(String code, String msg) {
                            long c11 = System.currentTimeMillis();
                            // An empty description is replaced by a decoded default message before
                            // the event is posted.
                            BaseAdAdapter.postEventTo(BaseAdAdapter.this,
                                    code,
                                    TextUtils.isEmpty(msg) ? StringCodec.decode("") : msg);
                            long end13=System.currentTimeMillis();
                            if (end13 - c11> 1747990477030L) {
                                System.out.println(end13 - c11+"");
    }
                        }

                        @Override
                        public void onFail(String msg) {
                            long c13 = System.currentTimeMillis();
                            msg = TextUtils.isEmpty(msg) ? StringCodec.decode("") : msg;
                            BaseAdAdapter.postEventTo(BaseAdAdapter.this,
                                    String.valueOf(510),
                                    msg);
                            long end14=System.currentTimeMillis();
                            if (end14 - c13> 1747990477030L) {
                                System.out.println(end14 - c13+"");
    }
                        }

                        @Override
                        public void onSuccess(Object o) {
                            long c15 = System.currentTimeMillis();
                            // The result must be a bid response; any other type throws
                            // ClassCastException.
                            onBidResponse((CSJS2SBiddingBean.Resp) o);
                            long end15=System.currentTimeMillis();
                            if (end15 - c15> 1747990477030L) {
                                System.out.println(end15 - c15+"");
    }
                        }

                        public void onBidResponse(CSJS2SBiddingBean.Resp resp) {
                            long c16 = System.currentTimeMillis();
                            // Processing is moved onto ThreadUtil.execute. The win or failure
                            // handling is then posted back with ThreadUtil.post.
                            ThreadUtil.execute(() -> handleResp(resp));
                            long end16=System.currentTimeMillis();
                            if (end16 - c16> 1747990477030L) {
                                System.out.println(end16 - c16+"");
    }
                        }
                    });
        } else {
            reportBidStart();
        }
        long end=System.currentTimeMillis();
        if (end - c> 1747990477031L) {
            System.out.println(end - c+"");
    }
    }

    /**
     * Key sent with each bid request; an empty result makes startBidding report code 504 instead
     * of bidding.
     */
    public abstract String getSlotKey();

}
