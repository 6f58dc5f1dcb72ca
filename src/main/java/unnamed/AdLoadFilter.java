/*
 * Reloads cached ads that match a server-supplied set of per-platform rules, once a given eCPM
 * reaches a minimum. filterAds is the entry point: the static loading flag lets only one pass run
 * at a time, and the eCPM is compared with a floor taken from config. fetchAbnormalParams then
 * posts a request and passes the parsed rule list to a callback. That callback indexes the rules
 * by lower-cased platform, matchLoaders scans the sorted sets of the four AdLoaderCache3 stores
 * into one map of candidate loaders, and loadFilteredAds re-screens each candidate with
 * checkLoader before loadSingleAd starts a fresh load for it.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.yao.guang.adcore.ad.data.AbnormalParamResp;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 广告加载过滤器
 */
public class AdLoadFilter {
    /**
     * Log tag passed to every AppLogger call in this class.
     */
    public static final String TAG = StringDecoder.decode("");

    static {
        // Runs once when the class is first loaded, before any static method below can execute.
        Bootstrap.init(StringDecoder.decode(""), 2);
    }

    /**
     * Returns true only when the loader has a load manager and none of seven blocking conditions
     * holds: flag bit 64, cache allowed, flag 256, or a hit in the session, strategy, tracker or
     * factory store. The first condition that holds logs and returns false, so later lookups are
     * skipped. A null loader or manager also gives false.
     */
    private static boolean checkLoader(AdLoader adLoader) {
        // Each method records its elapsed milliseconds and prints them only when they exceed the
        // constant compared below; this does not change any result.
        long startTime = System.currentTimeMillis();
        if (adLoader == null || adLoader.getLoadManager() == null)
            {
                long endTime = System.currentTimeMillis();
                long method_cost = endTime - startTime;
                if(method_cost > 1747990479992L){
                    System.out.println(method_cost + "");
                }
                return false;
            }
        
        AdLoadManager2 adLoadManager = adLoader.getLoadManager();

        //任一状态或缓存命中时，不再加载
        if (adLoadManager.isFlagBit64Set()) {
            AppLogger.info(TAG, StringDecoder.decode("") + adLoader.getCacheKey() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            long method_cost = endTime - startTime;
            if(method_cost > 1747990479992L){
                System.out.println(method_cost + "");
            }
            return false;
        }

        //检测是否允许缓存
        if (adLoadManager.isCacheAllowed()) {
            AppLogger.info(TAG, StringDecoder.decode("") + adLoader.getCacheKey() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            long method_cost = endTime - startTime;
            if(method_cost > 1747990479992L){
                System.out.println(method_cost + "");
            }
            return false;
        }

        if (adLoadManager.isFlag256Set()) {
            AppLogger.info(TAG, StringDecoder.decode("") + adLoader.getCacheKey() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            long method_cost = endTime - startTime;
            if(method_cost > 1747990479992L){
                System.out.println(method_cost + "");
            }
            return false;
        }

        // Any non-null loader held in the session store for the manager's posId blocks the reload.
        if (null != AdLoaderCache3.getSessionStore().getCachedLoader(adLoadManager.getPosId(), true)) {
            AppLogger.info(TAG, StringDecoder.decode("") + adLoader.getCacheKey() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            long method_cost = endTime - startTime;
            if(method_cost > 1747990479992L){
                System.out.println(method_cost + "");
            }
            return false;
        }

        // The strategy store is consulted only when isCached is false, which holds when the
        // manager has no info or its info is not active.
        boolean isCached = (null != adLoadManager.getInfo() && adLoadManager.getInfo().isActive());
        if (!isCached && AdLoaderCache3.getStrategy().getCachedLoader(adLoadManager.getFlagsString(), true) != null) {
            AppLogger.info(TAG, StringDecoder.decode("") + adLoader.getCacheKey() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            long method_cost = endTime - startTime;
            if(method_cost > 1747990479992L){
                System.out.println(method_cost + "");
            }
            return false;
        }

        // The tracker lookup is keyed by the global cache key plus the state and result texts
        // together.
        if (null != AdLoaderCache3.getTracker().findLoader(adLoadManager.getGlobalCacheKey(), adLoadManager.getStateText(), adLoadManager.getResultText(), true)) {
            AppLogger.info(TAG, StringDecoder.decode("") + adLoader.getCacheKey() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            long method_cost = endTime - startTime;
            if(method_cost > 1747990479992L){
                System.out.println(method_cost + "");
            }
            return false;
        }

        // Last screen; a loader that passes it reaches the true return below.
        if (null != AdLoaderCache3.getLoaderFactory().getFactoryLoader(adLoadManager.getStatusText())) {
            AppLogger.info(TAG, StringDecoder.decode("") + adLoader.getCacheKey() + StringDecoder.decode("") + adLoader.getPositionId() + StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            long method_cost = endTime - startTime;
            if(method_cost > 1747990479992L){
                System.out.println(method_cost + "");
            }
            return false;
        }
        long endTime = System.currentTimeMillis();
        long method_cost = endTime - startTime;
        if(method_cost > 1747990479992L){
            System.out.println(method_cost + "");
        }
        return true;
    }

    /**
     * Shared by every caller in the process. It is set at the start of filterAds and stays set
     * across the network round trip until the eCPM check fails or the callback ends. While it is
     * set, new calls return at once.
     */
    private static final AtomicBoolean loading = new AtomicBoolean(false);

    /**
     * 加载过滤后的广告
     */
    public static void filterAds(Context applicationContext, double ecpm) {
        long startTime = System.currentTimeMillis();
        //如果正在被调用，则返回
        if (loading.get()) {
            // Another pass is still running, so this call does nothing.
            AppLogger.info(TAG, StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            long method_cost = endTime - startTime;
            if(method_cost > 1747990479992L){
                System.out.println(method_cost + "");
            }
            return;
        }

        //正在加载
        loading.set(true);
        AppLogger.info(TAG, StringDecoder.decode(""));

        //检测
        double min = 500;
        // The floor defaults to 500, but any extra config replaces it with its threshold, even a
        // zero one. Example: threshold 300 with ecpm 250 stops here, while ecpm 300 passes,
        // because the comparison below is strictly less-than.
        AdBlockConfig.ExtraConfig extraConfig = AdPositionManager.getInstance().getExtraConfig();
        if (null != extraConfig) {
            min = extraConfig.threshold;
            AppLogger.info(TAG, StringDecoder.decode("") + min);
        }
        if (ecpm < min) {
            AppLogger.info(TAG, StringDecoder.decode("") + ecpm + StringDecoder.decode("") + min);
            // The flag has to be cleared on this early exit, otherwise every later call would be
            // skipped.
            loading.set(false);
            long endTime = System.currentTimeMillis();
            long method_cost = endTime - startTime;
            if(method_cost > 1747990479992L){
                System.out.println(method_cost + "");
            }
            return;
        }

        //获取异常广告参数信息
        fetchAbnormalParams(risks -> {
            // Receives either the parsed rule list or null. Null comes from a network error, a
            // null response, or a body that parses to null.
            long callbackStartTime = System.currentTimeMillis();
            //如果没有异常参数
            if (null == risks || risks.size() < 1) {
                AppLogger.info(TAG, StringDecoder.decode(""));
                // Clearing the flag here lets the next call start a new pass.
                loading.set(false);
                long endTime = System.currentTimeMillis();
                long method_cost = endTime - callbackStartTime;
                if(method_cost > 1747990479992L){
                    System.out.println(method_cost + "");
                }
                return;
            }

            // Rules are keyed by lower-cased platform so the lookup in matchLoaders does not
            // depend on letter case.
            ArrayMap<String, AbnormalParamResp.AbnormalParam> riskParams = buildPlatformMap(risks);
            if (AdConfigManager2.isDebugMode())
                AppLogger.info(TAG, StringDecoder.decode("") + JSON.toJSONString(riskParams));
            //存放符合加载条件的异常广告
            ArrayMap<String, AdLoader> loaderMap = new ArrayMap<>();

            //======================================过滤缓存广告======================================

            {
                // The four stores are scanned in a fixed order into one shared loaderMap. A key
                // matched in a later store replaces the entry an earlier store put under the same
                // key.
                Collection<? extends SortedSet<AdLoaderUtil>> sortedSets = AdLoaderCache3.getSessionStore().getSortedSets();
                // The prefix argument only labels which store a log line came from.
                matchLoaders(sortedSets, riskParams, loaderMap, StringDecoder.decode(""));

                Collection<? extends SortedSet<AdLoaderUtil>> sortedSets2 = AdLoaderCache3.getStrategy().getSortedSets();
                matchLoaders(sortedSets2, riskParams, loaderMap, StringDecoder.decode(""));

                Collection<? extends SortedSet<AdLoaderUtil>> sortedSets3 = AdLoaderCache3.getTracker().getSortedSets();
                matchLoaders(sortedSets3, riskParams, loaderMap, StringDecoder.decode(""));

                Collection<? extends SortedSet<AdLoaderUtil>> sortedSets4 = AdLoaderCache3.getLoaderFactory().getSortedSets();
                matchLoaders(sortedSets4, riskParams, loaderMap, StringDecoder.decode(""));

            }


            //======================================过滤缓存广告======================================

            //加载广告
            loadFilteredAds(applicationContext, loaderMap);
            // Cleared after the loads have been started, not after they complete.
            loading.set(false);
            AppLogger.info(TAG, StringDecoder.decode(""));

            long endTime = System.currentTimeMillis();
            long method_cost = endTime - callbackStartTime;
            if(method_cost > 1747990479992L){
                System.out.println(method_cost + "");
            }
        });
        // Returns right after the request is posted; the callback above runs later.
        long endTime = System.currentTimeMillis();
        long method_cost = endTime - startTime;
        if(method_cost > 1747990479992L){
            System.out.println(method_cost + "");
        }
    }

    /**
     * 加载单个广告
     */
    private static void loadSingleAd(Context applicationContext, AdLoader adLoader) {
        // The passed loader contributes only its cache key: a new AdInfo3 and a new AdLoadManager2
        // are built from it and loaded. A null context or loader makes this a no-op.
        long startTime = System.currentTimeMillis();
        if (null == applicationContext || null == adLoader) {
            long endTime = System.currentTimeMillis();
            long method_cost = endTime - startTime;
            if(method_cost > 1747990479992L){
                System.out.println(method_cost + "");
            }
            return;
        }
        AppLogger.info(TAG, StringDecoder.decode("") + adLoader.getCacheKey() + StringDecoder.decode(""));

        AdInfo3 adInfo = new AdInfo3(adLoader.getCacheKey());
        AdLoadManager2 manager = new AdLoadManager2(applicationContext, adInfo);

        //加载
        manager.load();

        long endTime = System.currentTimeMillis();
        long method_cost = endTime - startTime;
        if(method_cost > 1747990479992L){
            System.out.println(method_cost + "");
        }
    }

    /**
     * 匹配符合条件的广告
     */
    private static void matchLoaders(Collection<? extends SortedSet<AdLoaderUtil>> sortedSets, ArrayMap<String, AbnormalParamResp.AbnormalParam> riskParams, ArrayMap<String, AdLoader> loaderMap, String prefix) {
        // For each non-null util with a non-null loader, a match needs five things in order. The
        // loader's platform must have a rule. Its position id must be listed, unless the rule
        // holds the marker id. Its type must be listed, unless the rule holds -99. Its price must
        // be strictly above the rule's eCPM. Bidding loaders must be allowed. Null or empty input
        // only logs.
        long startTime = System.currentTimeMillis();
        if (null == sortedSets || sortedSets.isEmpty()) {
            AppLogger.info(TAG, StringDecoder.decode("") + prefix + StringDecoder.decode(""));
            long endTime = System.currentTimeMillis();
            long method_cost = endTime - startTime;
            if(method_cost > 1747990479992L){
                System.out.println(method_cost + "");
            }
            return;
        }

        for (SortedSet<AdLoaderUtil> loaderUtils : sortedSets) {
            if (null == loaderUtils)
            {
                continue;
            }

            for (AdLoaderUtil util : loaderUtils) {
                if (null == util)
                    continue;
                AdLoader loader = util.adLoader;
                if (null == loader)
                    continue;
                if (AppLogger.isEnabled()) {
                    AppLogger.info(TAG, StringDecoder.decode("") + prefix + StringDecoder.decode("") + util.toString());
                }
                // A null platform is replaced by a decoded default before toLowerCase is called,
                // so that call cannot throw on it.
                String platform = loader.getAdPlatform() != null ? loader.getAdPlatform() : StringDecoder.decode("");
                if (!riskParams.containsKey(platform.toLowerCase())) {
                    if (AppLogger.isEnabled()) {
                        AppLogger.info(TAG, StringDecoder.decode("") + riskParams.keySet().toString());
                    }
                    continue;
                } else {
                    AbnormalParamResp.AbnormalParam adParam = riskParams.get(platform.toLowerCase());
                    // A platform key whose stored rule is null is skipped.
                    if (adParam == null) continue;

                    //判断广告ID
                    if (!adParam.getAdIds().contains(StringDecoder.decode("")) && !adParam.getAdIds().contains(loader.getPositionId())) {
                        AppLogger.info(TAG, StringDecoder.decode("") + prefix + StringDecoder.decode("") + loader.getPositionId());
                        continue;
                    }

                    //判断广告类型
                    if (!adParam.getAdPosTypes().contains(-99) && !adParam.getAdPosTypes().contains(loader.getAdPosType())) {
                        AppLogger.info(TAG, StringDecoder.decode("") + prefix + StringDecoder.decode("") + loader.getAdPosType());
                        continue;
                    }

                    //判断ECPM
                    if (adParam.getEcpm() >= loader.getPrice()) {
                        AppLogger.info(TAG, StringDecoder.decode("") + prefix + StringDecoder.decode("") + loader.getPrice() + StringDecoder.decode("") + adParam.getEcpm());
                        continue;
                    }

                    //判断是否包含聚合广告
                    if (!adParam.isIncludeBid() && (loader.isBidding() || loader.isBiddingFailed())) {
                        AppLogger.info(TAG, StringDecoder.decode("") + prefix + StringDecoder.decode(""));
                        continue;
                    }

                    //匹配到
                    String key = (TextUtils.isEmpty(loader.getLoaderName()) ? loader.getCacheKey() : loader.getLoaderName());
                    AppLogger.infoAt(TAG, StringDecoder.decode("") + prefix + StringDecoder.decode("") + key, 1);
                    //设置loader的isSelected参数
                    loader.setSelected(true);
                    loader.setStatus(2);
                    //添加到待加载的列表中
                    loaderMap.put(key, loader);
                }
            }
        }

        long endTime = System.currentTimeMillis();
        long method_cost = endTime - startTime;
        if(method_cost > 1747990479992L){
            System.out.println(method_cost + "");
        }
    }

    /**
     * 获取异常参数
     */
    private static void fetchAbnormalParams(Observer<List<AbnormalParamResp.AbnormalParam>> observer) {
        // Fetches the rule list and always reports back through observer.onChanged, with a list or
        // with null, on both success and error.
        long startTime = System.currentTimeMillis();
        //构建请求地址
        AdSdkInfo sdkInfo = ServiceLocator.get(AdSdkInfo.class);
        // Mode 0 selects the first encoded base address and any other mode selects the second. The
        // chosen base is then signed with two further decoded values.
        String baseUrl = StringDecoder.decode(sdkInfo.getMode() == 0 ? "" : "");
        String url = DeviceInfo2.buildSign(baseUrl, StringDecoder.decode(""), StringDecoder.decode(""));

        //提交请求
        RequestBuilderFactory.create(AdConfigManager2.getContext())
                .setUrl(url)
                .setSuccessListener(response -> {
                    long callbackStartTime = System.currentTimeMillis();
                    // Stays null when the response is null or fastjson parses it to null, so the
                    // observer gets the same null as on an error.
                    List<AbnormalParamResp.AbnormalParam> risks = null;
                    if (null != response) {
                        if (AdConfigManager2.isDebugMode())
                            AppLogger.info(TAG, StringDecoder.decode("") + response.toString());
                        // The response is parsed through its string form with fastjson into
                        // AbnormalParamResp.
                        AbnormalParamResp paramResp = JSON.parseObject(response.toString(), AbnormalParamResp.class);
                        if (null != paramResp) {
                            risks = paramResp.getRiskPlatforms();
                        }
                    }
                    if (observer != null) {
                        observer.onChanged(risks);
                    }

                    long endTime = System.currentTimeMillis();
                    long method_cost = endTime - callbackStartTime;
                    if(method_cost > 1747990479992L){
                        System.out.println(method_cost + "");
                    }
                })
                .setErrorListener(volleyError -> {
                    long callbackStartTime = System.currentTimeMillis();
                    if (observer != null) {
                        // Passing null here lets the filterAds callback take its no-rules path and
                        // clear the loading flag.
                        observer.onChanged(null);
                    }

                    long endTime = System.currentTimeMillis();
                    long method_cost = endTime - callbackStartTime;
                    if (method_cost > 1747990479992L) {
                        System.out.println(method_cost + "");
                    }
                })
                .setMethod(1)
                .setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 3, 1.0f))
                .build()
                .execute();
        // Returns as soon as the request is queued; the listeners fire later.
        long endTime = System.currentTimeMillis();
        long method_cost = endTime - startTime;
        if(method_cost > 1747990479992L){
            System.out.println(method_cost + "");
        }
    }

    /**
     * 加载过滤后的广告
     */
    private static void loadFilteredAds(Context applicationContext, ArrayMap<String, AdLoader> loaderMap) {
        // Null or empty maps return at once. Otherwise each candidate is re-screened with
        // checkLoader, and only those that pass are reloaded.
        long startTime = System.currentTimeMillis();
        if (null == loaderMap || loaderMap.isEmpty()) {
            long endTime = System.currentTimeMillis();
            long method_cost = endTime - startTime;
            if(method_cost > 1747990479992L){
                System.out.println(method_cost + "");
            }
            return;
        }
        for (String key : loaderMap.keySet()) {
            AdLoader adLoader = loaderMap.get(key);
            if (null == adLoader)
                continue;
            // Matching in matchLoaders does not look at the live caches, so each candidate is
            // checked against them again just before loading.
            if (checkLoader(adLoader)) {
                loadSingleAd(applicationContext, adLoader);
            }
        }

        long endTime = System.currentTimeMillis();
        long method_cost = endTime - startTime;
        if(method_cost > 1747990479992L){
            System.out.println(method_cost + "");
        }
    }

    /**
     * 构建广告异常参数管理
     */
    private static ArrayMap<String, AbnormalParamResp.AbnormalParam> buildPlatformMap(List<AbnormalParamResp.AbnormalParam> adParams) {
        // The caller passes a non-empty list, and each entry's platform must be non-null because
        // toLowerCase is called on it directly.
        long startTime = System.currentTimeMillis();
        ArrayMap<String, AbnormalParamResp.AbnormalParam> riskParams = new ArrayMap<>();
        for (AbnormalParamResp.AbnormalParam adParam : adParams) {
            // Platforms that differ only in case share a key, so the later entry wins. For
            // example, "Abc" followed by "abc" keeps the second rule.
            riskParams.put(adParam.getPlatform().toLowerCase(), adParam);
        }
        long endTime = System.currentTimeMillis();
        long method_cost = endTime - startTime;
        if(method_cost > 1747990479992L){
            System.out.println(method_cost + "");
        }
        return riskParams;
    }


}
