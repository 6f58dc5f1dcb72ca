/*
 * Fetches ad position configurations through a fetcher and hands them to the request's callback
 * after copying position-level fields onto every config item. When a request fails for any reason
 * other than lack of connection, it falls back to a locally stored or default configuration.
 * requestPositionConfig starts the flow: a preset holder's config, or the network response, goes
 * to loadConfig, which may swap in a stored earlier strategy. dispatchResult then enriches the
 * items, and a wrapping callback decides whether to persist the config as reusable or only cache
 * it. Failures go to onRequestError, which builds a code/message pair with buildErrorPair. Other
 * entry points fetch product mappings, preload data and high-eCPM pool configs, and static
 * synchronized methods keep a strategy catalog in MMKV storage.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.data.PreLoadBean;
import com.yao.guang.adcore.ad.loader.config.AdProdID2PosAdIDBean;
import com.yao.guang.base.net.YGServerError;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 负责 creative 配置拉取流程，预加载数据缓存，以及配置降级策略。
 */
public class AdConfigRepository {

    private static final String TAG = StringCodec.decode("");
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile AdConfigRepository instance;

    /**
     * Holds the application context rather than the caller's, so the long-lived singleton does not
     * retain a shorter-lived context such as an Activity.
     */
    private final Context context;
    private final AdConfigFetcher configFetcher;
    private final StatsCollector requestStats;

