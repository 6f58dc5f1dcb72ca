/*
 * Obtains a device ID from the SDK's Main, then a device label, and, when the ID differs from the
 * one AdConfigManager2 holds, requests user info for it and saves the ID to PrefsStore once that
 * request succeeds. init checks the app name, seeds AdConfigManager2.session from the saved ID,
 * configures Main and starts the query. The query callback retries once on an empty or all-zero
 * result, then marks the manager ready, runs queued ready tasks through ThreadUtil and asks for
 * the label. postWhenReady work runs after the ID query ends, whether or not it succeeded, and
 * addIdCallback callbacks receive the label.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import cn.shuzilm.core.Main;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;

import org.json.JSONObject;

/**
 * 设备 ID 管理器。
 * 负责初始化服务商 SDK、请求设备 ID 与设备 label，并据设备 ID 请求用户信息。
 */
public class DeviceIdManager {
    // 双重检查锁定 + volatile 保证线程安全
    private static volatile DeviceIdManager instance;
    /**
     * Set only in init. The query, computeId and onUserInfoFetched all use it, so init must run
     * before them.
     */
    private Context appContext;
    /**
     * Never reset, so the instance allows one retry for its whole life, not one per init.
     */
    private int retryCount = 0;          // 重试次数
    private String pendingId;            // 待处理的设备 ID（用户信息未就绪时）
    /**
     * Turns true once, after the ID query ends, and is never cleared. postWhenReady uses it to
     * choose between running a task now and queueing it.
     */
    private AtomicBoolean ready = new AtomicBoolean(false);
    /**
     * Holds the label, not the ID. It stays null until the label callback sets it, and
     * addIdCallback treats null as "not received yet".
     */
    private volatile String deviceId = null;          // 已获取的设备 label
    private List<Runnable> readyTasks = new CopyOnWriteArrayList<>();
    // 使用 CopyOnWriteArrayList 存储监听器，避免并发修改异常
    private List<ResultCallback6<String>> idCallbacks = new CopyOnWriteArrayList<>();

