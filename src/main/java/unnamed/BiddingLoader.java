/*
 * Lets a Baidu SDK ad take part in bidding, reporting win and loss outcomes back to whichever SDK
 * ad object the subclass exposes through getAdInstance. Win and loss parameter maps carry prices
 * in cents, a competitor code and a timestamp. handlePrice decrypts or falls back to a plain price
 * string and stores the parsed value in the price field, which getPriceLabel later reads for loss
 * reports. reportAdInfo copies fields read by reflection from getBidData into AdInfoStore, and
 * buildRequestParameters attaches tracking values as custom extensions on a new SDK request
 * builder.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.baidu.mobads.sdk.api.BiddingListener;
import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.baidu.mobads.sdk.api.SplashAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class BiddingLoader extends AdLoader {

    /**
     * Sentinels for the price field: set by parsePrice when the input is empty (UNSET_PRICE) or
     * unparsable (ERROR_PRICE); getPriceLabel matches them exactly with ==, which works because
     * they are only ever assigned from these constants.
     */
    private static final double UNSET_PRICE = -1D;
    private static final double ERROR_PRICE = -2D;
    /**
     * Double.MIN_VALUE is the smallest positive double, so this default stays distinct from any
     * parsed price and marks "requested but no price set yet".
     */
    private static final double MIN_PRICE = Double.MIN_VALUE;

    //默认价格
    private double price = MIN_PRICE;

    public BiddingLoader(Context context, AdRequestParams requestParams, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 listener, AdContainer2 container, String codeId) {
        super(context, requestParams, positionConfigItem, listener, container, codeId);
    }

    /**
     * Subclasses return the SDK ad object; a null return makes onBiddingSuccess and onBiddingFail
     * return without notifying the SDK.
     */
    public abstract Object getAdInstance();

    /**
     * Defaults to null, so unless overridden reportAdInfo writes null for every AdInfoStore value.
     */
    public Object getBidData() throws Throwable {
        return null;
    }

    /**
     * 通过反射读取竞价数据并记录广告信息
     */
    @Override
    public void reportAdInfo() {
        String bidId = null;
        String type = null;
        String adName = null;
        String adExtra = null;
        String categoryName = null;
        // All reads come before any assignment, so a failure anywhere, including in getBidData,
        // leaves all five values null.
        try {
            Object adData = getBidData();
            if (adData != null) {
                ReflectUtils reflectUtils = ReflectUtils.reflect(adData);
                Object bidIdValue = reflectUtils.field(StringCodec.decode("")).get();
                Object typeValue = reflectUtils.field(StringCodec.decode("")).get();
                Object adNameValue = reflectUtils.field(StringCodec.decode("")).get();
                Object adExtraValue = reflectUtils.field(StringCodec.decode("")).get();
                Object categoryNameValue = reflectUtils.field(StringCodec.decode("")).get();
                Object categoryVersion = reflectUtils.field(StringCodec.decode("")).get();
                reflectUtils.field(StringCodec.decode("")).get();
                // Non-String field values are reported as null rather than converted.
                bidId = bidIdValue instanceof String ? (String) bidIdValue : null;
                type = typeValue instanceof String ? (String) typeValue : null;
                adName = adNameValue instanceof String ? (String) adNameValue : null;
                adExtra = adExtraValue instanceof String ? (String) adExtraValue : null;
                categoryName = categoryNameValue instanceof String ? (String) categoryNameValue : null;
                AppLogger.debug(logTag, StringCodec.decode("") + bidId + StringCodec.decode("") + type + StringCodec.decode("") + adName + StringCodec.decode("") + adExtra + StringCodec.decode("") + categoryName + StringCodec.decode("") + categoryVersion);
            }
        } catch (Throwable ignore) {
            AppLogger.debug(logTag, StringCodec.decode(""));
        }
        // Written unconditionally, so a null result clears whatever an earlier ad stored.
        AdInfoStore.setAdName(adName);
        AdInfoStore.setCategoryName(categoryName);
        AdInfoStore.setAdExtra(adExtra);
        AdInfoStore.setType(type);
        AdInfoStore.setBidId(bidId);
    }

    /**
     * Only an AdListener receives the code and message; any other listener type just gets a
     * generic load failure.
     */
    public void reportError(int code, String message) {
        if (adListener != null) {
            if (adListener instanceof AdListener) {
                ((AdListener) adListener).onAdError(new AdError2(code, message));
            } else {
                adListener.onAdLoadFail();
            }
        }
    }

    @Override
    public boolean isBiddingEnabled() {
        return true;
    }

    /**
     * 通告胜出
     */
    @Override
    public void onBiddingSuccess(AdLoader failLoader) {
        super.onBiddingSuccess(failLoader);
        Object adObj = getAdInstance();
        if (adObj == null) {
            return;
        }
        // Built before the type dispatch so the debug log shows exactly the map sent to the SDK.
        LinkedHashMap<String, Object> winParams = buildWinParams(failLoader);
        if (AdConfigManager2.isDebugMode()) {
            AppLogger.debug(logTag, StringCodec.decode("") + getAdSource().getCode() + StringCodec.decode("") + actionName + StringCodec.decode("") + winParams.toString());
        }
        if (winParams.get(StringCodec.decode("")) != null) {
            String.valueOf(winParams.get(StringCodec.decode("")));
        }
        // The SDK's feedback is only logged through onBidSuccessCallback.
        BiddingListener listener = (success, description, params) -> onBidSuccessCallback(success, description, params);
        // Each supported SDK type exposes its own biddingSuccess; an unsupported type is logged as
        // an error, and exceptions from the SDK are swallowed so the bidding flow continues.
        try {
            if (adObj instanceof SplashAd) {
                ((SplashAd) adObj).biddingSuccess(winParams, listener);
            } else if (adObj instanceof NativeResponse) {
                ((NativeResponse) adObj).biddingSuccess(winParams, listener);
            } else if (adObj instanceof ExpressResponse) {
                ((ExpressResponse) adObj).biddingSuccess(winParams, listener);
            } else if (adObj instanceof RewardVideoAd) {
                ((RewardVideoAd) adObj).biddingSuccess(winParams, listener);
            } else if (adObj instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) adObj).biddingSuccess(winParams, listener);
            } else if (adObj instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) adObj).biddingSuccess(winParams, listener);
            } else {
                AppLogger.errorDefault(logTag, StringCodec.decode("") + adObj);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 通告失败
     */
    @Override
    public void onBiddingFail(AdLoader failLoader) {
        super.onBiddingFail(failLoader);
        Object adObj = getAdInstance();
        if (adObj == null) {
            return;
        }
        // Loss notification mirrors onBiddingSuccess, but sends the loss map built from the
        // competitor that won.
        LinkedHashMap<String, Object> lossParams = buildLossParams(failLoader);
        if (AdConfigManager2.isDebugMode()) {
            AppLogger.debug(logTag, StringCodec.decode("") + getAdSource().getCode() + StringCodec.decode("") + actionName + StringCodec.decode("") + lossParams.toString());
        }
        if (lossParams.get(StringCodec.decode("")) != null) {
            String.valueOf(lossParams.get(StringCodec.decode("")));
        }
        // The SDK's feedback is only logged through onBidFailCallback.
        BiddingListener listener = (success, description, params) -> onBidFailCallback(success, description, params);
        // Same dispatch over SDK types as the win path, calling biddingFail; SDK exceptions are
        // swallowed.
        try {
            if (adObj instanceof SplashAd) {
                ((SplashAd) adObj).biddingFail(lossParams, listener);
            } else if (adObj instanceof NativeResponse) {
                ((NativeResponse) adObj).biddingFail(lossParams, listener);
            } else if (adObj instanceof ExpressResponse) {
                ((ExpressResponse) adObj).biddingFail(lossParams, listener);
            } else if (adObj instanceof RewardVideoAd) {
                ((RewardVideoAd) adObj).biddingFail(lossParams, listener);
            } else if (adObj instanceof ExpressInterstitialAd) {
                ((ExpressInterstitialAd) adObj).biddingFail(lossParams, listener);
            } else if (adObj instanceof FullScreenVideoAd) {
                ((FullScreenVideoAd) adObj).biddingFail(lossParams, listener);
            } else {
                AppLogger.errorDefault(logTag, StringCodec.decode("") + adObj);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Logs the SDK's win feedback in debug mode only; no other state changes.
     */
    private void onBidSuccessCallback(boolean success, String description, HashMap params) {
        if (AdConfigManager2.isDebugMode()) {
            AppLogger.debug(logTag, StringCodec.decode("") + getAdSource().getCode() + StringCodec.decode("") + actionName + StringCodec.decode("") + success + StringCodec.decode("") + description);
        }
    }

    /**
     * 通告失败反馈
     */
    private void onBidFailCallback(boolean success, String description, HashMap params) {
        // Logs the SDK's loss feedback in debug mode only.
        if (AdConfigManager2.isDebugMode()) {
            AppLogger.debug(logTag, StringCodec.decode("") + getAdSource().getCode() + StringCodec.decode("") + actionName + StringCodec.decode("") + success + StringCodec.decode("") + description);
        }
    }

    /**
     * 组合失败参数
     */
    public LinkedHashMap<String, Object> buildLossParams(AdLoader failLoader) {
        // Insertion order is kept by LinkedHashMap, so the SDK receives keys in the order they are
        // put.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put(StringCodec.decode(""), getPriceLabel());
        if (failLoader != null) {
            // Competitor price converted to cents and truncated: 12.345 becomes 1234.5, then
            // intValue gives 1234.
            params.put(StringCodec.decode(""), (BigDecimal.valueOf(failLoader.getPrice()).multiply(BigDecimal.valueOf(100)).intValue()));
        }//以分为单位
        params.put(StringCodec.decode(""), getSourceCode(failLoader));
        // Epoch seconds cast to int.
        params.put(StringCodec.decode(""), (int) (System.currentTimeMillis() / 1000));
        if (failLoader != null) {
            // 3 when the competitor is a bidding loader, 1 when it is not, 4 when there is no
            // competitor.
            params.put(StringCodec.decode(""), failLoader.isBiddingType() ? 3 : 1);
        } else {
            params.put(StringCodec.decode(""), 4);
        }
        // Two fixed values of 2 are sent on every loss report.
        params.put(StringCodec.decode(""), 2);
        params.put(StringCodec.decode(""), 2);
        // The tag is added only when the checker returns a non-null value.
        String spaceName = BlockedKeywordChecker.getBlockedKeywordTag(failLoader);
        if (spaceName != null) {
            params.put(StringCodec.decode(""), spaceName);
        }
        return params;
    }

    /**
     * 组合胜出参数
     */
    public LinkedHashMap<String, Object> buildWinParams(AdLoader failLoader) {
        // Win map: own price in cents capped by the competitor, plus the same competitor code,
        // timestamp and competitor-type values as the loss map.
        LinkedHashMap<String, Object> params = new LinkedHashMap<>();
        params.put(StringCodec.decode(""), getPriceCents(failLoader));
        params.put(StringCodec.decode(""), getSourceCode(failLoader));
        params.put(StringCodec.decode(""), (int) (System.currentTimeMillis() / 1000));
        if (failLoader != null) {
            params.put(StringCodec.decode(""), failLoader.isBiddingType() ? 3 : 1);
        } else {
            params.put(StringCodec.decode(""), 4);
        }
        return params;
    }

    /**
     * Compares the competitor's source code against a series of decoded codes, the first match
     * giving 1 to 5 or 9; an unmatched code or a null competitor gives 10.
     */
    private int getSourceCode(AdLoader failLoader) {
        int longitude;
        if (failLoader != null) {
            String code = failLoader.getAdSource().getCode();
            if (StringCodec.decode("").equals(code)) {
                longitude = 1;
            } else if (StringCodec.decode("").equals(code)) {
                longitude = 2;
            } else if (StringCodec.decode("").equals(code)) {
                longitude = 3;
            } else if (StringCodec.decode("").equals(code)) {
                longitude = 4;
            } else if (StringCodec.decode("").equals(code)) {
                longitude = 5;
            } else if (StringCodec.decode("").equals(code)) {
                longitude = 9;
            } else {
                longitude = 10;
            }
        } else {
            longitude = 10;
        }
        return longitude;
    }

    /**
     * Clamps the loader's price to at least 0, then caps it at the competitor's price plus 1.
     * Example: own 8.0, competitor 5.5 gives min(8.0, 6.5) = 6.5, so 650 cents; own 3.0 gives 300.
     */
    public int getPriceCents(AdLoader failLoader) {
        double currentPrice = getPrice();
        // Negative values, such as the sentinel prices, are reported as 0.
        currentPrice = Math.max(currentPrice, 0d);
        int priceCents;
        if (failLoader != null) {
            double minPrice = BigDecimal.valueOf(failLoader.getPrice()).add(BigDecimal.valueOf(1d)).doubleValue();
            double finalPrice = Math.min(currentPrice, minPrice);//获取到的价格与底价比较取最小值
            priceCents = BigDecimal.valueOf(finalPrice).multiply(BigDecimal.valueOf(100)).intValue();
            AppLogger.debug(logTag, StringCodec.decode("") + getAdSource().getCode() + StringCodec.decode("") + actionName + StringCodec.decode("") + priceCents + StringCodec.decode("") + failLoader.getPrice());
        } else {//以分为单位
            priceCents = BigDecimal.valueOf(currentPrice).multiply(BigDecimal.valueOf(100)).intValue();
            AppLogger.debug(logTag, StringCodec.decode("") + getAdSource().getCode() + StringCodec.decode("") + actionName + StringCodec.decode("") + priceCents + StringCodec.decode(""));
        }
        return priceCents;
    }

    /**
     * 解析价格
     */
    private double parsePrice(@Nullable String defaultPrice) {
        // Input is in cents and becomes units: "1250" gives 12.5. The result is both stored in the
        // price field and returned.
        if (TextUtils.isEmpty(defaultPrice)) {
            price = UNSET_PRICE;
        } else {
            try {
                price = Double.parseDouble(defaultPrice);
                price = price / 100D;
            } catch (Exception e) {
                price = ERROR_PRICE;
            }
        }
        return price;
    }

    /**
     * Label depends only on the price field: unset, still at the default (split by success state),
     * or any parsed or error value.
     */
    public final String getPriceLabel() {
        if (price == UNSET_PRICE) {
            return StringCodec.decode("");
        } else if (price == MIN_PRICE) {//请求后未设置价格
            return isSuccessState() ? StringCodec.decode("") : StringCodec.decode("");
        } else {
            return StringCodec.decode("");
        }
    }

    public final boolean isSuccessState() {
        // Success is represented by state value 5.
        return state == 5;
    }

    public final void handlePrice(String price, String orgPrice) {
        // Price is handled only in the success state; otherwise neither the bid price nor the
        // price field changes.
        if (isSuccessState()) {
            String decrypt = decrypt(price);
            // A non-empty decrypted value takes priority; otherwise orgPrice is parsed as-is.
            String needPrice = TextUtils.isEmpty(decrypt) ? orgPrice : decrypt;
            double tmpPrice = parsePrice(needPrice);
            setBidPrice(tmpPrice);
            if (AdConfigManager2.isDebugMode()) {
                AppLogger.debug(logTag, StringCodec.decode("") + getAdSource().getCode() + StringCodec.decode("") + actionName + StringCodec.decode("") + orgPrice + StringCodec.decode("") + price + StringCodec.decode("") + decrypt + StringCodec.decode("") + tmpPrice);
            }
        }
    }

    /**
     * Returns null on empty input, no configured key, an API level below 26 (java.util.Base64
     * needs it) or any decryption error, which makes handlePrice fall back to orgPrice.
     */
    private String decrypt(String price) {
        if (TextUtils.isEmpty(price)) {
            return null;
        }
        String key = AdConfigManager2.getInstance() != null ? AdConfigManager2.getInstance().getKey() : null;
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (key != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (AdConfigManager2.isDebugMode()) {
                AppLogger.debug(logTag, StringCodec.decode("") + getAdSource().getCode() + StringCodec.decode("") + actionName + StringCodec.decode("") + price);
            }
            // The URL-safe Base64 payload starts with a 16-byte IV followed by the ciphertext;
            // input shorter than 16 bytes makes the second copyOfRange throw, and the catch below
            // handles it.
            try {
                //base64解码
                byte[] decoded = Base64.getUrlDecoder().decode(price);
                //获取解密的iv
                byte[] iv = Arrays.copyOfRange(decoded, 0, 16);
                //获取要解密的内容
                byte[] encrypted = Arrays.copyOfRange(decoded, 16, decoded.length);
                IvParameterSpec ips = new IvParameterSpec(iv); // 偏移量
                //密钥
                SecretKeySpec sks = new SecretKeySpec(key.getBytes(StringCodec.decode("")), StringCodec.decode(""));
                Cipher cipher = Cipher.getInstance(StringCodec.decode(""));
                cipher.init(Cipher.DECRYPT_MODE, sks, ips);
                //解密
                byte[] result = cipher.doFinal(encrypted);
                // Decoded with the platform default charset.
                return new String(result);
            } catch (Exception e) {
                // Failure is only printed; null is returned below.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 封装请求参数
     */
    public RequestParameters.Builder buildRequestParameters() {
        // A new builder is returned on each call, even when there are no tracking values.
        RequestParameters.Builder builder = new RequestParameters.Builder();
        AdEventTracker _eventTracker = AdEventTracker.getInstance();
        // Tracking values are looked up by requestKey18 and the current success state.
        ArrayMap<String, String> reportParams = _eventTracker.getReportParams(requestKey18, isSuccessState());
        AppLogger.verbose(logTag, StringCodec.decode("") + requestKey18 + StringCodec.decode("") + isSuccessState() + StringCodec.decode("") + actionName + StringCodec.decode("") + (reportParams != null ? reportParams.toString() : ""));
        // With no tracking values the builder carries no custom extensions and AdInfoStore's price
        // is left unchanged.
        if (reportParams != null) {
            builder.addCustExt(StringCodec.decode(""), reportParams.get(StringCodec.decode("")))
                    .addCustExt(StringCodec.decode(""), reportParams.get(StringCodec.decode("")))
                    .addCustExt(StringCodec.decode(""), reportParams.get(StringCodec.decode("")))
                    .addCustExt(StringCodec.decode(""), reportParams.get(StringCodec.decode("")));
            // Stores the whole map's string form, not a single price.
            AdInfoStore.setPrice(reportParams.toString());
        }
        return builder;
    }

    /**
     * Lists only the fields declared on the bean's own class, not inherited ones; a null bean
     * throws NullPointerException.
     */
    public String toDebugString(Object bean) {
        Class cls = bean.getClass();
        StringBuilder sb = new StringBuilder();
        String ln = System.getProperty(StringCodec.decode(""));
        sb.append(cls.getName()).append(StringCodec.decode("")).append(ln);
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            // setAccessible lets private fields be read; if a read still fails, the value prints
            // as null.
            field.setAccessible(true);
            sb.append("  ").append(field.getName()).append(StringCodec.decode(""));
            Object value = null;
            try {
                value = field.get(bean);
            } catch (IllegalAccessException ignored) {
            }
            sb.append(value);
            sb.append(ln);
        }
        sb.append(StringCodec.decode(""));
        return sb.toString();

    }
}
