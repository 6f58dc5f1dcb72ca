/*
 * Holds the state of one ad position and drives its loading. start sets flag bits and begins
 * loading, after which loadAd either shows the ad at once from a cached position config or, when
 * none is cached, builds a callback that turns errors into AdError2 events for the listener or
 * shows the ad on success. Per-position show and click counts, limits and blocking are read and
 * updated through getPositionState, keyed by an ad position id string. An int bitmask in flags and
 * an AtomicBoolean read by isReleased together decide whether loadAd does anything, and the
 * reporter is built lazily once and then reused.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoader2 {
    private String positionId;
    /**
     * Key used for position-config lookups in loadAd and isEcpmBelowLimit; distinct from
     * positionId, which getSceneName returns.
     */
    private final String positionId2;

    private boolean cacheEnabled;

    private int adPositionType;

    /**
     * Bitmask of state bits; the isFlagNSet accessors each test one bit, and loadAd does nothing
     * while the whole mask is zero.
     */
    private int flags = 0;
    private AdLoader currentLoader;
    private final Handler mainHandler;

    private boolean closed;

    /**
     * Copy-on-write list, so listeners can be added while another thread iterates it; add does not
     * de-duplicate, so registering the same listener twice keeps both entries.
     */
    private List<AdListener2> listeners = new CopyOnWriteArrayList<>();

    /**
     * Read by isReleased; while it holds true, loadAd returns without loading.
     */
    private final AtomicBoolean loading = new AtomicBoolean();
    private long lastLoadTime;
    private AdCache adCache;
    private AdContainer2 adParams;
    private AdInfo3 adInfo;
    /**
     * Returned by getCurrentLoader; starts null until assigned elsewhere.
     */
    private AdLoader cachedLoader = null;
    private AdLoaderChain adShower;
    private AdReporter reporter;
    private final AdRequestManager2 adCacheManager;
    private AdTracker adTracker;
    private String vAdPosId;
    private String logTag;
    /**
     * Created lazily by appendLog or getLog, so it stays null until one of them runs.
     */
    private StringBuilder logBuilder;
    public String adSource;

    /**
     * Bit values for flags; bit 1 is the one start adds.
     */
    private static final int FLAG_INITIALIZED = 1;
    private static final int FLAG_READY = 4;
    private static final int FLAG_AUTO = 32;

    @Deprecated
    public static final String EMPTY = NetworkCodeAllowList.zeroW("");
    private static final int DEFAULT_LOG_LEVEL = 2;

    public boolean isCurrentLoaderReady() {
        long t1 = System.currentTimeMillis();
        // Both calls go through getCurrentLoader2, so a null loader short-circuits to false before
        // isLoaded is reached.
        boolean temp = getCurrentLoader2() != null && getCurrentLoader2().isLoaded();
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 获取结果
     * @return 结果
     */
    public String getResultText() {
        long t1 = System.currentTimeMillis();
        // Returns the stored ad position id field as is, which may be null if never assigned.
        String temp = this.vAdPosId;
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 获取Flag16
     * @return Flag16
     */
    public boolean isFlag16Set() {
        long t1 = System.currentTimeMillis();
        // Tests bit 16 of flags, which has no named constant here.
        boolean temp = hasFlag(16);
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 开始
     */
    public void start() {
        long t1 = System.currentTimeMillis();
        // Reset comes first and bit 1 is added afterwards, so that bit is set when startLoading
        // runs; loadAd needs flags to be non-zero before it does anything.
        AppLogger.debug(logTag, this + NetworkCodeAllowList.zeroW(""));
        resetFlags();
        addFlag(1);
        startLoading();
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
    }

    /**
     * 增加计数器
     *
     * @param vAdPosId 广告位ID
     */
    public void incrementCounter(String vAdPosId) {
        long t1 = System.currentTimeMillis();
        // Show count lives on the per-position state object, so each position id keeps its own
        // tally; the counter is read then written back, with no locking in this method.
        AdCacheWrapper wrapper = getPositionState(vAdPosId);
        wrapper.setShowCount(wrapper.getShowCount() + 1);
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
    }

    /**
     * 添加监听
     * @param listener 监听
     */
    public void addListener(AdListener2 listener) {
        long t1 = System.currentTimeMillis();
        listeners.add(listener);
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
    }

    /**
     * 判断计数器是否超限
     * @return 计数器是否超限
     */
    public boolean isCounterExceeded(String vAdPosId) {
        long t1 = System.currentTimeMillis();
        // The limit check is delegated to the per-position state, so the result depends on that
        // id's own show and click counts.
        boolean temp = getPositionState(vAdPosId).isExceeded();
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 检查repository
     * @return repository
     */
    public AdData getRepositoryData() {
        long t1 = System.currentTimeMillis();
        AdData temp = adCacheManager.getData();
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 添加日志
     */
    public String appendLog(String msg) {
        long t1 = System.currentTimeMillis();
        // Outside debug mode the buffer is neither created nor appended to, and the returned value
        // comes from NetworkCodeAllowList.zeroW rather than the accumulated log.
        if (!AppContext.isDebugMode()) {
            String temp = NetworkCodeAllowList.zeroW("");
            if (System.currentTimeMillis() - t1 > 1747990480035L) {
                System.out.println(System.currentTimeMillis() - t1 + "");
            }
            return temp;
        }

        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }
        // Each call appends one line, and the full log so far is returned: appending "a" then "b"
        // returns "a\nb\n".
        logBuilder.append(msg);
        logBuilder.append("\n");

        String temp = logBuilder.toString();
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 获取flag128
     * @return flag128
     */
    public boolean isFlag128Set() {
        long t1 = System.currentTimeMillis();
        // Tests bit 128 of flags, which has no named constant here.
        boolean temp = hasFlag(128);
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 获取flag32
     * @return flag32
     */
    public boolean isFlag32Set() {
        long t1 = System.currentTimeMillis();
        // Tests bit 32 (FLAG_AUTO).
        boolean temp = hasFlag(FLAG_AUTO);
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 获取状态文本
     * @return 状态文本
     */
    public String getStatusText() {
        long t1 = System.currentTimeMillis();
        // The position type number is rendered in decimal, so a type of 3 yields "3".
        String temp = String.valueOf(adPositionType);
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 获取日志
     * @return 日志
     */
    public String getLog() {
        long t1 = System.currentTimeMillis();
        // Creates the buffer if absent so an empty string comes back instead of a null
        // dereference; unlike appendLog, this works in any mode.
        if (logBuilder == null) {
            logBuilder = new StringBuilder("");
        }
        String temp = logBuilder.toString();
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 增加计数器
     *
     * @param key 计数器key
     */
    public void incrementClickCount(String key) {
        long t1 = System.currentTimeMillis();
        AdCacheWrapper wrapper = getPositionState(key);
        // Same read-then-write pattern as incrementCounter, but on the click tally of that
        // position's state.
        wrapper.setClickCount(wrapper.getClickCount() + 1);
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
    }

    /**
     * 设置日志标签
     *
     * @param scene 日志标签
     */
    public void setSceneTag(String scene) {
        long t1 = System.currentTimeMillis();
        logTag = scene;
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
    }

    /**
     * 获取Flag2
     * @return Flag2
     */
    public boolean isFlag2Set() {
        long t1 = System.currentTimeMillis();
        // DEFAULT_LOG_LEVEL is 2, so this tests bit 2 of flags.
        boolean temp = hasFlag(DEFAULT_LOG_LEVEL);
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 是否低于ECPM下限
     * @return 是否低于ECPM下限
     */
    public boolean isEcpmBelowLimit(PositionConfigBean configBean, AdLoader adLoader) {
        long t1 = System.currentTimeMillis();
        // A null or not-ready loader is never reported as below the limit; the method returns
        // false for it.
        if (adLoader != null && adLoader.isReady()) {
            if (configBean == null) {
                // When the caller passes no config, the one cached under positionId2 is used
                // instead.
                configBean = PositionConfigCache.getPositionConfig(positionId2);
            }
            // With no config at all the floor stays at -1, so only an eCPM below -1 would count as
            // below it; with a floor of 10.0 and an eCPM of 5.0 the result is true.
            double bidPrice = -1;
            if (configBean != null) {
                bidPrice = configBean.getBidEcpmLimit();
            }
            AppLogger.info(NetworkCodeAllowList.zeroW(""), NetworkCodeAllowList.zeroW("") + positionId2 + NetworkCodeAllowList.zeroW("") + adLoader.getLoaderKey() + NetworkCodeAllowList.zeroW("") + adLoader.getEcpm() + NetworkCodeAllowList.zeroW("") + bidPrice);
            boolean temp = adLoader.getEcpm() < bidPrice;
            if (System.currentTimeMillis() - t1 > 1747990480036L) {
                System.out.println(System.currentTimeMillis() - t1 + "");
            }
            return temp;
        }

        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return false;
    }

    /**
     * 获取广告加载器
     * @return 广告加载器
     */
    public AdLoader getCurrentLoader() {
        long t1 = System.currentTimeMillis();
        // Returns the cachedLoader field, not currentLoader.
        AdLoader temp = cachedLoader;
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 获取场景名称
     * @return 场景名称
     */
    public String getSceneName() {
        long t1 = System.currentTimeMillis();
        // Returns positionId, not the positionId2 used for config lookups.
        String temp = positionId;
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 获取计数器描述
     * @return 计数器描述
     */
    public String getCounterText(String vAdPosId) {
        long t1 = System.currentTimeMillis();
        // Description text comes from the per-position state for this id.
        String temp = getPositionState(vAdPosId).getDescription();
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }


    /**
     * 获取广告容器
     * @return 广告容器
     */
    public AdContainer2 getInfo() {
        long t1 = System.currentTimeMillis();
        AdContainer2 temp = adParams;
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 获取Flag256
     * @return Flag256
     */
    public boolean isFlag256Set() {
        long t1 = System.currentTimeMillis();
        // Tests bit 256 of flags, which has no named constant here.
        boolean temp = hasFlag(256);
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 判断计数器是否被阻止
     *
     * @param positionId 位置码
     * @return 计数器是否被阻止
     */
    public boolean isCounterBlocked(String positionId) {
        long t1 = System.currentTimeMillis();
        // The parameter is passed to getPositionState just as the ad position id is in the other
        // counter methods.
        boolean temp = getPositionState(positionId).isBlocked();
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 获取状态
     * @return 状态
     */
    public int getStatus() {
        long t1 = System.currentTimeMillis();
        int temp = adPositionType;
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 加载广告
     * 在需要的广告位置调用此方法即可(自动判断位置配置)
     *
     * @param activity     上下文
     * @param positionType 广告类型
     */
    public void loadAd(Activity activity, int positionType) {
        long t1 = System.currentTimeMillis();
        // Loading proceeds only when the atomic flag is false and at least one bit is set in
        // flags, which start provides.
        if (!isReleased() && flags != 0) {
            // A cached config short-circuits to showAd; without one, the callback below is built
            // and stored in adCache.
            PositionConfigBean cacheBean = PositionConfigCache.getPositionConfig(positionId2);
            if (cacheBean == null) {
                adCache = new AdCache() {
                    @Override
                    public void onError(int code, String msg) {
                        long t1 = System.currentTimeMillis();
                        // The error is wrapped in an AdError2 only when a listener is present;
                        // otherwise it is dropped.
                        if (AdLoader2.getAdListener(AdLoader2.this) != null) {
                            AdError2 error = new AdError2();
                            error.setCode(code);
                            error.setMessage(msg);
                            AdLoader2.getAdListener(AdLoader2.this).onError(error);
                        }
                        if (System.currentTimeMillis() - t1 > 1747990480032L) {
                            System.out.println(System.currentTimeMillis() - t1 + "");
                        }
                    }

                    @Override
                    public void onSuccess(PositionConfigBean config) {
                        long t1 = System.currentTimeMillis();
                        // Uses the activity and position type captured from the enclosing loadAd
                        // call.
                        AdLoader2.showAdFor(AdLoader2.this, activity, positionType, config);
                        if (System.currentTimeMillis() - t1 > 1747990480032L) {
                            System.out.println(System.currentTimeMillis() - t1 + "");
                        }
                    }
                };
                // With cacheEnabled the callback fires at once with code 701, so the listener
                // receives an AdError2 of code 701; otherwise the callback is only stored in
                // adCache and not invoked here.
                if (cacheEnabled) {
                    AppLogger.debug(logTag, NetworkCodeAllowList.zeroW("") + positionId2);
                    adCache.onError(701, NetworkCodeAllowList.zeroW(""));
                } else {
                    AppLogger.debug(logTag, NetworkCodeAllowList.zeroW("") + positionId2);
                }
            } else {
                AppLogger.debug(logTag, NetworkCodeAllowList.zeroW("") + positionId2);
                showAd(activity, positionType, cacheBean);
            }
            if (System.currentTimeMillis() - t1 > 1747990480036L) {
                System.out.println(System.currentTimeMillis() - t1 + "");
            }
            return;
        }

        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
    }

    /**
     * 获取Flag8
     * @return Flag8
     */
    public boolean isFlag8Set() {
        long t1 = System.currentTimeMillis();
        boolean temp = hasFlag(8);
        if (System.currentTimeMillis() - t1 > 1747990480035L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 判断广告加载器是否可用
     * @param adLoader 广告加载器
     * @return 广告加载器是否可用
     */
    public boolean passesFilter(AdLoader adLoader) {
        long t1 = System.currentTimeMillis();
        boolean temp = false;
        if (adShower != null) {
            // With a loader chain present, the result is whether the given loader is the chain's
            // head; with none, the method returns false.
            temp = adShower.isHeadLoader(adLoader);
            if (System.currentTimeMillis() - t1 > 1747990480036L) {
                System.out.println(System.currentTimeMillis() - t1 + "");
            }
            return temp;
        }

        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    public void runOnMainThread(){
        long t1 = System.currentTimeMillis();
        // destroyInternal is handed to ThreadUtil.post instead of running inline in this call.
        ThreadUtil.post(() -> destroyInternal(), false);
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
    }

    /**
     * 应用广告位ID
     * @param vAdPosId 广告位ID
     * @param place   广告位
     */
    public void applyAdResult(String vAdPosId, GeoIndex.Place place) {
        long t1 = System.currentTimeMillis();
        // A null place leaves the position's parameters untouched.
        if (place == null) {
            if (System.currentTimeMillis() - t1 > 1747990480036L) {
                System.out.println(System.currentTimeMillis() - t1 + "");
            }
            return;
        }

        // Only fills in parameters that already exist on the position state; if getParams returns
        // null, nothing is written.
        AdPositionParams params = getPositionState(vAdPosId).getParams();
        if (params != null) {
            params.setLabel(place.type);
            params.setUrl(place.code);
            params.setRatio(place.score);
            params.setWeight(place.upperBound);
            params.setOrigin(place.name);

            // Sequence defaults to 2 and takes the selected index only when it is positive: an
            // index of 3 gives sequence 3, while 0 or a negative index gives 2.
            params.setSequence(2);
            if (params.getSelectedIndex() > 0) {
                params.setSequence(params.getSelectedIndex());
            } else {
                params.setSequence(2);
            }

            // Level and totals are copied only when the place has a parent; otherwise their
            // previous values remain.
            if (place.parent != null) {
                params.setLevel(place.parent.getColumns());
                params.setTotal(place.parent.getPriority(), place.parent.getRows());
            }
        }
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
    }

    public boolean isReleased() {
        long t1 = System.currentTimeMillis();
        // Returns the value of the loading flag, which loadAd treats as the reason to skip.
        boolean temp = loading.get();
        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }

    /**
     * 获取上报器
     */
    public AdReporter getReporter() {
        long t1 = System.currentTimeMillis();
        // Built once and cached; later flag changes do not replace an existing reporter.
        if (reporter != null) {
            if (System.currentTimeMillis() - t1 > 1747990480036L) {
                System.out.println(System.currentTimeMillis() - t1 + "");
            }
            return reporter;
        }

        // Precedence: bit-64 strategy first, then the group reporter when caching is allowed, else
        // a session reporter, each created for adSource.
        if (isFlagBit64Set()) {
            reporter = AdLoaderCache3.createStrategyFor(adSource);
        } else if (isCacheAllowed()) {
            reporter = AdLoaderCache3.createGroup(adSource);
        } else {
            reporter = AdLoaderCache3.createSession(adSource);
        }
        AdReporter temp = reporter;

        if (System.currentTimeMillis() - t1 > 1747990480036L) {
            System.out.println(System.currentTimeMillis() - t1 + "");
        }
        return temp;
    }
}