    public static DeviceIdManager getInstance() {
        if (instance == null) {
            synchronized (DeviceIdManager.class) {
                if (instance == null) {
                    instance = new DeviceIdManager();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化设备 ID 管理器
     */
    public void init(Application app, AdConfig adConfig) {
        // An empty app name tells the listener false with a null ID and returns before appContext
        // is set or Main is touched.
        String appName = adConfig.getAppName();
        if (TextUtils.isEmpty(appName)) {
            AdListener3 listener = adConfig.getAdListener();
            if (listener != null) listener.onResult(false, null);
            AppLogger.warnDefault(null, StringCodec.decode(""));
            return;
        }
        appContext = app;
        // 读取缓存的设备 ID
        String savedId = new PrefsStore(app, StringCodec.decode("")).getString(StringCodec.decode(""));
        // The saved ID goes into AdConfigManager2 before the query starts, so the change check in
        // onDeviceIdChanged compares against it.
        if (!TextUtils.isEmpty(savedId)) {
            AdConfigManager2.session(savedId);
        }
        // 第三方服务商 SDK 初始化
        Main.init(app, appName);
        Main.setConfig(StringCodec.decode(""), StringCodec.decode(""));
        Main.setConfig(StringCodec.decode(""), StringCodec.decode(""));
        Main.setConfig(StringCodec.decode(""), StringCodec.decode(""));
        // 开始请求设备 ID
        requestQueryId();
    }

    /**
     * 请求设备 ID
     */
    private void requestQueryId() {
        // Each attempt captures its own start, so a retry restarts the clock and the reported
        // latency covers only the last attempt.
        long start = SystemClock.elapsedRealtime();
        // computeId returns null on any exception, and that null is passed to the SDK unchanged.
        String secureId = computeId();          // 生成查询参数
        Main.getQueryID(appContext, AdConfigManager2.getAppKey(),
                secureId, 1, id -> onDeviceIdReceived(start, id));
    }

    /**
     * 收到设备 ID 后的处理逻辑
     */
    private void onDeviceIdReceived(long startMillis, String rawId) {
        // The ID counts as valid only if, after trimming, at least one character is not '0'. So
        // "0000", "   " and null fail, while " 00a0 " passes.
        boolean hasNonZero = !TextUtils.isEmpty(rawId) &&
                new StringBuilder(rawId.trim()).chars().anyMatch(c -> c != '0');
        AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + rawId);

        if (!hasNonZero) {
            // 获取失败（全零或空）
            String errMsg = StringCodec.decode("");
            AppLogger.errorDefault(StringCodec.decode(""), errMsg);
            if (AdConfigManager2.isEnabled() && DeviceInfo3.isNetworkConnected(appContext)) {
                ToastUtils2.showToast(appContext, errMsg, true);
            }
            // 重试一次
            if (++retryCount <= 1) {
                requestQueryId();
                return;
            }
        } else {
            // 获取成功
            AppLogger.info(StringCodec.decode(""),
                    StringCodec.decode(""));
            onDeviceIdChanged(rawId);
        }

        long latency = SystemClock.elapsedRealtime() - startMillis;
        AppLogger.infoAt(StringCodec.decode(""),
                StringCodec.decode("") + latency + StringCodec.decode(""), 2);
        // Reports the ID held by AdConfigManager2, not rawId, so after a failure it reports
        // whatever that holds.
        StatsReporter2.reportEvent(StringCodec.decode(""),
                AdConfigManager2.getInstance().getDeviceId(), latency);
        // Set before the listener runs and the queued tasks are dispatched, so tasks posted from
        // now on run directly instead of being queued.
        ready.set(true);
        // 通知 ready 监听器
        AdListener3 listener = AdConfigManager2.getAdConfig().getAdListener();
        if (listener != null) {
            listener.onResult(hasNonZero, AdConfigManager2.getInstance().getDeviceId());
        }
        ThreadUtil.execute(this::runReadyTasks);
        AdStatsReporter.reportConfig(hasNonZero);
        // The label is requested whether or not the ID query succeeded.
        requestDeviceLabel();   // 继续请求设备 label
    }

    /**
     * 设备 ID 发生变化时的处理（包括首次获取）
     */
    private void onDeviceIdChanged(String newId) {
        // An ID equal to the current one skips the user-info request and only logs.
        boolean changed = !newId.equals(AdConfigManager2.getInstance().getDeviceId());
        if (changed) {
            AdConfigManager2.session(newId);
            // While user info is unavailable, only the latest new ID is kept. flushPendingId must
            // be called later to send it.
            if (ServiceLocator.get(CacheTimestamp.class).getUserInfo() == null) {
                // 用户信息未就绪，缓存 ID 后续处理
                this.pendingId = newId;
                AppLogger.warnDefault(StringCodec.decode(""),
                        StringCodec.decode(""));
                return;
            }
            fetchUserInfo(newId);
        } else {
            AppLogger.warnAt(StringCodec.decode(""),
                    StringCodec.decode(""), 2);
        }
    }

    /**
     * 处理之前缓存的 pendingId（当用户信息就绪时调用）
     */
    public void flushPendingId() {
        // Cleared right after the asynchronous request is issued, without waiting for its result.
        if (!TextUtils.isEmpty(pendingId)) {
            fetchUserInfo(pendingId);
            pendingId = null;
        }
    }

    /**
     * 请求设备 label
     */
    private void requestDeviceLabel() {
        long start = SystemClock.elapsedRealtime();
        Main.getDeviceLabel(1, label -> onDeviceLabelReceived(start, label));
    }

    private void onDeviceLabelReceived(long startMillis, String label) {
        // Assigned even when the label is invalid, so afterwards addIdCallback dispatches at once
        // with that value. A null label keeps callbacks queueing.
        deviceId = label;
        long latency = SystemClock.elapsedRealtime() - startMillis;
        // Affects only the log text. Callbacks and stats still get the label.
        boolean invalid = isInvalidId(label);
        AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") +
                StringCodec.decode(invalid ? "" : "") +
                StringCodec.decode("") + label +
                StringCodec.decode("") + latency +
                StringCodec.decode(""));
        StatsReporter2.reportEvent(StringCodec.decode(""), label, latency);
        // 回调通知
        ThreadUtil.execute(() -> notifyIdCallbacks(label));
    }

    /**
     * Iterates the list's snapshot and then clears it, so each queued callback is called at most
     * once.
     */
    private void notifyIdCallbacks(String id) {
        if (idCallbacks.size() > 0) {
            for (ResultCallback6<String> cb : idCallbacks) {
                cb.onSuccess(id);
            }
            idCallbacks.clear();
        }
    }

    /**
     * 根据设备 ID 请求用户信息
     */
    private void fetchUserInfo(String deviceId) {
        // On error the response is only logged and the ID is not saved, so the next init cannot
        // restore it.
        ServiceLocator.get(CacheTimestamp.class).requestUserInfo(deviceId,
                info -> onUserInfoFetched(deviceId, info),
                err -> AppLogger.info(StringCodec.decode(""),
                        StringCodec.decode("") + err.networkResponse));
    }

    private void onUserInfoFetched(String deviceId, JSONObject userInfo) {
        // 保存 deviceId
        new PrefsStore(appContext, StringCodec.decode("")).putString(
                StringCodec.decode(""), deviceId);
        AppLogger.info(StringCodec.decode(""),
                StringCodec.decode(""));
    }

    /**
     * 构造查询参数（CRC32 校验值 + 拼接字符串）
     */
    private String computeId() {
        // Computes a CRC32 over the default-charset bytes of salt plus platform key. It then
        // returns the lowercased formatted checksum, the same concatenation and a suffix, in that
        // order.
        try {
            String salt = AdConfigManager2.getSalt();
            String pkg = AdConfigManager2.getPlatformKey(appContext);
            String secure = salt + pkg;
            CRC32 crc = new CRC32();
            crc.update(secure.getBytes());
            long crcVal = crc.getValue();
            String hex = String.format(StringCodec.decode(""), crcVal).toLowerCase();
            return hex + secure + StringCodec.decode("");
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 判断设备 label 是否无效（为空或等于特定值）
     */
    private boolean isInvalidId(String id) {
        // An empty or null label is invalid, and so is one equal to the decoded constant.
        return TextUtils.isEmpty(id) || StringCodec.decode("").equals(id);
    }

    /**
     * 添加设备 label 获取成功回调（在未获取到之前先缓存）
     */
    public void addIdCallback(ResultCallback6<String> callback) {
        // A null callback is skipped once a label exists, but it is still queued before then.
        if (deviceId != null) {
            if (callback != null) {
                ThreadUtil.execute(() -> dispatchIdCallback(callback));
            }
        } else {
            idCallbacks.add(callback);
        }
    }

    private void dispatchIdCallback(ResultCallback6<String> callback) {
        callback.onSuccess(deviceId);
    }

    /**
     * 注册在就绪后执行的任务（若尚未就绪则缓存）
     */
    public void postWhenReady(Runnable task) {
        // Tasks posted after ready run on ThreadUtil. Earlier ones wait for runReadyTasks.
        if (ready.get()) {
            if (task != null) ThreadUtil.execute(task);
        } else {
            readyTasks.add(task);
        }
    }

    private void runReadyTasks() {
        if (readyTasks.size() > 0) {
            for (Runnable task : readyTasks) {
                task.run();
            }
            readyTasks.clear();
        }
    }

    // under the names AppContext calls: start with the SDK's bound config; the device id saved by the last query
    public static void init(Context context) {
        AdConfig config = AdConfigManager2.getAdConfig();
        if (config != null) getInstance().init((Application) context.getApplicationContext(), config);
    }

    /**
     * Reads a fresh PrefsStore, so it needs neither init nor the singleton.
     */
    public static String getDeviceId(Context context) {
        return new PrefsStore(context, StringCodec.decode("")).getString(StringCodec.decode(""));
    }
}
