/*
 * Implements the FunctionInnerBuy in-app purchase contract using ReportClient requests, services
 * looked up through ServiceLocator, and an MMKV store. Product and order lists come straight from
 * ReportClient. pay asks the server for an order, Base64-decodes the returned value and hands it
 * to QueryService, CacheService or an immediate error, depending on the payment type; each outcome
 * is reported through AdStatsReporter and postEvent. queryMemberInfo serves a cached member code
 * and token, and pings the server when no code is cached and the last refresh is missing or stale.
 * It discards the cache when the stored signature no longer matches the current one. The
 * PurchaseRequest methods at the end wrap the Product-based calls and convert their results.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.tencent.mmkv.MMKV;
import com.yao.guang.base.services.function.FunctionInnerBuy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InnerBuyManager implements FunctionInnerBuy {

    /**
     * Storage id and key names used by saveCacheTime and clearCache; they are decoded once, when
     * the class loads.
     */
    private static final String mmkvid = StringCodec.decode("");
    private static final String mcode = StringCodec.decode("");
    private static final String mtoken = StringCodec.decode("");
    private static final String mtime = StringCodec.decode("");
    private static final String msignature = StringCodec.decode("");

    /**
     * Set by setUserId and sent with the getOrderList, payWithApp and pay requests; null until
     * set.
     */
    private String userId;
    private ReportClient apiService;
    private Application application;
    /**
     * Member code; any value above zero makes queryMemberInfo answer from memory without a
     * request. Written by saveCacheTime after each pay or payWithApp server answer, and after a
     * successful ping.
     */
    private long cachedCode;
    /**
     * Time of the last successful ping in milliseconds; zero means queryMemberInfo must ping.
     */
    private long lastRefreshTime; // 缓存时间
    /**
     * Token returned with the member code, or a code accepted by redeemCode; while it is
     * non-empty, redeemCode checks codes against it locally.
     */
    private String cachedToken;
    /**
     * Loaded from storage at construction and compared with buildSignature in queryMemberInfo.
     */
    private String signature;

    /**
     * Restores the cached member state so queryMemberInfo can answer without a request right after
     * startup. Code and token default to 0 and the empty string. An absent signature is tolerated
     * because queryMemberInfo only compares a non-empty one.
     */
    public InnerBuyManager(Application application) {
        this.application = application;
        apiService = new ReportClient(application);

        MMKV m = MmkvHelper.getMMKV(StringCodec.decode(""));
        cachedCode = m.decodeLong(StringCodec.decode(""), 0);
        lastRefreshTime = m.decodeLong(StringCodec.decode(""));
        cachedToken = m.decodeString(StringCodec.decode(""), "");
        signature = m.decodeString(StringCodec.decode(""));
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Delegates to queryProductList with a null id, which sendStatus receives as is.
     */
    @Override
    public void getProductList(SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback) {
        queryProductList(null, successCallback, errorCallback);
    }

    /**
     * Sends the current userId; the list is read from one array field of the response, and a
     * response without that array is reported as error -1 rather than as an empty list.
     */
    @Override
    public void getOrderList(SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback) {
        apiService.sendEvent(userId, response -> {
            JSONArray product = response.optJSONArray(StringCodec.decode(""));
            if (product != null) {
                successCallback.onSuccess(product);
            } else {
                errorCallback.onError(new ApiError(-1, StringCodec.decode("")));
            }
        }, error -> {
            errorCallback.onError(ApiError.fromVolleyError(error));
        });
    }

    /**
     * The id (getProductListById passes a commodity type here) goes to sendStatus unchanged; a
     * missing array gives error -1, and a network failure is converted by
     * ApiError.fromVolleyError.
     */
    @Override
    public void queryProductList(String orderId, SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback) {
        apiService.sendStatus(orderId, response -> {
            JSONArray product = response.optJSONArray(StringCodec.decode(""));
            if (product != null) {
                successCallback.onSuccess(product);
            } else {
                errorCallback.onError(new ApiError(-1, StringCodec.decode("")));
            }
        }, error -> {
            errorCallback.onError(ApiError.fromVolleyError(error));
        });
    }

    /**
     * Confirms an order with QueryService using the decoded token; pay reaches it for payment type
     * 1, and for type 0, which pay maps to 1. Each result is reported twice: to AdStatsReporter,
     * and through reportEvent to postEvent, with code 200 and an empty message on success or with
     * the failure code and message. The PayResult carries only the order label as its order
     * number.
     */
    private void queryRemote(String label, String token, int paymentType, SuccessCallback<FunctionInnerBuy.PayResult> successCallback, ErrorCallback errorCallback) {
        ServiceLocator.get(QueryService.class).queryOrder(application, token, new ResultCallback2() {
            @Override
            public void onSuccess() {
                AdStatsReporter.reportEvent(label); // 埋点
                FunctionInnerBuy.PayResult product = new FunctionInnerBuy.PayResult();
                product.setOrderNo(label);
                successCallback.onSuccess(product);
                // 上报api成功
                reportEvent(InnerBuyManager.this, label, paymentType, 200, "");
            }

            @Override
            public void onError(int code, String message) {
                AdStatsReporter.reportErrorCode(code, message);
                errorCallback.onError(new ApiError(code, message));
                // 上报api错误
                reportEvent(InnerBuyManager.this, label, paymentType, code, message);
            }
        });
    }

    /**
     * Runs the Activity-based purchase in CacheService with the decoded value and the order label;
     * pay reaches it through buyWithActivity for payment type 2. Result handling and reporting
     * mirror queryRemote.
     */
    private void purchaseWithActivity(Activity activity, String label, int paymentType, String value, SuccessCallback<FunctionInnerBuy.PayResult> successCallback, ErrorCallback errorCallback) {
        ServiceLocator.get(CacheService.class).purchase(activity, value, label, new ResultCallback2() {
            @Override
            public void onSuccess() {
                AdStatsReporter.reportEvent(label); // 埋点
                FunctionInnerBuy.PayResult product = new FunctionInnerBuy.PayResult();
                product.setOrderNo(label);
                successCallback.onSuccess(product);
                // 上报api成功
                reportEvent(InnerBuyManager.this, label, paymentType, 200, "");
            }

            @Override
            public void onError(int code, String message) {
                AdStatsReporter.reportErrorCode(code, message);
                errorCallback.onError(new ApiError(code, message));
                // 上报api错误
                reportEvent(InnerBuyManager.this, label, paymentType, code, message);
            }
        });
    }

    /**
     * Pays with payment type 1 on whatever activity ActivityUtils reports as topmost, so the flow
     * ends in queryRemote.
     */
    @Override
    public void quickPay(FunctionInnerBuy.Product product, SuccessCallback<FunctionInnerBuy.PayResult> successCallback, ErrorCallback errorCallback) {
        pay(ActivityUtils.getTopActivity(), 1, product, successCallback, errorCallback);
    }

    /**
     * Fails at once with -1, without a request, when a required package is not installed.
     * Otherwise it requests with payment type 2 and saves the member code from the response. It
     * then Base64-decodes the token, stores it in CacheService under AdConfigManager2's cache key,
     * and returns the response's product id as the order number.
     */
    @Override
    public void payWithApp(FunctionInnerBuy.Product product,
                        SuccessCallback<FunctionInnerBuy.PayResult> successCallback, ErrorCallback errorCallback) {
        if (!AppHelper.isPackageInstalled(application, StringCodec.decode(""))) {
            errorCallback.onError(new ApiError(-1, StringCodec.decode("")));
            return;
        }
        apiService.sendEventWithValue(userId, product.getProductId(), 2, new Requests.Config() {
            @Override
            public void onSuccess(Object object) {
                handleResponse((JSONObject) object);
            }

            public void handleResponse(JSONObject response) {
                if (response == null) {
                    errorCallback.onError(new ApiError(-1, StringCodec.decode("")));
                    return;
                }
                String token = response.optString(StringCodec.decode(""));
                String productId = response.optString(StringCodec.decode(""));
                long code = response.optLong(StringCodec.decode(""));
                // The code is saved before decoding, so it persists even when the decode or store
                // below fails.
                updateCacheTime(InnerBuyManager.this, code);
                try {
                    String payload = Base64Util.decode(token);
                    ServiceLocator.get(CacheService.class).store(AdConfigManager2.getCacheKey(), payload);
                    FunctionInnerBuy.PayResult product = new FunctionInnerBuy.PayResult();
                    product.setOrderNo(productId);
                    successCallback.onSuccess(product);
                } catch (Exception e) {
                    e.printStackTrace();
                    errorCallback.onError(new ApiError(-1, StringCodec.decode("")));
                }
            }
        }, error -> {
            errorCallback.onError(ApiError.fromVolleyError(error));
        });
    }

    /**
     * Accepts payment types 0, 1, 2 and 4 only, and treats 0 as 1. After the server answers, the
     * order label and the decoded token drive the next step. Type 0 becomes 1 and goes to
     * queryRemote, and 2 goes to buyWithActivity. Type 4 goes to startPurchase, which always fails
     * with -1. Type 3 fails before any request.
     */
    @Override
    public void pay(Activity activity, int paymentType, FunctionInnerBuy.Product product,
                        SuccessCallback<FunctionInnerBuy.PayResult> successCallback, ErrorCallback errorCallback) {
        if (paymentType != 0 && paymentType != 1 && paymentType != 2 && paymentType != 4) {
            errorCallback.onError(new ApiError(-1, StringCodec.decode("")));
            return;
        }
        if (paymentType == 0) paymentType = 1;
        String value = product.getProductId();
        // Copied into an effectively final local because the anonymous callback below captures it,
        // and paymentType was reassigned above.
        int finalPaymentType = paymentType;
        apiService.sendDetailedEvent(userId, value, product.getName(), paymentType, product.getPrice(), new Requests.Config() {
            @Override
            public void onSuccess(Object object) {
                handleResponse((JSONObject) object);
            }

            public void handleResponse(JSONObject response) {
                if (response == null) {
                    errorCallback.onError(new ApiError(-1, StringCodec.decode("")));
                    return;
                }
                String label = response.optString(StringCodec.decode(""));
                String value = response.optString(StringCodec.decode(""));
                long code = response.optLong(StringCodec.decode(""));
                // The member code and signature are saved before the payment step, whichever
                // branch then runs.
                updateCacheTime(InnerBuyManager.this, code); // 设置缓存
                try {
                    String token = Base64Util.decode(value);
                    if (finalPaymentType == 1) {
                        queryRemote(label, token, finalPaymentType, successCallback, errorCallback);
                    } else if (finalPaymentType == 2) {
                        buyWithActivity(InnerBuyManager.this, activity, label, finalPaymentType, token, successCallback, errorCallback);
                    } else if (finalPaymentType == 4) {
                        startPurchase(InnerBuyManager.this, activity, label, product.getProductId(), finalPaymentType, successCallback, errorCallback);
                    }
                } catch (Exception e) {
                    AdStatsReporter.reportErrorCode(-1, StringCodec.decode(""));
                    errorCallback.onError(new ApiError(-1, StringCodec.decode("")));
                }
            }
        }, error -> {
            // Network failures are reported with the converted code and a fixed prefix before the
            // message.
            ApiError apiError = ApiError.fromVolleyError(error);
            AdStatsReporter.reportErrorCode(apiError.getCode(), StringCodec.decode("") + apiError.getMessage());
            errorCallback.onError(apiError);
        });
    }

    /**
     * Answers from cache where possible and has no error callback: a failed ping yields code 0
     * with an empty token. For example, with cachedCode 0 and a ping returning code 5, fields and
     * store are updated and 5 is returned; the next call returns 5 from memory. If the ping
     * returns 0, lastRefreshTime is still set, so calls inside ClockUtils' window return 0 without
     * a request.
     */
    @Override
    public void queryMemberInfo(SuccessCallback<FunctionInnerBuy.MemberInfo> successCallback) {
        // 检查签名并清除缓存
        if (!TextUtils.isEmpty(signature) && !buildSignature().equals(signature)) {
            clearCache(); // 清除缓存
            // clearCache empties only the store, so the in-memory copies are reset here too.
            cachedCode = 0;
            cachedToken = "";
            lastRefreshTime = 0;
        }
        // 检查缓存是否有效 有缓存
        if (cachedCode > 0) {
            FunctionInnerBuy.MemberInfo info = new FunctionInnerBuy.MemberInfo();
            info.setCode(cachedCode);
            info.setToken(cachedToken);
            successCallback.onSuccess(info);
            return;
        }

        // 检查缓存
        if (lastRefreshTime <= 0 || !ClockUtils.isWithin(System.currentTimeMillis(), lastRefreshTime)) {
            apiService.sendPing(new Requests.Config() {
                @Override
                public void onSuccess(Object object) {
                    handleResponse((JSONObject) object);
                }

                public void handleResponse(JSONObject response) {
                    String token = response.optString(StringCodec.decode(""));
                    long code = response.optLong(StringCodec.decode(""));
                    // A token equal to one fixed marker string is stored and returned as empty.
                    if (StringCodec.decode("").equals(token)) {
                        token = "";
                    }
                    FunctionInnerBuy.MemberInfo data = new FunctionInnerBuy.MemberInfo();
                    data.setCode(code);
                    data.setToken(token);
                    setCachedCode(InnerBuyManager.this, code); // 缓存
                    setCachedToken(InnerBuyManager.this, token);
                    setLastRefreshTime(InnerBuyManager.this, System.currentTimeMillis());
                    MMKV m = MmkvHelper.getMMKV(StringCodec.decode(""));
                    m.encode(StringCodec.decode(""), code);
                    m.encode(StringCodec.decode(""), token);
                    // getCachedToken returns lastRefreshTime, so this persists the refresh time
                    // set just above.
                    m.encode(StringCodec.decode(""), getCachedToken(InnerBuyManager.this)); // 刷新时间
                    m.encode(StringCodec.decode(""), getSignature(InnerBuyManager.this)); // 签名
                    successCallback.onSuccess(data);
                }
            }, new Requests.ErrorListener() {
                // A failure leaves the cache and the refresh time untouched, so the next call
                // pings again.
                @Override
                public void onError(VolleyError error) {
                    FunctionInnerBuy.MemberInfo data = new FunctionInnerBuy.MemberInfo();
                    data.setCode(0);
                    data.setToken("");
                    successCallback.onSuccess(data);
                }
            });
        } else { // 有缓存
            // Reached inside the refresh window with a code of zero or less, which is returned
            // with the cached token without a request.
            FunctionInnerBuy.MemberInfo info = new FunctionInnerBuy.MemberInfo();
            info.setCode(cachedCode);
            info.setToken(cachedToken);
            successCallback.onSuccess(info);
        }
    }

    /**
     * Maps the whole response onto OrderStatus with fastjson; a null parse result becomes -1, and
     * a network failure goes through ApiError.fromVolleyError.
     */
    @Override
    public void queryOrderStatus(String orderNo, SuccessCallback<FunctionInnerBuy.OrderStatus> successCallback, ErrorCallback errorCallback) {
        apiService.sendOptionalEvent(orderNo,
                new Requests.Config() {
                    @Override
                    public void onSuccess(Object object) {
                        handleResponse((JSONObject) object);
                    }

                    public void handleResponse(JSONObject response) {
                        // 使用FastJSON将JSONObject转换为OrderStatus对象
                        FunctionInnerBuy.OrderStatus status = JSON.parseObject(response.toString(),
                                FunctionInnerBuy.OrderStatus.class);
                        if (status != null) {
                            successCallback.onSuccess(status);
                        } else {
                            errorCallback.onError(new ApiError(-1, StringCodec.decode("")));
                        }
                    }
                },
                new Requests.ErrorListener() {
                    @Override
                    public void onError(VolleyError error) {
                        errorCallback.onError(ApiError.fromVolleyError(error));
                    }
                });
    }


    /**
     * An empty or null code fails with -1 without a request. Once a token is cached, codes are
     * checked only against it: an equal code succeeds, and anything else gives error 2. Otherwise
     * the server's state decides. State 1 caches the code as the token in memory and storage and
     * succeeds; 2 and 3 fail with those codes; any other state fails with 0. A network failure
     * gives 500 with the Volley message.
     */
    @Override
    public void redeemCode(String code, SuccessCallback<String> successCallback, ErrorCallback errorCallback) {
        if (TextUtils.isEmpty(code)) {
            if(errorCallback != null)
                errorCallback.onError(new ApiError(-1, StringCodec.decode("")));
            return;
        }
        if (!TextUtils.isEmpty(cachedToken)) {
            if (cachedToken.equals(code)) {
                successCallback.onSuccess(StringCodec.decode(""));
            } else {
                errorCallback.onError(new ApiError(2, StringCodec.decode("")));
            }
            return;
        }
        apiService.sendError(code, new Requests.Config() {
            @Override
            public void onSuccess(Object object) {
                handleResponse((JSONObject) object);
            }

            public void handleResponse(JSONObject response) {
                int state = response.optInt(StringCodec.decode(""));
                switch (state) {
                    case 1:
                        setCachedToken(InnerBuyManager.this, code); // 设置缓存
                        MmkvHelper.getMMKV(StringCodec.decode("")).encode(StringCodec.decode(""), code);
                        successCallback.onSuccess(StringCodec.decode(""));
                        break;
                    case 2:
                        errorCallback.onError(new ApiError(2, StringCodec.decode("")));
                        break;
                    case 3:
                        errorCallback.onError(new ApiError(3, StringCodec.decode("")));
                        break;
                    default:
                        errorCallback.onError(new ApiError(0, StringCodec.decode("")));
                        break;
                }
            }
        }, new Requests.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                errorCallback.onError(new ApiError(500, error.getMessage()));
            }
        });

    }

    /**
     * Called by pay for payment type 4; forwards to rejectPurchase.
     */
    public static void startPurchase(InnerBuyManager innerBuyManager, Activity activity, String token, String label, int paymentType, SuccessCallback<FunctionInnerBuy.PayResult> successCallback, ErrorCallback errorCallback) {
        innerBuyManager.rejectPurchase(activity, token, label, paymentType, successCallback, errorCallback);
    }

    // 事件上报
    public static void reportEvent(InnerBuyManager manager, String tagName, int loginType, int errorCode, String message) {
        manager.postEvent(tagName, loginType, errorCode, message);
    }

    // 订单查询
    public static void queryWithCallbacks(InnerBuyManager manager, String token, String tagid, int reportType, SuccessCallback<FunctionInnerBuy.PayResult> successCallback, ErrorCallback errorCallback) {
        manager.queryRemote(token, tagid, reportType, successCallback, errorCallback);
    }

    // 原生支付
    public static void buyWithActivity(InnerBuyManager manager, Activity activity, String token, int reportType, String cancelTag, SuccessCallback<FunctionInnerBuy.PayResult> successCallback, ErrorCallback errorCallback) {
        manager.purchaseWithActivity(activity, token, reportType, cancelTag, successCallback, errorCallback);
    }

    // 直接回调失败
    private void rejectPurchase(Activity activity, String token, String tag, int reportType, SuccessCallback<FunctionInnerBuy.PayResult> successCallback, ErrorCallback errorCallback) {
        // No purchase is attempted and the arguments are ignored; the caller always receives -1.
        errorCallback.onError(new ApiError(-1, StringCodec.decode("")));
    }

    // 保存缓存数据
    public static void updateCacheTime(InnerBuyManager manager, long cachedCode) {
        // Forwards to saveCacheTime; pay and payWithApp call it with the code from the server
        // response.
        manager.saveCacheTime(cachedCode);
    }

    /**
     * Stores the code together with the current signature, so a later queryMemberInfo compares
     * against the device value, app key and version seen at this moment. cachedToken and
     * lastRefreshTime are left unchanged.
     */
    private void saveCacheTime(long cachedCode) {
        this.cachedCode = cachedCode;
        MMKV mmkv = MmkvHelper.getMMKV(mmkvid);
        mmkv.encode(mcode, cachedCode);
        mmkv.encode(msignature, buildSignature());
    }

    // 清理缓存
    private void clearCache() {
        // Empties everything in the store opened under mmkvid, not only the keys this class
        // writes.
        MmkvHelper.getMMKV(mmkvid).clearAll();
    }

    // 设置时间
    public static long setLastRefreshTime(InnerBuyManager manager, long lastRefreshTime) {
        // These static setters are used from the anonymous callback in queryMemberInfo; each
        // changes memory only and returns the value it stored, while queryMemberInfo persists
        // separately.
        manager.lastRefreshTime = lastRefreshTime;
        return lastRefreshTime;
    }

    // 设置Token
    public static String setCachedToken(InnerBuyManager manager, String cachedToken) {
        manager.cachedToken = cachedToken;
        return cachedToken;
    }

    // 设置Code
    public static long setCachedCode(InnerBuyManager manager, long cachedCode) {
        manager.cachedCode = cachedCode;
        return cachedCode;
    }

    /**
     * Returns lastRefreshTime, whatever the name says; queryMemberInfo uses it to persist the
     * refresh time.
     */
    public static long getCachedToken(InnerBuyManager manager) {
        return manager.lastRefreshTime;
    }

    /**
     * Builds a fresh signature; the signature field loaded at construction is not read.
     */
    public static String getSignature(InnerBuyManager manager) {
        return manager.buildSignature();
    }

    /**
     * Sends a four-field event (tag, payment type, result code, message) through AdSdkInfo. A
     * JSONException while filling the object is only printed, and the event is still sent with the
     * fields put so far.
     */
    private void postEvent(String tagName, int loginType, int errorCode, String message) {
        JSONObject obj = new JSONObject();
        try {
            obj.put(StringCodec.decode(""), tagName);
            obj.put(StringCodec.decode(""), loginType);
            obj.put(StringCodec.decode(""), errorCode);
            obj.put(StringCodec.decode(""), message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ServiceLocator.get(AdSdkInfo.class).report(StringCodec.decode(""), obj);
    }

    /**
     * Concatenates one string from the device JSON, the app key and the version name, with no
     * separator; optString yields an empty string when that field is absent. Changing any part,
     * for example a new version name after an app update, makes queryMemberInfo clear the cache.
     */
    private String buildSignature() {
        return DeviceInfo2.buildDeviceJson(application).optString(StringCodec.decode("")) + AdConfigManager2.getAppKey() + AdConfigManager2.getInstance().getVersionName();
    }

    // the purchase-request forms BuyServiceImpl calls: a request names its goods; a result carries the pay answer
    private static FunctionInnerBuy.Product productOf(FunctionInnerBuy.PurchaseRequest request) {
        // Only the product id is set, from the goods id; name and price stay as Product leaves
        // them, and pay sends them that way.
        FunctionInnerBuy.Product product = new FunctionInnerBuy.Product();
        product.setProductId(request.getGoodsId());
        return product;
    }

    /**
     * Adapts a PurchaseResult callback by copying code, token and order number from each
     * PayResult; the callers pass error callbacks through unchanged.
     */
    private static SuccessCallback<FunctionInnerBuy.PayResult> resultTo(SuccessCallback<FunctionInnerBuy.PurchaseResult> callback) {
        return payResult -> {
            FunctionInnerBuy.PurchaseResult result = new FunctionInnerBuy.PurchaseResult();
            result.setCode(payResult.getCode());
            result.setToken(payResult.getToken());
            result.setOrderNo(payResult.getOrderNo());
            callback.onSuccess(result);
        };
    }

    /**
     * Same rules as pay, including the accepted payment types and the mapping of 0 to 1.
     */
    public void launchPurchase(Activity activity, int paymentType, FunctionInnerBuy.PurchaseRequest request,
                               SuccessCallback<FunctionInnerBuy.PurchaseResult> successCallback, ErrorCallback errorCallback) {
        pay(activity, paymentType, productOf(request), resultTo(successCallback), errorCallback);
    }

    /**
     * Runs payWithApp with a product built from the request, so the package check and the type 2
     * request apply.
     */
    public void payOrder(FunctionInnerBuy.PurchaseRequest request, SuccessCallback<FunctionInnerBuy.PurchaseResult> successCallback, ErrorCallback errorCallback) {
        payWithApp(productOf(request), resultTo(successCallback), errorCallback);
    }

    /**
     * Takes the quickPay path: top activity and payment type 1, ending in queryRemote.
     */
    public void purchaseProduct(FunctionInnerBuy.PurchaseRequest request, SuccessCallback<FunctionInnerBuy.PurchaseResult> successCallback, ErrorCallback errorCallback) {
        quickPay(productOf(request), resultTo(successCallback), errorCallback);
    }

    /**
     * Sends the commodity type in the slot queryProductList uses for an order id.
     */
    public void getProductListById(String commodityType, SuccessCallback<JSONArray> successCallback, ErrorCallback errorCallback) {
        queryProductList(commodityType, successCallback, errorCallback);
    }
}