    /**
     * Final delivery step shared by the fresh and fallback paths. A null or empty bean becomes
     * onFailure(-1, ...). Otherwise both the ad and bid item lists are enriched in place before
     * onSuccess, so listeners always receive items that already carry the position's fields.
     */
    private void dispatchResult(AdRequestBuilder request, AdCache callback, PositionConfigBean positionConfigBean) {
        long start = System.currentTimeMillis();
        // Runs before the callback check, so algorithm-strategy configs refresh network status
        // even when nobody listens for the result.
        if (positionConfigBean != null && positionConfigBean.isAlgStrategy()) {
            NetworkStatus.getInstance().updateStatus();
        }
        if (callback == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1747990479882L) System.out.println((end - start) + "");
            return;
        }
        if (positionConfigBean == null || positionConfigBean.isEmpty()) {
            callback.onFailure(-1, StringCodec.decode(""));
            long end = System.currentTimeMillis();
            if (end - start > 1747990479882L) System.out.println((end - start) + "");
            return;
        }
        // Must come before fillItemsFromBean, which copies getIp() into every item; reversing the
        // order would leave the items without an IP.
        if (TextUtils.isEmpty(positionConfigBean.getIp())) {
            positionConfigBean.setIp(AdPositionManager.getInstance().getCacheKey());
        }
        fillItemsFromBean(request.getProductId(), request.getPositionId(), positionConfigBean, positionConfigBean.getAdConfig());
        fillItemsFromBean(request.getProductId(), request.getPositionId(), positionConfigBean, positionConfigBean.getBidConfigs());
        callback.onSuccess(positionConfigBean);
        long end = System.currentTimeMillis();
        if (end - start > 1747990479882L) System.out.println((end - start) + "");
    }

    /**
     * Static accessor used by the anonymous callback in loadConfig; it returns canUseNetwork's
     * verdict unchanged.
     */
    public static boolean isUsable(AdConfigRepository repository, AdRequestBuilder request, PositionConfigBean positionConfigBean) {
        long start = System.currentTimeMillis();
        boolean usable = repository.canUseNetwork(request, positionConfigBean);
        long end = System.currentTimeMillis();
        if (end - start > 1747990479882L) System.out.println((end - start) + "");
        return usable;
    }

    /**
     * With NoConnectionError the bean stays null and the callback receives a failure. Otherwise,
     * unless the request forbids fallback, it tries the stored config for the position first, then
     * the default holder's config. A fallback that is found is delivered as a success marked as
     * local-cache config.
     */
    private void onRequestError(AdRequestBuilder request, VolleyError volleyError) {
        long start = System.currentTimeMillis();
        PositionConfigBean bean = null;
        if (volleyError instanceof NoConnectionError) {
            // 无网络时不使用本地配置
        } else if (!request.isNoFallback()) {
            bean = PositionConfigCache.loadPositionConfig(request.getPositionId());
            if (bean == null) {
                AppLogger.debug(
                    StringCodec.decode(""),
                    StringCodec.decode("") + volleyError.getClass().getSimpleName()
                );
                bean = ConfigManager.getInstance()
                    .getDefaultPositionHolder(request.getPositionId(), 0)
                    .getPositionConfig();
                if (bean == null) {
                    AppLogger.debug(
                        StringCodec.decode(""),
                        StringCodec.decode("") + request.getPositionId() + StringCodec.decode("")
                    );
                }
            } else {
                AppLogger.debug(StringCodec.decode(""), StringCodec.decode(""));
            }
        } else {
            AppLogger.warnDefault(StringCodec.decode(""), StringCodec.decode("") + volleyError);
            bean = null;
        }

        // Built on every path: it becomes either the fallback's local-strategy reason or the
        // failure code and message.
        Pair<Integer, String> errorPair = buildErrorPair(volleyError);
        if (bean != null) {
            bean.setLocalCacheConfig(true);
            // The reason is "code + separator + message"; for example, a TimeoutError gives code
            // 500 followed by its fixed text.
            bean.setUseLocalStgReason(
                errorPair.first + StringCodec.decode("") + errorPair.second
            );
            // Dispatch comes before caching, and dispatchResult fills the bean's items in place,
            // so the cached bean already holds enriched items.
            dispatchResult(request, request.getCallback(), bean);
            PositionConfigCache.cachePositionBean(request.getPositionId(), bean);
            long end = System.currentTimeMillis();
            if (end - start > 1747990479882L) System.out.println((end - start) + "");
            return;
        }
        // Without a fallback bean, a request that has no callback ends silently.
        if (request.getCallback() != null) {
            request.getCallback().onFailure(errorPair.first, errorPair.second);
        }
        long end = System.currentTimeMillis();
        if (end - start > 1747990479882L) System.out.println((end - start) + "");
    }

    /**
     * Handles a config that just arrived from the network or from a preset holder. The local-cache
     * flag is cleared because the config is not a failure fallback. When isUsePreStg is set, a
     * stored config for the position replaces the incoming one if one exists.
     */
    private void loadConfig(AdRequestBuilder request, PositionConfigBean positionConfigBean) {
        long start = System.currentTimeMillis();
        PositionConfigCache.resetPositionConfig(request.getPositionId());

        // Only positive position types are recorded, so zero or negative types are ignored.
        if (positionConfigBean.getAdPositionType() > 0) {
            PositionTypeTracker.record(positionConfigBean.getAdPositionType());
        }

        PositionConfigBean bean = null;
        positionConfigBean.setLocalCacheConfig(false);
        if (positionConfigBean.isUsePreStg()) {
            AppLogger.debugAt(StringCodec.decode(""), StringCodec.decode("") + request.getPositionId(), 2);
            bean = PositionConfigCache.loadPositionConfig(request.getPositionId());
            if (bean != null) {
                if (AdConfigManager2.isDebugMode()) {
                    AppLogger.debugAt(StringCodec.decode(""), StringCodec.decode("") + JSON.toJSONString(bean), 2);
                }
                bean.setUseLocalStgReason(StringCodec.decode(""));
            }
        }

        // Wraps the request's callback. On success it persists a config that canUseNetwork accepts
        // as the reusable position config; any other config is only cached. Either way the config
        // is then forwarded unchanged.
        AdCache cacheCallback = new AdCache() {
            @Override
            public void onFailure(int i, String str) {
                long callStart = System.currentTimeMillis();
                if (request.getCallback() != null) {
                    request.getCallback().onFailure(i, str);
                }
                long callEnd = System.currentTimeMillis();
                if (callEnd - callStart > 1747990479882L) System.out.println((callEnd - callStart) + "");
            }

            @Override
            public void onSuccess(PositionConfigBean positionConfigBean2) {
                long callStart = System.currentTimeMillis();
                if (positionConfigBean2 != null) {
                    // The check runs on the bean actually dispatched, which may be the stored one.
                    // For example, a bid-strategy config with an empty bid list fails the check
                    // and goes to cachePositionBean only.
                    if (AdConfigRepository.isUsable(AdConfigRepository.this, request, positionConfigBean2)) {
                        AppLogger.debugAt(StringCodec.decode(""), StringCodec.decode("") + request.getPositionId() + StringCodec.decode(""), 2);
                        PositionConfigCache.savePositionConfig(request.getPositionId(), positionConfigBean2);
                    } else {
                        PositionConfigCache.cachePositionBean(request.getPositionId(), positionConfigBean2);
                    }
                }
                if (request.getCallback() != null) {
                    request.getCallback().onSuccess(positionConfigBean2);
                }
                long callEnd = System.currentTimeMillis();
                if (callEnd - callStart > 1747990479882L) System.out.println((callEnd - callStart) + "");
            }
        };

        // Prefers the stored pre-strategy bean; the incoming bean is used when isUsePreStg is off
        // or nothing was stored.
        dispatchResult(request, cacheCallback, bean != null ? bean : positionConfigBean);

        long end = System.currentTimeMillis();
        if (end - start > 1747990479882L) System.out.println((end - start) + "");
    }

    /**
     * Copies the parent config's identifiers, strategy data, limits and flags onto each item in
     * place, overwriting whatever the item held. A null list is a no-op. productId is null when
     * called for ad pools.
     */
    private void fillItemsFromBean(String productId, String positionId, PositionConfigBean positionConfigBean, ArrayList<PositionConfigBean.PositionConfigItem> items) {
        long start = System.currentTimeMillis();
        if (items == null) {
            long end = System.currentTimeMillis();
            if (end - start > 1747990479882L) System.out.println((end - start) + "");
            return;
        }

        Iterator<PositionConfigBean.PositionConfigItem> it = items.iterator();
        while (it.hasNext()) {
            PositionConfigBean.PositionConfigItem next = it.next();
            next.setVAdPosId(positionConfigBean.getVAdPosId());
            next.setVadPosName(positionConfigBean.getVadPosName());
            next.setAdProductID(productId);
            next.setAdPositionID(positionId);
            next.setStgId(positionConfigBean.getStgId());
            next.setStgName(positionConfigBean.getStgName());
            next.setCrowdId(positionConfigBean.getCrowdId());
            next.setModuleId(positionConfigBean.getModuleId());
            next.setModuleName(positionConfigBean.getModuleName());
            next.setCpAdPosId(positionConfigBean.getCpAdPosId());
            next.setAdPosName(positionConfigBean.getAdPosName());
            next.setAdPositionType(positionConfigBean.getAdPositionType());
            next.setAdPositionTypeName(positionConfigBean.getAdPositionTypeName());
            // The parent's show limit is stored as the item's maximum show count.
            next.setMaxShowCount(positionConfigBean.getShowLimit());
            next.setEcpmLimit(positionConfigBean.getEcpmLimit());
            next.setMuted(positionConfigBean.getMuted());
            next.setIp(positionConfigBean.getIp());
            next.setAutoStrategyId(positionConfigBean.getAutoStrategyId());
            next.setAutoStrategyType(positionConfigBean.getAutoStrategyType());
            next.setBidStrategyType(positionConfigBean.getBidStrategyType());
            next.setUsePresetCache(positionConfigBean.isUsePresetCache());
            next.setUseLocalStgReason(positionConfigBean.getUseLocalStgReason());
        }

        long end = System.currentTimeMillis();
        if (end - start > 1747990479882L) System.out.println((end - start) + "");
    }

    /**
     * Runs on a TaskRunner thread. It parses the response, fills all four pool lists, then posts
     * to the main thread. A null parse result is still passed to onSuccess rather than onFail.
     */
    private void parseHighEcpmConfig(JSONObject json, ResultCallback6<HighEcpmPositionConfigBean> callback) {
        long start = System.currentTimeMillis();
        final HighEcpmPositionConfigBean bean = JSON.parseObject(json.toString(), HighEcpmPositionConfigBean.class);
        if (bean != null) {
            fillPoolConfigs(bean.poolConfigs);
            fillPoolConfigs(bean.errorPoolConfigs);
            fillPoolConfigs(bean.bottomAdPoolConfigs);
            fillPoolConfigs(bean.errorBottomAdPoolConfigs);
        }

        ThreadUtil.runOnMainThread(() -> {
            long innerStart = System.currentTimeMillis();
            callback.onSuccess(bean);
            long innerEnd = System.currentTimeMillis();
            if (innerEnd - innerStart > 1747990479882L) System.out.println((innerEnd - innerStart) + "");
        });

        long end = System.currentTimeMillis();
        if (end - start > 1747990479882L) System.out.println((end - start) + "");
    }

    /**
     * Serves as both the MMKV instance id and the key under which the serialized catalog is
     * stored.
     */
    private static final String CATALOG_STORE = "ad_strategy_catalog";

    /** the stored auto-strategy catalog, null before the first one arrived */
    public static synchronized Catalog loadAdConfig() {
        // Any exception while reading or parsing is reported as null, so a corrupt stored catalog
        // looks the same as no catalog.
        try {
            return JSON.parseObject(MmkvHelper.getMmkv(CATALOG_STORE).decodeString(CATALOG_STORE), Catalog.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Overwrites the whole serialized catalog. It shares the class lock with the other catalog
     * methods, so the read-modify-write in saveAdConfig and clearAdConfig cannot interleave.
     */
    public static synchronized void saveCatalog(Catalog catalog) {
        MmkvHelper.getMmkv(CATALOG_STORE).encode(CATALOG_STORE, JSON.toJSONString(catalog));
    }

    /** adds or replaces one position's strategies (by title) in the stored catalog */
    public static synchronized void saveAdConfig(Catalog.Chapter chapter) {
        // A missing catalog or a missing primary list is created here, so the first save always
        // succeeds.
        Catalog catalog = loadAdConfig();
        if (catalog == null) catalog = new Catalog();
        if (catalog.getPrimaryChapters() == null) catalog.setPrimaryChapters(new ArrayList<>());
        // Removal covers both primary and secondary lists before the append. For example, a
        // chapter titled "A" held in the secondary list moves to the end of the primary list.
        removeChapter(catalog, chapter);
        catalog.getPrimaryChapters().add(chapter);
        saveCatalog(catalog);
    }

    /**
     * Writes back only when a chapter was actually removed; a missing catalog or an unknown title
     * leaves storage untouched.
     */
    public static synchronized void clearAdConfig(Catalog.Chapter chapter) {
        Catalog catalog = loadAdConfig();
        if (catalog != null && removeChapter(catalog, chapter)) saveCatalog(catalog);
    }

    /**
     * Removes every chapter whose title matches, duplicates included, from both lists and skips a
     * list that is null. TextUtils.equals treats two null titles as equal, so a null-titled
     * chapter removes other null-titled chapters.
     */
    private static boolean removeChapter(Catalog catalog, Catalog.Chapter chapter) {
        boolean removed = false;
        for (List<Catalog.Chapter> list : java.util.Arrays.asList(catalog.getPrimaryChapters(), catalog.getSecondaryChapters())) {
            if (list == null) continue;
            for (Iterator<Catalog.Chapter> it = list.iterator(); it.hasNext(); ) {
                if (TextUtils.equals(it.next().getTitle(), chapter.getTitle())) {
                    it.remove();
                    removed = true;
                }
            }
        }
        return removed;
    }

    /** the strategies are ready once a catalog is stored */
    public static boolean isAdEnabled() {
        // Not synchronized itself, but it reads through the synchronized loadAdConfig; a stored
        // but unparsable catalog counts as not ready.
        return loadAdConfig() != null;
    }

    /**
     * Double-checked lazy creation. Only the first caller's context is used; contexts passed on
     * later calls are ignored.
     */
    public static AdConfigRepository getInstance(Context context) {
        long start = System.currentTimeMillis();
        if (instance == null) {
            synchronized (AdConfigRepository.class) {
                if (instance == null) {
                    instance = new AdConfigRepository(context);
                }
            }
        }
        AdConfigRepository repository = instance;
        long end = System.currentTimeMillis();
        if (end - start > 1747990479882L) System.out.println((end - start) + "");
        return repository;
    }

    private AdConfigRepository(Context context) {
        this.context = context.getApplicationContext();
        this.configFetcher = new AdConfigFetcher(this.context);
        this.requestStats = new StatsCollector();
    }

    /**
     * Pools have no position of their own, so the pool id stands in for the cp and virtual
     * position ids, and the pool name for the position name. These setters must run before
     * fillItemsFromBean, which copies exactly those getters into the items.
     */
    private void fillPoolConfigs(List<? extends PositionConfigBean> list) {
        long start = System.currentTimeMillis();
        if (list != null) {
            for (PositionConfigBean positionConfigBean : list) {
                positionConfigBean.setCpAdPosId(positionConfigBean.getAdPoolId());
                positionConfigBean.setVAdPosId(positionConfigBean.getAdPoolId());
                positionConfigBean.setAdPosName(positionConfigBean.getAdPoolName());
                fillItemsFromBean(null, positionConfigBean.getAdPoolId(), positionConfigBean, positionConfigBean.getAdConfig());
                fillItemsFromBean(null, positionConfigBean.getAdPoolId(), positionConfigBean, positionConfigBean.getBidConfigs());
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1747990479882L) System.out.println((end - start) + "");
    }

    /**
     * Hands parsing to a background task and returns at once, so the response thread does not
     * parse or enrich the possibly large pool lists.
     */
    private void handleHighEcpmResponse(ResultCallback6<HighEcpmPositionConfigBean> callback, JSONObject json) {
        long start = System.currentTimeMillis();
        TaskRunner.execute(() -> parseHighEcpmConfig(json, callback));
        long end = System.currentTimeMillis();
        if (end - start > 1747990479882L) System.out.println((end - start) + "");
    }

    /**
     * True only when the config uses neither a pre-strategy nor a preset cache, and is not a bid
     * strategy arriving with a null or empty bid list. For example, isUsePreStg false plus a bid
     * strategy with a zero-size bid list gives false.
     */
    private boolean canUseNetwork(AdRequestBuilder request, PositionConfigBean positionConfigBean) {
        long start = System.currentTimeMillis();
        boolean usable = false;
        boolean missingBidList = positionConfigBean.isBidStrategy() && (request.getBidList() == null || request.getBidList().size() == 0);
        boolean isUsePreStg = positionConfigBean.isUsePreStg();
        boolean isUsePresetCache = positionConfigBean.isUsePresetCache();
        if (!isUsePreStg && !missingBidList && !isUsePresetCache) {
            usable = true;
        }
        // Only the pre-strategy and missing-bid-list reasons are logged; a preset-cache rejection
        // is silent.
        if (AppLogger.isEnabled() && !usable) {
            if (isUsePreStg) {
                AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + request.getPositionId() + StringCodec.decode(""));
            } else if (missingBidList) {
                AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + request.getPositionId() + StringCodec.decode(""));
            }
        }
        long end = System.currentTimeMillis();
        if (end - start > 1747990479882L) System.out.println((end - start) + "");
        return usable;
    }

    /**
     * Maps a Volley error to a code and message. The default is -500 with "class name + separator
     * + message". A YGServerError keeps the server's code with a prefixed message. A ParseError
     * keeps -500 and appends every stack frame. A TimeoutError gives 500 and a NoConnectionError
     * gives -500, each with fixed text. Any other error gives -1 with the base text.
     */
    private Pair<Integer, String> buildErrorPair(VolleyError volleyError) {
        long start = System.currentTimeMillis();
        int i = -500;
        StringBuilder sb = new StringBuilder();
        sb.append(volleyError.getClass().getSimpleName()).append(StringCodec.decode("")).append(volleyError.getMessage());
        String str = sb.toString();
        if (volleyError instanceof YGServerError) {
            i = ((YGServerError) volleyError).getErrorCode();
            str = StringCodec.decode("") + sb.toString();
        } else if (volleyError instanceof ParseError) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(StringCodec.decode(""));
            for (StackTraceElement stackTraceElement : volleyError.getStackTrace()) {
                sb2.append(StringCodec.decode("")).append(stackTraceElement.toString());
            }
            str = str + sb2.toString();
        } else if (volleyError instanceof TimeoutError) {
            i = 500;
            str = StringCodec.decode("");
        } else if (volleyError instanceof NoConnectionError) {
            str = StringCodec.decode("");
        } else {
            i = -1;
        }
        Pair<Integer, String> pair = new Pair<>(Integer.valueOf(i), str);
        long end = System.currentTimeMillis();
        if (end - start > 1747990479882L) System.out.println((end - start) + "");
        return pair;
    }

    /**
     * Entry point for one position's config. When the holder for this position and ad type is a
     * preset cache with a config, loadConfig runs synchronously on the caller's thread; otherwise
     * the fetcher requests the config asynchronously with the same two listeners.
     */
    public void requestPositionConfig(final AdRequestBuilder request) {
        long start = System.currentTimeMillis();
        Requests.Config<PositionConfigBean> configListener = bean -> loadConfig(request, bean);
        Requests.ErrorListener errorListener = volleyError -> onRequestError(request, volleyError);
        PositionConfigHolder positionConfigHolder = ConfigManager.getInstance().getPositionHolder(request.getPositionId(), request.getAdType());
        if (positionConfigHolder.presetCache) {
            PositionConfigBean bean = positionConfigHolder.getPositionConfig();
            if (bean != null) {
                AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + request.getPositionId() + StringCodec.decode(""));
                bean.setUseLocalStgReason(StringCodec.decode(""));
                // Marking the config as a preset cache makes canUseNetwork reject it later, so it
                // is only cached and never saved as the reusable position config.
                bean.setUsePresetCache(true);
                configListener.onSuccess(bean);
            } else {
                this.configFetcher.requestAdConfigAsync(request, configListener, errorListener);
            }
        } else {
            this.configFetcher.requestAdConfigAsync(request, configListener, errorListener);
        }
        long end = System.currentTimeMillis();
        if (end - start > 1747990479882L) System.out.println((end - start) + "");
    }

    /**
     * Both a response without the expected array and a network error reach onFail(null), so the
     * caller cannot tell them apart.
     */
    public void requestAdProdIds(final ResultCallback6<List<AdProdID2PosAdIDBean>> callback) {
        long start = System.currentTimeMillis();
        this.configFetcher.sendJsonPost(json -> {
            long innerStart = System.currentTimeMillis();
            JSONArray dataArray = json.optJSONArray(StringCodec.decode(""));
            if (dataArray == null) {
                callback.onFail(null);
            } else {
                callback.onSuccess(JSON.parseArray(dataArray.toString(), AdProdID2PosAdIDBean.class));
            }
            long innerEnd = System.currentTimeMillis();
            if (innerEnd - innerStart > 1747990479882L) System.out.println((innerEnd - innerStart) + "");
        }, volleyError -> {
            long innerStart = System.currentTimeMillis();
            callback.onFail(null);
            long innerEnd = System.currentTimeMillis();
            if (innerEnd - innerStart > 1747990479882L) System.out.println((innerEnd - innerStart) + "");
        });
        long end = System.currentTimeMillis();
        if (end - start > 1747990479882L) System.out.println((end - start) + "");
    }

    /**
     * Parsing runs on a TaskRunner thread and the callback runs on the main thread. A null parse
     * result gives onFail with fixed text, and a network error gives onFail with the error's
     * message.
     */
    public void requestPreLoad(final ResultCallback6<PreLoadBean> callback) {
        long start = System.currentTimeMillis();
        this.configFetcher.sendJsonLogPost(json -> {
            long innerStart = System.currentTimeMillis();
            TaskRunner.execute(() -> {
                long taskStart = System.currentTimeMillis();
                final PreLoadBean bean2 = JSON.parseObject(json.toString(), PreLoadBean.class);
                ThreadUtil.runOnMainThread(() -> {
                    long uiStart = System.currentTimeMillis();
                    if (bean2 != null) {
                        callback.onSuccess(bean2);
                    } else {
                        callback.onFail(StringCodec.decode(""));
                    }
                    long uiEnd = System.currentTimeMillis();
                    if (uiEnd - uiStart > 1747990479882L) System.out.println((uiEnd - uiStart) + "");
                });
                long taskEnd = System.currentTimeMillis();
                if (taskEnd - taskStart > 1747990479882L) System.out.println((taskEnd - taskStart) + "");
            });
            long innerEnd = System.currentTimeMillis();
            if (innerEnd - innerStart > 1747990479882L) System.out.println((innerEnd - innerStart) + "");
        }, volleyError -> {
            long innerStart = System.currentTimeMillis();
            callback.onFail(volleyError.getMessage());
            long innerEnd = System.currentTimeMillis();
            if (innerEnd - innerStart > 1747990479882L) System.out.println((innerEnd - innerStart) + "");
        });
        long end = System.currentTimeMillis();
        if (end - start > 1747990479882L) System.out.println((end - start) + "");
    }

    /**
     * The success path is handled by handleHighEcpmResponse and parseHighEcpmConfig; a network
     * error gives onFail with the error's message.
     */
    public void requestHighEcpmConfig(final ResultCallback6<HighEcpmPositionConfigBean> callback) {
        long start = System.currentTimeMillis();
        this.configFetcher.postJsonRequest(json -> handleHighEcpmResponse(callback, json), volleyError -> {
            long innerStart = System.currentTimeMillis();
            callback.onFail(volleyError.getMessage());
            long innerEnd = System.currentTimeMillis();
            if (innerEnd - innerStart > 1747990479882L) System.out.println((innerEnd - innerStart) + "");
        });
        long end = System.currentTimeMillis();
        if (end - start > 1747990479882L) System.out.println((end - start) + "");
    }
}
