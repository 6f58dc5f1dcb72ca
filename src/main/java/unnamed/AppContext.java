/*
 * Static entry point of an Android ad and reporting SDK. Host apps call it to initialize, build ad
 * requests, load cached ads, report events and errors, manage the privacy agreement, and reach
 * user, network and purchase services. init performs the full startup and sets started.
 * initSecondary is a lighter path that runs only the shared core setup, initCore, and sets
 * coreInitialized. Most public methods delegate to a singleton or a ServiceLocator lookup after
 * one of two guards: checkInitialized or a started test, which need full init, or the looser check
 * that also accepts coreInitialized. All state is in static fields, so every caller in the process
 * shares one configuration, one request config and one set of flags.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;
import com.yao.guang.adcore.ad.cacheNoty.AdCacheMonitor;
import com.yao.guang.adcore.core.managers.ProcessLifecycleObserver;
import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.base.log.LogConfigE;
import com.yao.guang.base.services.function.FunctionInnerBuy;
import com.yao.guang.convert.Convert;
import com.yao.guang.pack.activity.LogoutTipActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主对外管理类——SDK 门面入口（Facade）。
 *
 * <p>集中暴露初始化、广告加载/展示、异常上报、事件上报等能力，业务侧
 * 通过此类的静态方法接入。
 *
 * <p>注意：本类的初始化顺序敏感（参见 {@link #init}），请按顺序调用。
 */
public class AppContext {
    private static final int VALUE_ONE = 1;

    /**
     * Application handed to nearly every delegate. It is assigned by init, initSecondary and
     * setAppAndAgreed. While it is null, getApplication falls back to Utils.getApp(), but every
     * other method passes the null straight on to its delegate.
     */
    private static Application appContext;

    private static final int VALUE_TWO = 2;

    private static boolean ready;

    /**
     * Set to true near the end of init's main block and never cleared in this class.
     * checkInitialized, the preload methods, requestLogoutTip, openSdkPage, setUid, getBuyService
     * and getOptionalConfig all test it directly. The reporting guards also accept coreInitialized
     * in its place.
     */
    private static boolean started;

    /**
     * Only setPendingValue and getPendingValue read or write this value; nothing else in the class
     * uses it.
     */
    private static String pendingValue;

    /**
     * Set by init or initSecondary, or replaced by setAdConfig. Several getters check it for null
     * and return a default. prefetchOaid, requireStoragePermission, initCore, buildDeviceObject
     * and getConfigValue dereference it directly, as do the methods behind checkInitialized, so it
     * must be set before they run.
     */
    private static AdConfig adConfig;

    /**
     * One shared instance for the whole process. configureAdUnit, configureExtra and
     * configurePlacement all mutate this object and return it. A caller that keeps the returned
     * reference therefore sees every later caller's changes. getUniqueDeviceId also reads its
     * device id.
     */
    private static AdRequestConfig2 adRequestConfig = new AdRequestConfig2();

    /**
     * Process-wide cache filled by getCachedProcessName. Once it holds a non-empty name, it never
     * changes for the life of the process.
     */
    private static String processName;

    /**
     * Read at response time by the loadUserInfo callbacks, so a listener set after a request was
     * sent still receives that request's result.
     */
    private static LoginCallBack accountListener;

    /**
     * 是否由 initSecondary 触发了核心初始化（initCore）
     */
    private static boolean coreInitialized;

    /**
     * Built by setSessionInfo. It stays null until then, which hasSessionInfo reports as false.
     */
    private static SessionInfo sessionInfo;

    /**
     * Holds a uid passed to setUid before started was true. flushPendingUid applies and clears it
     * during init. Only the most recent pre-init value is kept.
     */
    private static String pendingUid = null;

    /**
     * 标志位：事件是否已发送
     */
    private static boolean eventSent = false;

    public static void setPendingValue(String pendingValue) {
        long startTime = System.currentTimeMillis();
        AppContext.pendingValue = pendingValue;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    public static String getPendingValue() {
        long startTime = System.currentTimeMillis();
        String pendingValue = AppContext.pendingValue;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return pendingValue;
    }

    /**
     * Only static members are used, and the private constructor prevents instances.
     */
    private AppContext() {
    }

    /**
     * 检查是否可以加载
     *
     * @param callback 结果回调
     */
    public static void handleActivity(Activity activity, final LoadCheckCallback callback) {
        long startTime = System.currentTimeMillis();
        // Warns when neither init path has run but still continues to the check. Unlike
        // checkEnabled, it does not return early; the activity argument is not passed on.
        if (!coreInitialized && !started) {
            Logger3.warnDefault(null, StringDecoder.decode(""));
        }
        // Resets the shared load state to 0 before every check, so each call begins from the same
        // state value whatever the previous check left.
        LoadState.set(0);
        LoadChecker.getInstance().check(callback);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Returns false without asking the checker until initSecondary's core setup or init has run.
     * After either, the answer comes straight from LoadChecker.isAllowed().
     */
    public static boolean checkEnabled() {
        long startTime = System.currentTimeMillis();
        if (!coreInitialized && !started) {
            Logger3.warnDefault(null, StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return false;
        }

        boolean allowed = LoadChecker.getInstance().isAllowed();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return allowed;
    }

    /**
     * 通过 EventBus 发送一个键值事件
     *
     * @param key   键
     * @param value 值
     */
    public static void postEvent(String key, String value) {
        long startTime = System.currentTimeMillis();
        // Posts on the default EventBus, wrapping the pair in an EventPayload under an SdkEvent
        // with type 0. Every key/value event sent through this method uses that same type.
        EventBus.getDefault().post(new SdkEvent(0, new EventPayload(key, value)));
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 展示日志
     */
    public static void showLogConfig(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Uses the same guard as the reporting methods. Before either init path has run, it logs a
        // warning and the debug panel is not shown.
        if (!coreInitialized && !started) {
            Logger3.warnDefault(null, StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        DebugConfig.show(activity);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 展示隐私协议
     *
     * @param activity        activity
     * @param onAgreeCallback 回调
     */
    public static void showPrivacyPolicy(Activity activity, PolicyCallback onAgreeCallback) {
        long startTime = System.currentTimeMillis();
        // No init guard, so the privacy flow can run before init. initSecondary and loadUserInfo
        // later read the agreement state from this same manager.
        PrivacyPolicyManager.getInstance().show(activity, onAgreeCallback);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 撤回隐私协议
     *
     * @param activity 当前 Activity
     */
    public static void revokePolicy(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Delegates directly without an init guard, like the other privacy methods here.
        PrivacyPolicyManager.getInstance().revokePolicy(activity);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 添加隐私协议监听
     *
     * @param listener 监听
     * @return 处理结果
     */
    public static boolean addPolicyListener(PolicyListener listener) {
        long startTime = System.currentTimeMillis();
        // Returns the manager's result unchanged.
        boolean added = PrivacyPolicyManager.getInstance().addListener(listener);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return added;
    }

    /**
     * Starts an OAID fetch whose completion callback does nothing, so no code here reacts when the
     * fetch finishes. It throws IllegalStateException when OAID is disabled in the config, which
     * is why initSecondary and the deferred init test isOaidEnabled first. adConfig must already
     * be set.
     */
    public static void prefetchOaid() {
        long startTime = System.currentTimeMillis();
        if (adConfig.isOaidEnabled()) {
            OaidManager.getInstance(appContext).fetch(appContext, new Runnable() {
                @Override
                public void run() {
                    long startTime = System.currentTimeMillis();
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1747990480039L) {
                        System.out.println(costTime + "");
                    }
                }
            });
        } else {
            IllegalStateException illegalStateException = new IllegalStateException(StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            throw illegalStateException;
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 隐私协议状态
     */
    public static boolean isPolicyAgreed() {
        long startTime = System.currentTimeMillis();
        // Read directly from the manager on each call; no value is cached here.
        boolean agreed = PrivacyPolicyManager.getInstance().getAgreed();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return agreed;
    }

    /**
     * 上传日志
     *
     * @param type 上报类型
     * @param json 日志json数据
     */
    public static void reportJson(String type, JSONObject json) {
        long startTime = System.currentTimeMillis();
        // Before either init path has run, the report is dropped after a warning rather than
        // queued, so early events are lost.
        if (!coreInitialized && !started) {
            Logger3.warnDefault(null, StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        ReportManager.getInstance().report(type, json);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * No init guard; the request goes straight to the AdSourceManager singleton.
     */
    public static void requestSource(String source, AdListener3 listener) {
        long startTime = System.currentTimeMillis();
        AdSourceManager.getInstance().requestSource(source, listener);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 上传json数据
     *
     * @param uid 上报数据
     */
    public static void reportObjectSafe(JSONObject uid) {
        long startTime = System.currentTimeMillis();
        // Same drop-before-init rule as reportJson; the object is passed through unchanged once
        // the guard passes.
        if (!coreInitialized && !started) {
            Logger3.warnDefault(null, StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        ReportManager.getInstance().reportObject(uid);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 使用默认参数上传json数据
     *
     * @param value 上报数据
     */
    public static void reportWithDefaults(JSONObject value) {
        long startTime = System.currentTimeMillis();
        if (!coreInitialized && !started) {
            Logger3.warnDefault(null, StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        // Passes null for both of reportWithDefaults' remaining arguments. That is the only
        // difference from calling ReportManager directly.
        ReportManager.getInstance().reportWithDefaults(value, null, null);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 设置日志json数据
     *
     * @param json 上传的数据
     */
    public static void mergeReport(JSONObject json) {
        long startTime = System.currentTimeMillis();
        // Guarded like the other ReportManager calls, so merging before init has no effect.
        if (!coreInitialized && !started) {
            Logger3.warnDefault(null, StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        ReportManager.getInstance().merge(json);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 上传key-value
     *
     * @param type 类型
     * @param uid  值
     */
    public static void reportWithLong(String type, long uid) {
        long startTime = System.currentTimeMillis();
        // No init guard. StatReporter2 is obtained with appContext, which is still null before
        // init, initSecondary or setAppAndAgreed has run.
        StatReporter2.getInstance(appContext).report(type, uid);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 提交统计数据
     */
    public static void reportNoParams() {
        long startTime = System.currentTimeMillis();
        // Flushes through the same StatReporter2 instance that reportWithLong feeds, obtained with
        // appContext.
        StatReporter2.getInstance(appContext).flush();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 获取位置的adInfo
     */
    public static AdRequestConfig2 configureAdUnit(String positionId) {
        // Sets the unit id on the shared request config and returns that config. Only the first
        // call in the process posts a PositionEvent, carrying the first unit id; later calls with
        // other ids post nothing.
        long startTime = System.currentTimeMillis();
        adRequestConfig.setAdUnitId(positionId);

        // Must come after setAdUnitId only for ordering clarity. The event carries the positionId
        // argument itself, not a value read back from the config.
        postPositionEventOnce(positionId);

        AdRequestConfig2 config = adRequestConfig;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return config;
    }

    /**
     * 设置附加参数并返回请求配置
     *
     * @param extra 附加参数
     */
    public static AdRequestConfig2 configureExtra(String extra) {
        long startTime = System.currentTimeMillis();
        // Mutates the same shared request object that configureAdUnit returns, so the extra stays
        // set for every later request until overwritten.
        adRequestConfig.setExtra(extra);
        AdRequestConfig2 config = adRequestConfig;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return config;
    }

    /**
     * 根据flagCode 获取位置的adInfo
     *
     * @param flagCode flagCode模版
     */
    public static AdRequestConfig2 configurePlacement(String flagCode) {
        long startTime = System.currentTimeMillis();
        // Also writes into the shared request object; a flag code set here persists across later
        // configureAdUnit calls.
        adRequestConfig.setFlagCode(flagCode);
        AdRequestConfig2 config = adRequestConfig;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return config;
    }

    /**
     * 加载缓存广告
     *
     * @param activity 当前Activity
     * @param callback 结果回调
     */
    public static void loadCachedAd(Activity activity, ResultCallback callback) {
        long startTime = System.currentTimeMillis();
        // This overload always passes true as the cache service's boolean argument.
        ServiceLocator.get(CacheService.class).load(activity, true, callback);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 加载缓存广告
     *
     * @param activity 当前Activity
     * @param flag     传给缓存服务的开关
     * @param callback 结果回调
     */
    public static void loadCachedAd(Activity activity, boolean flag, ResultCallback callback) {
        long startTime = System.currentTimeMillis();
        // Passes the caller's flag through; the two-argument overload is the same call with true.
        ServiceLocator.get(CacheService.class).load(activity, flag, callback);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 更新缓存广告的监控
     *
     * @param updateFlags 更新参数
     * @param monitor     回调
     */
    public static void updateCacheMonitor(int updateFlags, CacheUpdateListener monitor) {
        long startTime = System.currentTimeMillis();
        // Static delegate to AdCacheMonitor with no init guard.
        AdCacheMonitor.update(updateFlags, monitor);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 设置缓存广告的监控
     *
     * @param lifecycleOwner 生命周期持有者
     * @param monitor        日志回调
     */
    public static void registerCacheMonitor(@Nullable LifecycleOwner lifecycleOwner, @NonNull CacheMonitorListener monitor) {
        long startTime = System.currentTimeMillis();
        // Overload with an optional LifecycleOwner. The one-argument overload below registers
        // without any owner.
        AdCacheMonitor.addMonitor(lifecycleOwner, monitor);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 设置缓存广告的监控（不绑定生命周期）
     *
     * @param monitor 日志回调
     */
    public static void registerCacheMonitor(@NonNull CacheMonitorListener monitor) {
        long startTime = System.currentTimeMillis();
        // Registers without a lifecycle owner.
        AdCacheMonitor.addMonitor(monitor);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 主动请求加载远程的配置
     */
    public static void fetchPreloadConfig() {
        long startTime = System.currentTimeMillis();
        // Requires full init through started, unlike the reporting methods, which also accept the
        // core setup from initSecondary.
        if (!started) {
            Logger3.warnDefault(null, StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        PreloadManager.getInstance().fetchPreloadConfig();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 请求缓存数据
     *
     * @param forceIgnoreConfig 请求参数
     */
    public static void requestPreloadConfig(boolean forceIgnoreConfig) {
        long startTime = System.currentTimeMillis();
        // Same started-only guard as fetchPreloadConfig; the boolean is passed through unchanged.
        if (!started) {
            Logger3.warnDefault(null, StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        PreloadManager.getInstance().requestPreloadConfig(forceIgnoreConfig);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 启动预加载
     */
    public static void startPreload() {
        long startTime = System.currentTimeMillis();
        // Guarded by started alone. This differs from the AdPreloadManager.startPreload(1) call
        // that init makes itself.
        if (!started) {
            Logger3.warnDefault(null, StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        PreloadManager.getInstance().startPreload();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 展示全部的广告数据
     *
     * @param activity activity参数
     */
    public static void showAllAds(Activity activity) {
        long startTime = System.currentTimeMillis();
        // checkInitialized throws a RuntimeException until init sets started. After that, each
        // source returned by getSources has showAd called in list order on the caller's thread; an
        // empty list shows nothing.
        checkInitialized();
        List<AdRequestParams> ads = AdSourceManager.getInstance().getSources();
        for (AdRequestParams ad : ads) {
            ad.showAd(activity);
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 处理字符串
     *
     * @param param 原始数据
     * @return 处理后的数据
     */
    public static String processString(String param) {
        long startTime = System.currentTimeMillis();
        // Passes straight through to TimedCodec.process, with no init guard.
        String processString = TimedCodec.process(param);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return processString;
    }

    /**
     * 同步
     */
    public static void performSync() {
        long startTime = System.currentTimeMillis();
        // Triggers a sync immediately through the SyncManager singleton; init and initSecondary
        // both call its prepare step beforehand.
        SyncManager.getInstance().sync();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 同步
     *
     * @param code     序号
     * @param callback 回调
     */
    public static void requestConfig(int code, SyncCallback callback) {
        long startTime = System.currentTimeMillis();
        // The code and callback go to SyncManager unchanged.
        SyncManager.getInstance().request(code, callback);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 注册同步监听
     *
     * @param key      键
     * @param listener 监听
     */
    public static void registerSyncListener(String key, SyncListener listener) {
        long startTime = System.currentTimeMillis();
        // Registered by key on SyncManager; no init guard here.
        SyncManager.getInstance().registerListener(key, listener);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 设置同步类型
     *
     * @param type 类型
     */
    public static void setSyncType(int type) {
        long startTime = System.currentTimeMillis();
        // Sets the sync type on the singleton directly.
        SyncManager.getInstance().setType(type);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Caches the first non-empty name in the static field. The context is only used for that first
     * lookup, and a null or empty result is looked up again on the next call.
     */
    public static String getCachedProcessName(Context context) {
        long startTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(processName)) {
            processName = AppHelper.getProcessName(context);
        }
        String str = processName;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480039L) {
            System.out.println(costTime + "");
        }
        return str;
    }

    /**
     * Throws through checkInitialized until init finishes, then reads the URL from adConfig.
     */
    public static String getConfigUrl() {
        long startTime = System.currentTimeMillis();
        checkInitialized();
        String configUrl = adConfig.getConfigUrl();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return configUrl;
    }

    /**
     * Runs SdkInitializer with whatever appContext holds at that moment. init calls it only after
     * assigning appContext.
     */
    public static void initSdk() {
        long startTime = System.currentTimeMillis();
        SdkInitializer.getInstance().init(appContext);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Falls back to Utils.getApp() while appContext is null, so callers get an Application even
     * before this class stored one.
     */
    public static Application getApplication() {
        long startTime = System.currentTimeMillis();
        if (appContext == null) {
            Application app = Utils.getApp();
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return app;
        } else {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return appContext;
        }
    }

    /**
     * Returns the singleton with no init check.
     */
    public static AdRequestManager getAdRequestManager() {
        long startTime = System.currentTimeMillis();
        AdRequestManager instance = AdRequestManager.getInstance();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return instance;
    }

    /** the SDK's ad manager (its log switch and the report schedule of its config source), bound in init */
    public static AdManager getAdManager() {
        // Not timed or guarded, unlike the other accessors; it returns the singleton as is.
        return AdManager.getInstance();
    }

    /**
     * The object holds the config's default string, a fixed decoded value, and two forms of the
     * device id. An empty id puts "" in both id entries. Otherwise one entry holds the id's MD5
     * and the other the output of Convert.encode. adConfig is read directly, so the config must be
     * set first.
     */
    public static JSONObject buildDeviceObject() {
        long startTime = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();

        try {
            String deviceId = DeviceIdManager.getDeviceId(appContext);
            jsonObject.put(StringDecoder.decode(""), adConfig.getDefaultString());
            jsonObject.put(StringDecoder.decode(""), StringDecoder.decode(""));

            // The inner try catches any exception from hashing or encoding, so the two entries
            // written above still survive. The outer catch covers only JSONException from those
            // first puts.
            try {
                jsonObject.put(StringDecoder.decode(""),
                        TextUtils.isEmpty(deviceId) ? "" : Md5Util.encodeMd5(deviceId));
                jsonObject.put(StringDecoder.decode(""),
                        TextUtils.isEmpty(deviceId) ? "" : Convert.encode(deviceId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return jsonObject;
    }

    /**
     * Shorthand for setAppAndAgreed with agreeFlag true. init calls it with uidFlag false before
     * its started check, so even a repeated init call refreshes appContext and the agreement
     * flags.
     */
    public static void initWithFlag(Application context, boolean uidFlag) {
        long startTime = System.currentTimeMillis();
        setAppAndAgreed(context, uidFlag, true);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Stores the application and the two agreement flags. No other setup happens here, which is
     * why initWithFlag alone does not start the SDK.
     */
    public static void setAppAndAgreed(Application context, boolean uidFlag, boolean agreeFlag) {
        long startTime = System.currentTimeMillis();
        appContext = context;
        PrivacyPolicyManager.getInstance().setAgreed(uidFlag, agreeFlag);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 获取SDK版本号
     *
     * @return 版本号
     */
    public static int getSdkVersionCode() {
        long startTime = System.currentTimeMillis();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        // Returns a fixed version code with no lookup.
        return 31003;
    }

    /**
     * 获取当前进程名
     *
     * @return 进程名
     */
    public static String getCurrentProcessName() {
        long startTime = System.currentTimeMillis();
        // Uses appContext for the first lookup, so before any init path runs, the cache is filled
        // from a null context.
        String processName = getCachedProcessName(appContext);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480039L) {
            System.out.println(costTime + "");
        }
        return processName;
    }

    /**
     * 当前进程名是否等于包名
     */
    public static boolean isMainProcess(Context context) {
        long startTime = System.currentTimeMillis();
        // The process name comes from the static cache, so the passed context only supplies the
        // package name. Because TextUtils.equals compares a null name with the package name, the
        // result is false while the name cannot be read.
        boolean equals = TextUtils.equals(getCurrentProcessName(), context.getPackageName());
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return equals;
    }

    /**
     * 添加账户回调
     *
     * @param accountListener 回调参数
     */
    public static void setAccountListener(LoginCallBack accountListener) {
        long startTime = System.currentTimeMillis();
        // Kept locally so loadUserInfo's callbacks can read it at response time, and also handed
        // to QueryService. ServiceLocator.get is called here without a null check, and
        // ServiceLocator.init runs in initCore.
        AppContext.accountListener = accountListener;
        ServiceLocator.get(QueryService.class).setAccountListener(accountListener);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 获取回调
     *
     * @return 账户回调
     */
    public static LoginCallBack getAccountListener() {
        long startTime = System.currentTimeMillis();
        // Returns the last listener set, or null if none.
        LoginCallBack accountListener = AppContext.accountListener;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return accountListener;
    }

    /**
     * 根据json数据跳转
     *
     * @param json json数据
     */
    public static void launchFromJson(Context context, String json) {
        long startTime = System.currentTimeMillis();
        // The JSON string is passed to LaunchHelper unparsed; openSdkPage builds one such string.
        LaunchHelper.launch(context, json);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 查询
     *
     * @param context  上下文
     * @param callback 回调
     */
    public static void queryLogin(Context context, LoginCallBack callback) {
        long startTime = System.currentTimeMillis();
        // Always passes 1 as QueryService.query's second argument; the callback receives the
        // result.
        ServiceLocator.get(QueryService.class).query(context, 1, callback);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Chooses between two decoded constants. The first is returned only when a config is present
     * and not in alt mode. A missing config returns the second, the same as alt mode.
     */
    public static String getAdMode() {
        long startTime = System.currentTimeMillis();
        if (adConfig != null && !adConfig.isAltMode()) {
            String string = StringDecoder.decode("");
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return string;
        }
        String string = StringDecoder.decode("");
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return string;
    }

    /**
     * 获取当前页面url
     *
     * @return 页面url
     */
    public static String getPageUrl() {
        // Returns "" instead of null when no config is set, so callers can concatenate the result
        // safely.
        long startTime = System.currentTimeMillis();
        if (adConfig != null) {
            String url = adConfig.getPageUrl();
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return url;
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return "";
    }

    /**
     * 获取默认字符串
     *
     * @return 字符串
     */
    public static String getDefaultString() {
        // Same empty-string fallback as getPageUrl; buildDeviceObject reads the same config value
        // without this fallback.
        long startTime = System.currentTimeMillis();
        if (adConfig != null) {
            String defaultString = adConfig.getDefaultString();
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return defaultString;
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return "";
    }

    /**
     * 上报字符串
     *
     * @param uid 上报值
     */
    public static void reportPendingUid(String uid) {
        // Hands the uid to StatReporter2's static setter. This is separate from the pendingUid
        // field here, which setUid and flushPendingUid manage.
        long startTime = System.currentTimeMillis();
        StatReporter2.setPendingUid(uid);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Decoded on every call; nothing is cached.
     */
    public static String getConstantString() {
        long startTime = System.currentTimeMillis();
        String constantString = StringDecoder.decode("");
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return constantString;
    }

    /**
     * 获取标志位，未配置时为 1
     *
     * @return 标志位
     */
    public static int getStatusFlag() {
        // Defaults to 1 with no config. isNotBlocked treats 1 as blocked, so it returns false
        // until a config exists. For example, a config flag of 0 gives isNotBlocked true.
        long startTime = System.currentTimeMillis();
        int statusFlag = adConfig == null ? 1 : adConfig.getStatusFlag();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return statusFlag;
    }

    /**
     * 获取规则类型
     *
     * @return 规则类型
     */
    public static int getAdCode() {
        // Despite the name, this returns the config's rule type. It throws until init sets
        // started.
        long startTime = System.currentTimeMillis();
        checkInitialized();
        int ruleType = adConfig.getRuleType();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return ruleType;
    }

    /**
     * 设置广告源开关
     *
     * @param queryParams 开关
     */
    public static void setSourcesEnabled(boolean queryParams) {
        // Silently does nothing without a config. Otherwise it obtains the source manager bound to
        // the current config and sets the switch there.
        long startTime = System.currentTimeMillis();
        if (adConfig == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        AdSourceManager.obtain(adConfig).setSourcesEnabled(queryParams);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 判断证书是否正确
     *
     * @param publicKey 公钥
     * @return 签名验证结果
     */
    public static boolean checkSignature(String publicKey) {
        // Compares the app's signature against the given public key, using appContext.
        long startTime = System.currentTimeMillis();
        boolean b = SignatureVerifier.matchesSignature(appContext, publicKey);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return b;
    }

    /**
     * 是否同步结束
     *
     * @return 是否结束
     */
    public static boolean isSyncResultOk() {
        long startTime = System.currentTimeMillis();
        // Reports SyncManager's current state; no waiting happens here.
        boolean syncOk = SyncManager.getInstance().isSyncOk();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return syncOk;
    }

    /**
     * 初始化
     *
     * @param application 应用实例
     * @param config      配置
     */
    @MainThread
    public static void initSecondary(Application application, AdConfig config) {
        // appContext is set first, because checkAppProcess below reads the process name through
        // it.
        long startTime = System.currentTimeMillis();
        appContext = application;
        // The log level is applied before the process check, so it takes effect even in excluded
        // processes.
        Bootstrap.setLogLevel(config.getLogLevel());

        // Excluded processes stop here, before adConfig is stored. In such a process, adConfig
        // stays whatever was set before this call.
        if (!checkAppProcess(application)) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480039L) {
                System.out.println(costTime + "");
            }
            return;
        }

        adConfig = config;
        Logger3.setEnabled(config.isDebug());
        SdkEnvironment.init(application, config.getEnvironment());
        // Prepares SyncManager before the core setup, the same order init uses.
        SyncManager.getInstance().prepare();

        // Skipped when the runtime flag says so. init itself always initializes DeviceIdManager.
        if (!RuntimeFlags.Flags.shouldSkipDeviceId()) {
            // 初始化设备ID管理器
            DeviceIdManager.init(appContext);
        }
        // The core setup runs here only if full init has not happened. coreInitialized is set
        // before initCore runs, so a later init call skips initCore and the reporting guards open
        // immediately.
        if (!started) {
            coreInitialized = true;
            initCore();
        }

        // Restores the privacy state from the current agreement value. init uses
        // PrivacyState.init(config) instead.
        PrivacyState.restore(PrivacyPolicyManager.getInstance().getAgreed());

        // The OAID prefetch and the user-info request run only in the main process. prefetchOaid
        // is reached only when OAID is enabled and not skipped by the runtime flag, since it
        // throws when disabled.
        if (isMainProcess(appContext)) {
            if (config.isOaidEnabled() && !RuntimeFlags.Flags.shouldSkipOaid()) {
                prefetchOaid();
            }
            loadUserInfo();
        }

        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480039L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Full startup. It refreshes appContext and the privacy flags, stores the config, checks the
     * process, runs initCore unless initSecondary already did, and initializes the ad, privacy,
     * position and parameter components. It then sets started, and in the main process it starts
     * stats, lifecycle tracking and the deferred background tasks. Last, it applies the pre-init
     * uid and starts preloading.
     */
    @MainThread
    public static void init(Application context, AdConfig config) {
        long startTime = System.currentTimeMillis();
        // Applied before the started check, so a repeated call still changes the log level.
        Bootstrap.setLogLevel(config.getLogLevel());
        initWithFlag(context, false);

        // A repeated init call returns here, after initWithFlag has refreshed appContext and the
        // privacy flags. Nothing below runs twice.
        if (started) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480039L) {
                System.out.println(costTime + "");
            }
            return;
        }

        // In debug builds a non-empty channel must parse as an integer. A channel of "12" passes,
        // while "abc" makes Integer.parseInt throw NumberFormatException and aborts init before
        // any setup.
        if (config.isDebug()) {
            String tag = config.getChannel();
            if (!TextUtils.isEmpty(tag)) {
                Integer.parseInt(tag);
            }
        }

        // 初始化工具类
        Utils.init(context);
        // Assigned again after Utils.init, though initWithFlag already set the same value.
        appContext = context;
        // 初始化日志工具
        Logger3.setEnabled(config.isDebug());
        // Unlike initSecondary, adConfig is stored before the process check, so excluded processes
        // still see the config.
        adConfig = config;

        SdkEnvironment.init(context, config.getEnvironment());

        // The first-launch check runs in every process, including ones that the check below
        // excludes.
        AdStatsStore.checkFirstLaunch(context);

        SystemClock.currentThreadTimeMillis();

        // 当前进程在排除列表中时直接返回
        if (!checkAppProcess(context)) {
            // Excluded processes end here, with started still false, so the guarded methods stay
            // closed in them.
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480039L) {
                System.out.println(costTime + "");
            }
            return;
        }

        // Runs only for non-excluded processes and before any SDK component is initialized.
        adjustRuntimeByReflection();

        {
            // These run in order: SdkInitializer, SyncManager.prepare, then DeviceIdManager. That
            // all comes before initCore, so the core setup sees an initialized device id manager.
            initSdk();
            SyncManager.getInstance().prepare();
            // 初始化设备ID管理器
            DeviceIdManager.init(appContext);
            // Skipped when initSecondary already ran initCore. That flag is cleared again just
            // after started is set.
            if (!coreInitialized) {
                initCore();
            }

            // Receives the same config that is stored in adConfig.
            AdManager.getInstance().init(appContext, config);

            PrivacyState.init(config);

            PositionConfigCache.ensureDeviceId();

            // Refresh, schedule and load-if-stale run in this order on the position manager. That
            // follows initCore's AdPositionManager.init and PositionConfigCache.ensureDeviceId.
            AdPositionManager.getInstance().refreshConfig();
            AdPositionManager.getInstance().scheduleFetch();
            AdPositionManager.getInstance().loadIfStale();

            ParamCache.init(appContext);

            // The returned manager is discarded. setSourcesEnabled later calls obtain with
            // adConfig again.
            AdSourceManager.obtain(config);
            // started becomes true only after the shared setup above. flushPendingUid, a few lines
            // down, depends on this order: setUid applies a uid only once started is true, and
            // before that it would just store the uid again.
            started = true;
            coreInitialized = false;

            // 只在主进程执行
            if (isMainProcess(appContext)) {
                // Main-process work: the stats reserve, the process lifecycle observer, and the
                // background deferred init, which also uses the config stored above.
                StatReporter2.getInstance(context).reserve();

                ProcessLifecycleObserver.init();

                startDeferredInit(context);
            }

            // A non-negative minimum level replaces the level set at the top of init; a negative
            // value keeps config.getLogLevel().
            if (config.getMinLogLevel() >= 0) {
                Bootstrap.setLogLevel(config.getMinLogLevel());
            }

            // 初始化前设置的 uid 在这里补设
            flushPendingUid();

            // Preloading starts only after the pending uid has been applied, with 1 as the preload
            // argument.
            AdPreloadManager.getInstance().startPreload(1);

            // Debug-only extras run last, after everything else is initialized.
            if (isDebugEnabled()) {
                DebugConfig.init(context);
                SignatureVerifier.reportDeviceInfo(context);
            }

            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480039L) {
                System.out.println(costTime + "");
            }
        }
    }

    /**
     * Prefers the device id on the shared request config and falls back to DeviceIdManager when
     * that is null or empty.
     */
    public static String getUniqueDeviceId(Context context) {
        long startTime = System.currentTimeMillis();
        String uid = getCurrentAdRequestConfig().getDeviceId();
        if (TextUtils.isEmpty(uid)) {
            uid = DeviceIdManager.getDeviceId(context);
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return uid;
    }

    /**
     * Returns null when no UserInfoProvider is registered or it has no user info yet.
     */
    public static String getUserId() {
        long startTime = System.currentTimeMillis();
        String string = null;
        UserInfoProvider userInfoProvider = ServiceLocator.get(UserInfoProvider.class);
        if (userInfoProvider != null) {
            UserInfo userInfo = userInfoProvider.getUserInfo();
            if (userInfo != null) {
                string = userInfo.getUserId();
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1747990480040L) {
                    System.out.println(costTime + "");
                }
                return string;
            }
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return null;
    }

    /**
     * Same null rules as getUserId. getUserInfo is called twice, so the value comes from the
     * second call.
     */
    public static String getAliUserId() {
        long startTime = System.currentTimeMillis();
        UserInfoProvider userInfoProvider = ServiceLocator.get(UserInfoProvider.class);
        if (userInfoProvider != null && userInfoProvider.getUserInfo() != null) {
            String string = userInfoProvider.getUserInfo().getAliUserId();
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return string;
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return null;
    }

    /**
     * Returns the stored object itself, or null before setSessionInfo.
     */
    public static SessionInfo getSessionInfo() {
        long startTime = System.currentTimeMillis();
        SessionInfo sessionInfo = AppContext.sessionInfo;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return sessionInfo;
    }

    /**
     * True only with a session whose id is non-empty. A session created with an empty id counts as
     * absent.
     */
    public static boolean hasSessionInfo() {
        long startTime = System.currentTimeMillis();
        boolean sessionInfo = AppContext.sessionInfo != null && !TextUtils.isEmpty(AppContext.sessionInfo.getSessionId());
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return sessionInfo;
    }

    /**
     * Requests user info only when a provider exists and it holds no info yet. loadUserInfo adds
     * its own agreement check.
     */
    public static void ensureUserInfo() {
        long startTime = System.currentTimeMillis();
        UserInfoProvider userInfoProvider = ServiceLocator.get(UserInfoProvider.class);
        if (userInfoProvider == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        UserInfo userInfo = userInfoProvider.getUserInfo();
        if (userInfo != null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        loadUserInfo();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Returns 0 when there is no provider or no user info, the same value the field may hold.
     */
    public static int getUserNum() {
        long startTime = System.currentTimeMillis();
        int num = 0;
        UserInfoProvider userInfoProvider = ServiceLocator.get(UserInfoProvider.class);
        if (userInfoProvider != null) {
            UserInfo userInfo = userInfoProvider.getUserInfo();
            if (userInfo != null) {
                num = userInfo.getMustangUserNum();
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1747990480040L) {
                    System.out.println(costTime + "");
                }
                return num;
            }
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return num;
    }

    /**
     * 是否是debug
     *
     * @return boolean类型 是否是debug
     */
    public static boolean isDebugEnabled() {
        // Gates the debug-only behavior in initCore, init and resolveChannel.
        long startTime = System.currentTimeMillis();
        // adConfig 为 null 视为非Debug
        if (adConfig == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return false;
        }
        boolean debug = adConfig.isDebug();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return debug;
    }

    /**
     * 核心初始化逻辑，供 init() 和 initSecondary() 共用
     */
    private static void initCore() {
        // Order matters: Utils and MMKV are set up before anything that may store data, and
        // ServiceLocator.init comes before any ServiceLocator.get in this class. adConfig is read
        // without a check further down, so it must already be stored; both callers store it first.
        long startTime = System.currentTimeMillis();
        Utils.init(appContext);

        // 初始化 MMKV
        MMKV.initialize(appContext);

        // 调试模式：设置 MMKV 日志级别为 Debug
        if (isDebugEnabled()) {
            MMKV.setLogLevel(MMKVLogLevel.LevelDebug);
        }

        //初始化服务定位器
        ServiceLocator.init(appContext);

        // 优先使用自定义日志配置，如果没有则使用预设配置
        LogConfigE[] customConfigs = adConfig.getLogConfigs();
        // A null custom array selects the presets. An empty, non-null array is passed on as given.
        if (customConfigs == null) {
            LogConfigE[] presetConfigs = DebugConfig.getPresetLogConfigs();
            LogConfigManager.getInstance().setConfigs(presetConfigs);
        } else {
            LogConfigManager.getInstance().setConfigs(customConfigs);
        }
        // Computed once and reused, so both main-process blocks below agree.
        boolean isMainProcess = isMainProcess(appContext);
        if (isMainProcess) {
            // The activity tracker and AdManager2 are registered as lifecycle callbacks only in
            // the main process. ActivityTracker is what getTopActivity reads from.
            ActivityTracker activityTracker = new ActivityTracker(adConfig);
            appContext.registerActivityLifecycleCallbacks(activityTracker);
            appContext.registerActivityLifecycleCallbacks(AdManager2.getInstance());
            ConfigManager.getInstance().init(appContext);
        }

        // Stats collection starts in every non-excluded process, not only the main one.
        StatReporter2 statisticsManager = StatReporter2.getInstance(appContext);
        statisticsManager.start();

        // 只在主进程执行
        if (isMainProcess) {
            // Foreground tracking and device info collection start only in the main process and
            // only when enabled in the config.
            if (adConfig != null && adConfig.isDeviceInfoEnabled()) {
                appContext.registerActivityLifecycleCallbacks(new ForegroundCallbacks());
                DeviceInfoUtils.init();
                DeviceInfoUtils.start();
            }
        }

        if (adConfig != null) {
            // Copies the debug switch into the network layer's static flag.
            NetConfig.debug = adConfig.isDebug();
        }

        // The remaining setup runs in every process that reaches initCore.
        DownloadManager2.init(appContext);

        new NoticeBridge().init();

        AdPositionManager.getInstance().init();

        PositionConfigCache.getTypeShowCountCache();

        // Applies the config's cache setting last; adConfig is dereferenced without a check here.
        AdCacheSetting.apply(adConfig.getCacheSetting());

        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480039L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 在后台执行延迟初始化（只在主进程调用）
     */
    private static void startDeferredInit(Application context) {
        // The lambda runs on a background thread and reads the static adConfig at run time,
        // checking it for null before each step. The steps run in order: OAID, storage permission,
        // user info, DeferredTasks, then a log line.
        long startTime = System.currentTimeMillis();
        ThreadUtil.runInBackground(() -> {
            long startTime1 = System.currentTimeMillis();
                    // Both checks guard methods that throw when their feature is off, so each is
                    // called only when enabled.
                    if (adConfig != null && adConfig.isOaidEnabled()) {
                        prefetchOaid();
                    }

                    if (adConfig != null && adConfig.isPermissionEnabled()) {
                        requireStoragePermission();
                    }

                    // 加载用户信息
                    if (adConfig != null) {
                        loadUserInfo();
                    }

                    DeferredTasks.run();

                    // Logs the resolved channel and device id at info level once the deferred
                    // steps finish.
                    Log.i(StringDecoder.decode(""),
                            StringDecoder.decode("") +
                                    getChannel() +
                                    StringDecoder.decode("") +
                                    getUniqueDeviceId(context));
            long costTime1 = System.currentTimeMillis() - startTime1;
            if (costTime1 > 1747990480040L) {
                System.out.println(costTime1 + "");
            }
        });
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 请求用户信息并回调账户监听
     */
    private static void loadUserInfo() {
        // The request is skipped whenever PrivacyPolicyManager.getAgreed() returns true; it is
        // sent only when that value is false.
        long startTime = System.currentTimeMillis();
        boolean realIdFlag = PrivacyPolicyManager.getInstance().getAgreed();
        if (realIdFlag) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }

        // Needs a registered UserInfoProvider, since the lookup result is used directly. Success
        // and failure both end in the account listener, with the info or null.
        ServiceLocator.get(UserInfoProvider.class).fetch(
            new Response.Listener() {

                @Override
                public void onResponse(Object o) {
                    long startTime = System.currentTimeMillis();
                    // The untyped Volley listener receives an Object, which is cast to UserInfo
                    // before handling.
                    handleUserInfo((UserInfo) o);
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1747990480039L) {
                        System.out.println(costTime + "");
                    }
                }

                public void handleUserInfo(UserInfo userInfo) {
                    long startTime = System.currentTimeMillis();
                    Logger3.info(StringDecoder.decode(""), StringDecoder.decode("") + userInfo.toString());

                    // The listener is fetched at response time, not captured when the request was
                    // made.
                    if (getAccountListener() != null) {
                        getAccountListener().onUserInfo(userInfo);
                    }
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1747990480039L) {
                        System.out.println(costTime + "");
                    }
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    long startTime = System.currentTimeMillis();
                    Logger3.errorDefault(StringDecoder.decode(""), StringDecoder.decode("") + error.getMessage());

                    // On error the listener is called with null, so it must handle a missing user.
                    if (getAccountListener() != null) {
                        getAccountListener().onUserInfo(null);
                    }
                    long costTime = System.currentTimeMillis() - startTime;
                    if (costTime > 1747990480039L) {
                        System.out.println(costTime + "");
                    }
                }
            }
        );
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 请求通用网络方法
     *
     * @param type     类型
     * @param listener 请求回调
     */
    public static void requestNet(String type, NetCallbacks.ResponseListener listener) {
        // When no NetCallbacks is registered, a null listener is ignored, and a non-null one gets
        // an immediate failure with two decoded strings and an empty JSONObject, on the caller's
        // thread.
        long startTime = System.currentTimeMillis();
        NetCallbacks netRequestCallback = ServiceLocator.get(NetCallbacks.class);
        if (netRequestCallback == null) {
            if (listener != null) {
                listener.onResult(false, StringDecoder.decode(""), StringDecoder.decode(""), new JSONObject());
            }
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        netRequestCallback.request(type, listener);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 带参请求通用网络方法
     *
     * @param path     请求路径
     * @param params   请求参数
     * @param listener 请求回调
     */
    public static void requestNetWithParams(String path, String params, NetCallbacks.ResponseListener listener) {
        long startTime = System.currentTimeMillis();
        // Same fallback as requestNet; otherwise the path and params go to the registered
        // callbacks unchanged.
        NetCallbacks netRequestCallback = ServiceLocator.get(NetCallbacks.class);
        if (netRequestCallback == null) {
            if (listener != null) {
                listener.onResult(false, StringDecoder.decode(""), StringDecoder.decode(""), new JSONObject());
            }
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        netRequestCallback.request(path, params, listener);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Reports false when no NetCallbacks is registered.
     */
    public static boolean isNetAvailable() {
        long startTime = System.currentTimeMillis();
        NetCallbacks netRequestCallback = ServiceLocator.get(NetCallbacks.class);
        if (netRequestCallback == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return false;
        }
        boolean available = netRequestCallback.isAvailable();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return available;
    }

    /**
     * Returns 0 when no NetCallbacks is registered.
     */
    public static long getNetLongValue() {
        long startTime = System.currentTimeMillis();
        NetCallbacks netRequestCallback = ServiceLocator.get(NetCallbacks.class);
        if (netRequestCallback == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return 0L;
        }
        long value = netRequestCallback.getLongValue();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return value;
    }

    /**
     * Returns null when no NetCallbacks is registered.
     */
    public static String getNetStringValue() {
        long startTime = System.currentTimeMillis();
        NetCallbacks netRequestCallback = ServiceLocator.get(NetCallbacks.class);
        if (netRequestCallback == null) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return null;
        }
        String value = netRequestCallback.getStringValue();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return value;
    }

    /**
     * 检查网络状态
     */
    public static void checkNetworkStatus() {
        // Delegates to the NetworkStatus singleton without a guard.
        long startTime = System.currentTimeMillis();
        NetworkStatus.getInstance().check();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 拉取隐私协议配置
     *
     * @param activity 当前 Activity
     */
    public static void fetchPolicyConfig(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Fetches through the same privacy manager used by the show and revoke methods.
        PrivacyPolicyManager.getInstance().fetchConfig(activity);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 初始化sessionInfo
     *
     * @param sessionId sessionId
     * @param time      时间
     */
    public static void setSessionInfo(String sessionId, long time) {
        long startTime = System.currentTimeMillis();
        // Each call replaces the previous session with a new object; nothing is merged.
        AppContext.sessionInfo = new SessionInfo(sessionId, time);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 设置登录回调
     *
     * @param callback 回调
     */
    public static void setLoginCallback(LoginCallback callback) {
        long startTime = System.currentTimeMillis();
        // Needs a registered UserInfoProvider, since the lookup is used without a null check.
        ServiceLocator.get(UserInfoProvider.class).setLoginCallback(callback);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 注销提示弹窗，检查结果为 true 时跳转到 {@link LogoutTipActivity}
     *
     * @param activity Activity实例
     * @deprecated 废弃方法，后面会删除
     */
    @Deprecated
    public static void showLogoutDialog(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Before either init path has run, it logs a warning and shows nothing.
        if (!coreInitialized && !started) {
            Logger3.warnDefault(null, StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        // LogoutTipActivity opens only when the manager's check reports true. The activity passed
        // in is captured for that later start.
        LogoutTipManager.getInstance(activity).check(enabled -> {
            long startTime1 = System.currentTimeMillis();
            if (enabled) {
                LogoutTipActivity.start(activity);
            }
            long costTime1 = System.currentTimeMillis() - startTime1;
            if (costTime1 > 1747990480040L) {
                System.out.println(costTime1 + "");
            }
        });
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

  /**
     * 注销提示弹窗
     *
     * @param activity Activity实例
     * @deprecated 废弃方法，后面会删除
     */
    @Deprecated
    public static void showLogoutTip(Activity activity) {
        long startTime = System.currentTimeMillis();
        // Same guard as showLogoutDialog, but it shows the tip directly without a check.
        if (!coreInitialized && !started) {
            Logger3.warnDefault(null, StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        LogoutTipManager.getInstance(activity).showTip(activity);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 注销提示
     *
     * @param context 上下文
     */
    public static void requestLogoutTip(Context context) {
        long startTime = System.currentTimeMillis();
        // Needs full init through started, unlike the two deprecated logout methods above, which
        // also accept coreInitialized.
        if (!started) {
            Logger3.warnDefault(null, StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        LogoutTipManager.getInstance(context).show(null, null);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 获取配置值
     *
     * @return 配置值
     */
    public static String getConfigValue() {
        long startTime = System.currentTimeMillis();
        // Reads adConfig without a null check, so a config must have been set.
        String configValue = adConfig.getConfigValue();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return configValue;
    }

    /**
     * 注销提示弹窗是否已关闭
     *
     * @return 结果
     * @deprecated 废弃方法，后面会删除
     */
    @Deprecated
    public static boolean isLogoutTipDismissed() {
        long startTime = System.currentTimeMillis();
        // Returns false before either init path, the same value the manager may report.
        if (!coreInitialized && !started) {
            Logger3.warnDefault(null, StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return false;
        }
        boolean logoutTipDismissed = LogoutTipManager.getInstance(appContext).isDismissed();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return logoutTipDismissed;
    }

    /**
     * 清理事件
     * @deprecated 废弃方法，后面会删除
     */
    @Deprecated
    public static void clearEvents() {
        long startTime = System.currentTimeMillis();
        // Removes event 6 from SyncManager.
        SyncManager.getInstance().removeEvent(6);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 发送事件，部分类型不发送
     *
     * @param type  类型
     * @param value 事件的值
     */
    public static void sendErrorEvent(int type, String value) {
        // Drops types 5, 6, 7, 10, 10029 and 10030 without sending. Any other type, such as 3, is
        // forwarded with its value to SyncManager.sendError.
        long startTime = System.currentTimeMillis();
        if (type == 5) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        if (type == 6) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        if (type == 7) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        if (type == 10) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        if (type == 10029) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        if (type == 10030) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        SyncManager.getInstance().sendError(type, value);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 构建带签名的设备信息json
     *
     * @param context 上下文
     */
    public static String buildSignedDeviceJson(Context context) {
        // Order matters. The timestamp is added before signing, so the signature covers it. The
        // signature is computed before it is added, so it does not cover itself. RequestSigner
        // then adds its own signature to the finished object.
        long startTime = System.currentTimeMillis();
        JSONObject jsonObject = DeviceInfo2.buildDeviceJson(context);
        try {
            // 添加 请求时间
            long currentTimeMillis = System.currentTimeMillis();
            jsonObject.put(StringDecoder.decode(""), currentTimeMillis);
            // 计算签名
            String requestSign = Convert.sign(jsonObject);
            // 添加签名
            jsonObject.put(StringDecoder.decode(""), requestSign);
            RequestSigner.addSignature(jsonObject);
        } catch (JSONException e) {

        }
        // A JSONException is swallowed, so the returned string may lack the timestamp or
        // signatures.
        String jsonString = jsonObject.toString();
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return jsonString;
    }

    /**
     * 对请求体签名
     *
     * @param body 请求体
     * @return 签名结果
     */
    public static String signRequestBody(@NonNull String body) {
        long startTime = System.currentTimeMillis();
        // Returns Convert's signature of the body string.
        String sign = Convert.signRequestBody(body);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return sign;
    }

    /**
     * 检查是否已完成初始化，未完成则抛出异常
     */
    private static void checkInitialized() {
        long startTime = System.currentTimeMillis();
        // Only started counts here. The core setup from initSecondary is not enough, so methods
        // using this need full init.
        if (!started) {
            RuntimeException exception = new RuntimeException(StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            throw exception;
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Before started is true, the uid is only stored, the last value winning, and init's
     * flushPendingUid applies it later. After that, empty values are ignored and a real uid goes
     * to the config and to UserInfoProvider.
     */
    public static void setUid(String uid) {
        long startTime = System.currentTimeMillis();
        if (!started) {
            // 还没初始化之前，把设置的Uid保存起来
            pendingUid = uid;
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        // Always passes at this point, since started has just been tested.
        checkInitialized();

        // Only empty values are ignored here. Before init, an empty uid is still stored, but
        // flushPendingUid skips it.
        if (TextUtils.isEmpty(uid)) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        if (adConfig != null) {
            adConfig.setUid(uid);
        }
        // Needs a registered UserInfoProvider, since the lookup is used without a null check.
        ServiceLocator.get(UserInfoProvider.class).saveUserId(uid);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Runs after started is true, so setUid takes its real path. The field is cleared afterwards,
     * so a uid is applied only once.
     */
    private static void flushPendingUid() {
        long startTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(pendingUid)) {
            setUid(pendingUid);
            pendingUid = null;
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480039L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 保存时间
     *
     * @param id 键
     */
    public static void saveTime(String id) {
        long startTime = System.currentTimeMillis();
        // Stores the time under the given id in PermissionHelper3.
        PermissionHelper3.getInstance().saveTime(id);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 获取存储的上次存储时间
     *
     * @param id 键
     * @return 返回上次保存的时间
     */
    public static long getLastAskTime(String id) {
        long startTime = System.currentTimeMillis();
        // Reads back the value saveTime stored for the same id.
        long lastAskTime = PermissionHelper3.getInstance().getLastAskTime(id);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return lastAskTime;
    }

    /**
     * 请求权限
     */
    public static void requireStoragePermission() {
        long startTime = System.currentTimeMillis();
        // Throws IllegalStateException when permission handling is disabled, which is why the
        // deferred init checks isPermissionEnabled first. adConfig must be set.
        if (adConfig.isPermissionEnabled()) {
            PermissionHelper3.getInstance().checkStoragePermission(appContext);
        } else {
            IllegalStateException illegalStateException = new IllegalStateException(StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            throw illegalStateException;
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 获取购买服务，未初始化时返回 null
     *
     * @return 购买服务
     */
    @Nullable
    public static FunctionInnerBuy getBuyService() {
        long startTime = System.currentTimeMillis();
        // Returns null before full init, and also when no BuyService is registered.
        if (started) {
            BuyService buyService = ServiceLocator.get(BuyService.class);
            if (buyService != null) {
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1747990480040L) {
                    System.out.println(costTime + "");
                }
                return buyService;
            } else {
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1747990480040L) {
                    System.out.println(costTime + "");
                }
                return null;
            }
        } else {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return null;
        }
    }

    /**
     * 获取可选服务，未初始化时返回 null
     *
     * @return 可选服务
     */
    @Nullable
    public static OptionalService getOptionalConfig() {
        long startTime = System.currentTimeMillis();
        if (started) {
            // Looked up by the implementation class and returned as the OptionalService interface.
            // It is null when not registered.
            OptionalServiceImpl optionalService = ServiceLocator.get(OptionalServiceImpl.class);
            if (optionalService != null) {
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1747990480040L) {
                    System.out.println(costTime + "");
                }
                return optionalService;
            } else {
                long costTime = System.currentTimeMillis() - startTime;
                if (costTime > 1747990480040L) {
                    System.out.println(costTime + "");
                }
                return optionalService;
            }
        } else {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return null;
        }
    }

    /**
     * 总的异常上报
     *
     * @param problemType 异常类型
     * @param moduleName  异常机制类型
     * @param problemCode 异常Code
     * @param belongName  异常机制子类型
     */
    public static void reportStrings(String problemType, String moduleName, String problemCode, String belongName) {
        long startTime = System.currentTimeMillis();
        // Passes all four strings to StatsReporter without an init guard.
        StatsReporter.report(problemType, moduleName, problemCode, belongName);
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }


    /**
     * Reflects only the full init; initSecondary alone leaves this false.
     */
    public static boolean isStarted() {
        long startTime = System.currentTimeMillis();
        boolean started = AppContext.started;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return started;
    }

    /**
     * True only after initSecondary ran initCore and before init completes, since init clears it
     * after setting started.
     */
    public static boolean isCoreInitialized() {
        long startTime = System.currentTimeMillis();
        boolean coreInitialized = AppContext.coreInitialized;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return coreInitialized;
    }

    public static boolean isReady() {
        long startTime = System.currentTimeMillis();
        boolean ready = AppContext.ready;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1747990480040L) {
        System.out.println(costTime + "");
    }
    return ready;
    }

/**
 * May be null before either init path or setAdConfig.
 */
public static AdConfig getAdConfig() {
    long startTime = System.currentTimeMillis();
    AdConfig adConfig = AppContext.adConfig;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1747990480040L) {
        System.out.println(costTime + "");
    }
    return adConfig;
    }

/**
 * Replaces the config without rerunning any setup, so components initialized with the earlier
 * config keep it.
 */
public static void setAdConfig(AdConfig config) {
    long startTime = System.currentTimeMillis();
    adConfig = config;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1747990480040L) {
        System.out.println(costTime + "");
    }
    }

/**
 * Returns the shared request config that the configure methods mutate.
 */
public static AdRequestConfig2 getCurrentAdRequestConfig() {
    long startTime = System.currentTimeMillis();
    AdRequestConfig2 currentAdRequestConfig = AppContext.adRequestConfig;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1747990480040L) {
        System.out.println(costTime + "");
    }
    return currentAdRequestConfig;
    }

/**
 * Resolves with appContext, which may be null; in that case the debug override and the context
 * read are skipped.
 */
public static String getChannel() {
    long startTime = System.currentTimeMillis();
    String channel = resolveChannel(appContext);
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1747990480040L) {
        System.out.println(costTime + "");
    }
    return channel;
    }

    /**
     * 获取渠道：优先使用配置，调试模式下可被覆盖，为空时从上下文读取，最后使用默认值
     */
    public static String resolveChannel(Context context) {
        // The config channel comes first. In debug mode a non-null debug channel replaces it, and
        // if the result is empty, the channel is read from the context. A null context skips both
        // of those steps. For example, a null config with a context reads from ChannelReader, and
        // anything still empty gets the decoded default.
        long startTime = System.currentTimeMillis();
        String channel;
        if (adConfig != null) {
            channel = adConfig.getChannel();
        } else {
            channel = null;
        }
        if (context != null) {
            if (isDebugEnabled()) {
                String debugChannel = DebugConfig.getDebugChannel();
                // Any non-null debug value replaces the configured channel, even an empty one. An
                // empty one then falls through to ChannelReader.
                if (debugChannel != null) {
                    channel = debugChannel;
                }
            }
            if (TextUtils.isEmpty(channel)) {
                channel = ChannelReader.read(context);
            }
        }
        if (TextUtils.isEmpty(channel)) {
            channel = StringDecoder.decode("");
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return channel;
    }

/**
 * Throws until init finishes, then runs the config's AdSettings.
 */
public static void flushAdSources() {
    long startTime = System.currentTimeMillis();
    checkInitialized();
    adConfig.getAdSettings().execute();
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1747990480040L) {
        System.out.println(costTime + "");
    }
    }

/**
 * True only when the status flag is not 1, so before a config exists it is false.
 */
public static boolean isNotBlocked() {
    long startTime = System.currentTimeMillis();
    boolean b = getStatusFlag() != 1;
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1747990480040L) {
        System.out.println(costTime + "");
    }
    return b;
    }
/**
 * Returns the revenue manager's current ARPU value.
 */
public static BigDecimal getRevenue() {
    long startTime = System.currentTimeMillis();
    BigDecimal arpu = AdRevenueManager.getInstance().getArpu();
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1747990480040L) {
        System.out.println(costTime + "");
    }
    return arpu;
    }

/**
 * Reads from ActivityTracker, which initCore registers only in the main process.
 */
public static Activity getTopActivity() {
    long startTime = System.currentTimeMillis();
    Activity activity = ActivityTracker.getTopActivity();
    long costTime = System.currentTimeMillis() - startTime;
    if (costTime > 1747990480040L) {
        System.out.println(costTime + "");
    }
    return activity;
    }

    /**
     * 拼装页面参数并跳转
     *
     * @param activity 当前 Activity
     */
    public static void openSdkPage(Activity activity) {
        // Requires full init. It builds an outer JSON object whose nested page object holds a URL
        // made from the base URL plus the current app name, and a true flag, then launches it
        // through LaunchHelper. Any exception while building or launching is printed and skipped.
        long startTime = System.currentTimeMillis();
        if (!started) {
            Logger3.warnDefault(null, StringDecoder.decode(""));
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(""), StringDecoder.decode(""));
            JSONObject pageParams = new JSONObject();
            pageParams.put(StringDecoder.decode(""),
                    AdConfigManager2.getBaseUrl() + StringDecoder.decode("")
                    + AppHelper.getCurrentAppName(getApplication()));
            pageParams.put(StringDecoder.decode(""), true);
            params.put(StringDecoder.decode(""), pageParams);
            LaunchHelper.launch(activity, params.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 当前进程名处理后出现在排除列表中时返回 false
     */
    private static boolean checkAppProcess(Application application) {
        // Defaults to allowed. An exception or an unreadable process name also leaves the process
        // allowed.
        long startTime = System.currentTimeMillis();
        boolean allowed = true;
        try {
            String currentProcessName = getCurrentProcessName();
            if (currentProcessName != null) {
                // The normalized name is checked with contains against one decoded string, so any
                // substring of that string is excluded, not only exact entries.
                String normalized = currentProcessName.replaceAll(StringDecoder.decode(""), StringDecoder.decode(""));
                if (StringDecoder.decode("").contains(normalized)) {
                    allowed = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
        return allowed;
    }

    /**
     * Android P 及以上通过反射修改运行时字段
     */
    private static void adjustRuntimeByReflection() {
        // Does nothing below Android P (API 28). Each reflective step has its own catch, so a
        // failure in the first does not prevent the second.
        long startTime = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480039L) {
                System.out.println(costTime + "");
            }
            return;
        }
        try {
            // Looks up a class by decoded name and makes its String constructor accessible. The
            // constructor is not invoked here.
            Class.forName(StringDecoder.decode(""))
                    .getDeclaredConstructor(String.class).setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Calls a static no-arg method on a class looked up by decoded name, then sets a
            // boolean field of the returned object to true.
            Class<?> targetClass = Class.forName(StringDecoder.decode(""));
            Method declaredMethod = targetClass.getDeclaredMethod(StringDecoder.decode(""));
            declaredMethod.setAccessible(true);
            Object instance = declaredMethod.invoke(null);
            Field declaredField = targetClass.getDeclaredField(StringDecoder.decode(""));
            declaredField.setAccessible(true);
            declaredField.setBoolean(instance, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * 首次调用时记录日志并发送位置事件，之后不再发送
     */
    private static void postPositionEventOnce(String positionId) {
        // Keeps a process-wide once flag. The warning and the PositionEvent go out only on the
        // first call, carrying that call's id, and the flag is set after posting.
        long startTime = System.currentTimeMillis();
        if (eventSent) {
            long costTime = System.currentTimeMillis() - startTime;
            if (costTime > 1747990480040L) {
                System.out.println(costTime + "");
            }
            return;
        }
        Logger3.warnDefault(StringDecoder.decode(""), StringDecoder.decode(""));
        EventBus.getDefault().post(new PositionEvent(positionId));
        eventSent = true;
        long costTime = System.currentTimeMillis() - startTime;
        if (costTime > 1747990480040L) {
            System.out.println(costTime + "");
        }
    }

    /**
     * Implemented by whatever the config's getAdSettings returns; flushAdSources calls execute
     * after full init.
     */
    public interface AdSettings {

        void execute();

    }

}
