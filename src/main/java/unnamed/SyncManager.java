/*
 * Keeps one process-wide instance that fetches two remote configurations: a base config (user id,
 * enabled flag, error code, cached flag) through RemoteClient, and a detail config through
 * BatchUploader. Each response is parsed by ConfigParser, reported through Dispatcher, checked
 * against PageCache, optionally passed to the app's config loader, and then applied on the main
 * thread. Applying a result updates the in-memory fields, may persist them to PrefsStore, and
 * drains the queued callbacks. A detail sync in performSync needs three gates set first:
 * permission (constructor or states 1/2), login (onLoginResult(true)) and start (states 3/4). Busy
 * flags stop overlapping requests, and rateLimited blocks a second detail sync on the same
 * formatted day.
 */
package unnamed;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.yao.guang.base.beans.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly built instance.
     */
    private static volatile SyncManager sInstance;

    /**
     * Makes loadFromPreferences read the stored values only once per process, so later calls
     * cannot overwrite newer in-memory results with older stored ones.
     */
    private boolean initialized = false;
    /**
     * Set when startSync runs before the login or start gate is open; onLoginResult and
     * handleStatusChange retry startSync while it is set, and dispatchPendingCallbacks clears it.
     */
    private boolean pendingSync = false;
    /**
     * Read and written only in applyResult: while set, a cached result re-enters the remote-config
     * branch even when loggedIn is already true.
     */
    private boolean pendingConfig = false;
    /**
     * True from the moment performSync starts an upload until applyAndNotify or the upload's error
     * handler clears it; startSync and performSync return at once while it is set.
     */
    private boolean syncing;
    /**
     * Set with lastSyncTime by markRateLimited after a successful detail sync; performSync and
     * scheduleDailySync refuse to sync again until isSameDay reports a different day.
     */
    private boolean rateLimited;
    private long lastSyncTime;
    /**
     * Cached flag of the last applied result; applyResult compares the new value against this old
     * one before overwriting it.
     */
    public boolean loggedIn;
    /**
     * Set when performSync is called during refreshFromServer; both completion paths of that
     * refresh call performSync again when it is set.
     */
    private boolean pendingRefresh;
    /**
     * Guard for fetchUserInfo: while a base fetch is in flight, new getConfig calls only queue
     * their callback and share the running request.
     */
    private boolean fetching;
    /**
     * True while refreshFromServer's upload is in flight; performSync defers through
     * pendingRefresh instead of starting a second upload.
     */
    private boolean refreshing;
    /**
     * fetchUserInfo's error handler retries only while this is 0, and raises it before retrying,
     * so a base fetch gets one retry.
     */
    private int retryCount = 0;
    /**
     * Same single-retry counter for performSync's upload errors.
     */
    private int attemptCount = 0;
    /**
     * Stops scheduleDailySync from posting a second delayed sync while one is waiting on
     * mainHandler; onScheduledSync clears it.
     */
    private boolean dailyScheduled;
    /**
     * Minute after midnight (0–9) picked from the device id; 0 also means not yet computed, so a
     * device whose value is 0 recomputes it on each call.
     */
    private int scheduledMinute;
    /**
     * Bound to the main looper, so the delayed daily sync runs on the same thread as the other
     * state changes posted through ThreadUtil.runOnMainThread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Login gate, opened by onLoginResult(true).
     */
    private boolean dataReady = false;
    /**
     * Permission gate, opened by the constructor or by status change 1 or 2.
     */
    private boolean permissionGranted = false;
    /**
     * Start gate, opened once by status change 3 or 4.
     */
    private boolean started = false;

    /**
     * Nullable result from the config loader; when non-null it takes precedence over success in
     * isResultOk, and null means no loader result is known.
     */
    public Boolean cachedResult;
    /**
     * userId, success and statusCode hold the last applied result; getConfig answers from them at
     * once when userId is non-empty.
     */
    private String userId;
    private boolean success;
    public int statusCode;
    /**
     * Last detail config parsed by performSync; null until one arrives in this process, and read
     * by sendEvent's allow-list and by getDetailConfig while rate limited.
     */
    private DetailConfig currentConfig;

    /**
     * Set when login fails; nothing in this class resets it, so getDetailConfig answers status -2
     * from then on when the network is up and the day is not rate limited.
     */
    private boolean cancelled;
    private PrefsStore preferences;
    /**
     * Copy-on-write lists so a callback can register another callback while a dispatch loop is
     * iterating without a ConcurrentModificationException.
     */
    private List<BaseConfigCallback> pendingCallbacks;
    private List<DetailConfigCallback> pendingConfigCallbacks;
    /**
     * Created lazily by the first submitRequest that finds an Application.
     */
    private CacheStore cacheStore;

    /**
     * Returns a stored boolean preference, false when it has never been written.
     */
    public boolean isSyncFlagSet() {
        long a = System.currentTimeMillis();
        boolean b = preferences.getBoolean(StringCodec.decode(""), false);
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
        return b;
    }

    /**
     * Used when getDetailConfig runs offline: parses the JSON that saveConfigAsync stored, and
     * returns null both when nothing is stored and when parsing throws, so the caller substitutes
     * a status -1 config.
     */
    private DetailConfig loadCachedConfig() {
        long a = System.currentTimeMillis();
        try {
            String json = preferences.getString(StringCodec.decode(""));
            if (TextUtils.isEmpty(json)) {
                if (System.currentTimeMillis() - a > 1747990480080L)
                    System.out.println(System.currentTimeMillis() - a + "");
                return null;
            }
            DetailConfig d = JSON.parseObject(json, DetailConfig.class);
            if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
            return d;
        } catch (Exception e) {
            if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
            return null;
        }
    }

    /**
     * Builds a six-field JSON event from a parsed response and sends it through Dispatcher; a
     * JSONException is printed and the event is still sent with whatever fields were put before
     * the failure.
     */
    private void reportSyncStatus(String status, String masked, boolean enabled, int code, boolean cached) {
        long a = System.currentTimeMillis();
        JSONObject req = new JSONObject();
        try {
            req.put(StringCodec.decode(""), status);
            req.put(StringCodec.decode(""), StringCodec.decode(""));
            req.put(StringCodec.decode(""), masked);
            req.put(StringCodec.decode(""), enabled);
            req.put(StringCodec.decode(""), code);
            req.put(StringCodec.decode(""), cached);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logging happens only when AppLogger is enabled; the event is dispatched either way.
        if (AppLogger.isEnabled()) { AppLogger.infoAt(StringCodec.decode(""), StringCodec.decode("") + req.toString(), 2);}

        Dispatcher d = Dispatcher.getInstance(AdConfigManager2.getApplication());
        d.dispatchEvent(StringCodec.decode(""), req);
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Sends a two-field error event; a null message is replaced by a decoded default so the field
     * is never left out.
     */
    private void reportEvent(String event, String message) {
        long a = System.currentTimeMillis();
        JSONObject req = new JSONObject();
        try {
            req.put(StringCodec.decode(""), event);
            String value = message == null ? StringCodec.decode("") : message;
            req.put(StringCodec.decode(""), value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AppLogger.isEnabled()) { AppLogger.infoAt(StringCodec.decode(""), StringCodec.decode("") + req.toString(), 2);}

        Dispatcher d = Dispatcher.getInstance(AdConfigManager2.getApplication());
        d.dispatchEvent(StringCodec.decode(""), req);
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Completion of refreshFromServer on the main thread: caches and applies the detail config,
     * stores its flag timestamp when a CacheTimestamp service is registered and the config has
     * flags, and answers the base-config queue, which accepts a DetailConfig as a BaseConfig.
     */
    private void handleConfigSuccess(DetailConfig d, Boolean ok) {
        long a = System.currentTimeMillis();
        DetailConfigCache.getInstance().save(d);
        saveSyncFlag();

        // the result is only persisted when the config is not enabled
        applyResult(d.userId, d.enabled, d.errorCode, d.cached, !d.enabled, ok);
        CacheTimestamp timestamp = ServiceLocator.get(CacheTimestamp.class);
        if (timestamp != null) {
            FlagConfig f = d.flags;
            if (f != null) {
                timestamp.save(f.timestamp);
            }
        }
        dispatchPendingCallbacks(d);
        // refreshing is cleared before the pendingRefresh check, because performSync would
        // otherwise see the refresh still running and defer again.
        refreshing = false;
        if (pendingRefresh) {
            AppLogger.debug(StringCodec.decode(""), StringCodec.decode(""));
            performSync();
        }
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Two timestamps count as the same day when they format to the same string; a new
     * SimpleDateFormat is built per call because instances of that class must not be shared across
     * threads.
     */
    private boolean isSameDay(long t1, long t2) {
        long a = System.currentTimeMillis();
        SimpleDateFormat f = new SimpleDateFormat(StringCodec.decode(""));
        boolean b = f.format(t1).equals(f.format(t2));
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
        return b;
    }

    /**
     * On Android Q and above the permission gate starts open without a check; below Q it opens
     * only when the runtime permission is already granted, otherwise it waits for status change 1
     * or 2.
     */
    private SyncManager() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionGranted = true;
        } else {
            int c = ContextCompat.checkSelfPermission(AdConfigManager2.getApplication(), StringCodec.decode(""));
            if (c == PackageManager.PERMISSION_GRANTED) {
                permissionGranted = true;
            }
        }
        preferences = new PrefsStore(AdConfigManager2.getApplication(), StringCodec.decode(""));
        pendingCallbacks = new CopyOnWriteArrayList<>();
        pendingConfigCallbacks = new CopyOnWriteArrayList<>();
        // Runs after the preference store is created, because loadFromPreferences reads from it.
        loadFromPreferences();
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two threads that both passed the first test from building two instances.
     */
    public static SyncManager getInstance() {
        long a = System.currentTimeMillis();
        if (sInstance == null) {
            synchronized (SyncManager.class) {
                if (sInstance == null) {
                    sInstance = new SyncManager();
                }
            }
        }
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
        return sInstance;
    }

    /**
     * Reads stored results once per process; success defaults to true when never stored, and
     * cachedResult stays null unless its key exists, so isResultOk falls back to success.
     */
    public void loadFromPreferences() {
        long a = System.currentTimeMillis();
        if (!initialized) {
            userId = preferences.getString(StringCodec.decode(""));
            success = preferences.getBoolean(StringCodec.decode(""), true);
            statusCode = preferences.getInt(StringCodec.decode(""));
            loggedIn = preferences.readBoolean(StringCodec.decode(""));
            if (preferences.contains(StringCodec.decode(""))) {
                cachedResult = preferences.readBoolean(StringCodec.decode(""));
            }
            initialized = true;
        }
        // Outside the once-only block, so each call pushes a non-empty user id to AdConfigManager2
        // again, including when AdConfigManager2 appears after the first call.
        if (!TextUtils.isEmpty(userId) && AdConfigManager2.getInstance() != null) {
            AdConfigManager2.getInstance().setUserId(userId);
        }
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Common sink for base and detail results: overwrites the in-memory fields, may start a remote
     * config fetch, and writes to preferences only when persist is true.
     */
    private void applyResult(String uid, boolean ok, int code, boolean isCached, boolean persist, Boolean cache) {
        long a = System.currentTimeMillis();
        userId = uid;
        success = ok;
        statusCode = code;
        if (isCached && (!loggedIn || pendingConfig)) {
            if (!AdConfigManager2.isNetworkAvailable()) {
                AdPositionManager.getInstance().fetchRemoteConfig();
                pendingConfig = false;
            } else {
                pendingConfig = true;
            }
        }
        loggedIn = isCached;
        cachedResult = cache;
        if (!TextUtils.isEmpty(uid) && AdConfigManager2.getInstance() != null) {
            AdConfigManager2.getInstance().setUserId(uid);
        }
        // A blank user id is not written, so it cannot erase a stored one; a null loader result is
        // not written either, leaving the previous stored value.
        if (persist) {
            if (!TextUtils.isEmpty(uid)) {
                preferences.putString(StringCodec.decode(""), uid);
            }
            preferences.putBoolean(StringCodec.decode(""), ok);
            preferences.putInt(StringCodec.decode(""), code);
            preferences.putBoolean(StringCodec.decode(""), isCached);
            if (cache != null) {
                preferences.putBoolean(StringCodec.decode(""), cache);
            }
        }
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    private void saveSyncFlag() {
        long a = System.currentTimeMillis();
        preferences.putBoolean(StringCodec.decode(""), true);
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Null callbacks are dropped; the list is recreated only if it is null.
     */
    private void addCallback(BaseConfigCallback cb) {
        long a = System.currentTimeMillis();
        if (cb == null) {
            if (System.currentTimeMillis() - a > 1747990480080L)
                System.out.println(System.currentTimeMillis() - a + "");
            return;
        }
        if (pendingCallbacks == null) {
            pendingCallbacks = new ArrayList<>();
        }
        pendingCallbacks.add(cb);
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    private void addConfigCallback(DetailConfigCallback cb) {
        long a = System.currentTimeMillis();
        if (cb == null) {
            if (System.currentTimeMillis() - a > 1747990480080L)
                System.out.println(System.currentTimeMillis() - a + "");
            return;
        }
        if (pendingConfigCallbacks == null) {
            pendingConfigCallbacks = new ArrayList<>();
        }
        pendingConfigCallbacks.add(cb);
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Calls every queued detail callback with the same config and then empties the queue;
     * iteration runs over a snapshot, so a callback added during the loop is not called here and
     * is then removed by clear.
     */
    private void dispatchConfigCallbacks(DetailConfig c) {
        long a = System.currentTimeMillis();
        if (pendingConfigCallbacks != null) {
            for (DetailConfigCallback cb : pendingConfigCallbacks) {
                cb.onLoaded(c);
            }
            pendingConfigCallbacks.clear();
        }
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Clears pendingSync before answering, then calls and empties the base queue with the same
     * result; status codes seen here are 200, 500 and -2.
     */
    private void dispatchPendingCallbacks(BaseConfig r) {
        long a = System.currentTimeMillis();
        pendingSync = false;
        if (pendingCallbacks != null) {
            for (BaseConfigCallback cb : pendingCallbacks) {
                cb.onLoaded(r);
            }
            pendingCallbacks.clear();
        }
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * With a config loader, the loader's async answer is stored on the config and handleResult is
     * posted to the main thread; without one, handleResult runs at once with null, which clears
     * cachedResult.
     */
    private void loadUserInfo(final BaseConfig r) {
        long a = System.currentTimeMillis();
        if (AdConfigManager2.getInstance().getConfigLoader() != null) {
            AdConfigManager2.getInstance().getConfigLoader().load(r, new AdExtras.BoolCallback() {
                @Override
                public void onResult(final boolean ok) {
                    long a = System.currentTimeMillis();
                    r.userInfoLoaded = ok;
                    ThreadUtil.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            long a = System.currentTimeMillis();
                            handleResult(r, ok);
                            if (System.currentTimeMillis() - a > 1747990480078L) System.out.println((System.currentTimeMillis() - a) + "ms)");
                        }
                    });
                    if (System.currentTimeMillis() - a > 1747990480079L) System.out.println((System.currentTimeMillis() - a) + "ms)");
                }
            });
        } else {
            handleResult(r, null);
        }
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Applies a base result without persisting it, saves its timeout, answers the waiting
     * callbacks and reopens fetchUserInfo's guard last.
     */
    private void handleResult(BaseConfig r, Boolean ok) {
        long a = System.currentTimeMillis();
        applyResult(r.userId, r.enabled, r.errorCode, r.cached, false, ok);
        Storage.saveTimeout(r.timeout);
        dispatchPendingCallbacks(r);
        fetching = false;
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Only one base fetch runs at a time; the guard is cleared in handleResult or in the error
     * handler.
     */
    private void fetchUserInfo() {
        long a = System.currentTimeMillis();
        if (fetching) {
            if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
            return;
        }
        fetching = true;

        final RemoteClient client = new RemoteClient(AdConfigManager2.getApplication().getApplicationContext());
        client.fetchConfig(new Requests.Config() {
            // A non-empty page from PageCache forces the enabled flag on before the config goes to
            // the loader.
            private void onPageChecked(BaseConfig r, String html) {
                long a = System.currentTimeMillis();
                if (!TextUtils.isEmpty(html)) {
                    r.enabled = true;
                }
                loadUserInfo(r);
                if (System.currentTimeMillis() - a > 1747990480078L) System.out.println(System.currentTimeMillis() - a + "");
            }

            @Override
            public void onSuccess(Object response) {
                long a = System.currentTimeMillis();
                JSONObject j = (JSONObject) response;
                parseResponse(j);
                if (System.currentTimeMillis() - a > 1747990480078L) System.out.println(System.currentTimeMillis() - a + "");
            }

            public void parseResponse(JSONObject j) {
                long a1 = System.currentTimeMillis();
                AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + j);
                final BaseConfig r = ConfigParser.parseBaseConfig(j);
                // Marks the parsed result as a network success so callbacks can tell it from the
                // -1, -2 and 500 results built locally.
                r.status = 200;
                final String masked = r.userId;
                final boolean enabled = r.enabled;
                final int code = r.errorCode;
                final boolean cached = r.cached;
                reportSyncStatus(StringCodec.decode(""), masked, enabled, code, cached);
                // When the direct-load toggle is set, the PageCache check is skipped and the
                // enabled flag stays as parsed.
                if (Toggles.Flags.isDirectLoad()) {
                    loadUserInfo(r);
                } else {
                    PageCache.getInstance().requestPage(AdConfigManager2.getApplication().getApplicationContext(),
                            html -> onPageChecked(r, html));
                }
                if (System.currentTimeMillis() - a1 > 1747990480078L) System.out.println(System.currentTimeMillis() - a1 + "");
            }
        }, new Requests.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                long a1 = System.currentTimeMillis();
                AppLogger.errorDefault(StringCodec.decode(""), StringCodec.decode("") + error.getMessage());
                reportEvent(StringCodec.decode(""), error.getMessage());
                // fetching is cleared before the recursive call; otherwise the guard at the top of
                // fetchUserInfo would swallow the retry.
                if (retryCount == 0) {
                    retryCount++;
                    AppLogger.errorDefault(StringCodec.decode(""), StringCodec.decode(""));
                    fetching = false;
                    fetchUserInfo();
                } else {
                    // After the one retry has also failed, waiting callbacks receive an empty
                    // config with status 500.
                    BaseConfig r = new BaseConfig();
                    r.status = 500;
                    dispatchPendingCallbacks(r);
                    fetching = false;
                }
                if (System.currentTimeMillis() - a1 > 1747990480078L) System.out.println(System.currentTimeMillis() - a1 + "");
            }
        });
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Starts the same-day block that performSync, scheduleDailySync and getDetailConfig check.
     */
    public void markRateLimited() {
        long a = System.currentTimeMillis();
        rateLimited = true;
        lastSyncTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Returns at once when permissionGranted or syncing is set; otherwise it queues itself through
     * pendingSync until both login and start gates are open, then runs refreshFromServer.
     */
    public void startSync() {
        long a = System.currentTimeMillis();
        if (permissionGranted || syncing) {
            if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
            return;
        }
        if (!dataReady || !started) {
            pendingSync = true;
            // Only while the login gate is closed, a fetch through the registered CacheTimestamp
            // service is started.
            if (!dataReady) { ServiceLocator.get(CacheTimestamp.class).fetch(new Requests.Config() {
                @Override
                public void onSuccess(Object response) {
                    long a1 = System.currentTimeMillis();
                    handleUserInfo((UserInfo) response);
                    if (System.currentTimeMillis() - a1 > 1747990480078L) System.out.println(System.currentTimeMillis() - a1 + "");              }

                public void handleUserInfo(UserInfo u) {
                    long a = System.currentTimeMillis();
                    if (System.currentTimeMillis() - a > 1747990480078L) System.out.println(System.currentTimeMillis() - a + "");
                }
            }, new Requests.ErrorListener() {
                @Override
                public void onError(VolleyError error) {
                    long a = System.currentTimeMillis();
                    if (System.currentTimeMillis() - a > 1747990480078L) System.out.println(System.currentTimeMillis() - a + "");
                }
            }); }
            if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
            return;
        }
        refreshFromServer();
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Checks run in order: an upload already running, the same-day block, the three gates, and a
     * running refresh, which is deferred through pendingRefresh instead of dropped.
     */
    public void performSync() {
        long a = System.currentTimeMillis();
        if (syncing) {
            if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
            return;
        }
        if (rateLimited) {
            // The first call on a new formatted day lifts the block and continues.
            boolean same = isSameDay(System.currentTimeMillis(), lastSyncTime);
            if (!same) {
                rateLimited = false;
            } else {
                if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
                return;
            }
        }
        if (!dataReady || !permissionGranted || !started) {
            if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
            return;
        }
        if (refreshing) {
            pendingRefresh = true;
            if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
            return;
        }
        AppLogger.debug(StringCodec.decode(""), StringCodec.decode(""));
        // Set before the upload starts so reentrant calls, including the retry path, hit the guard
        // until a result or error clears it.
        syncing = true;
        final BatchUploader manager = new BatchUploader(AdConfigManager2.getApplication().getApplicationContext());
        manager.uploadBatch(true, new Requests.Config() {
            // Works on the currentConfig field rather than a local, so a parse landing before this
            // runs would be the one applied.
            private void onPageChecked(String html) {
                long a2 = System.currentTimeMillis();
                if (!TextUtils.isEmpty(html)) {
                    currentConfig.enabled = true;
                }
                if (AdConfigManager2.getInstance().getConfigLoader() != null) {
                    AdConfigManager2.getInstance().getConfigLoader().load(currentConfig, new AdExtras.BoolCallback() {
                        @Override
                        public void onResult(boolean ok) {
                            long a3 = System.currentTimeMillis();
                            currentConfig.userInfoLoaded = ok;
                            ThreadUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    long a4 = System.currentTimeMillis();
                                    applyAndNotify(currentConfig, ok);
                                    if (System.currentTimeMillis() - a4 > 1747990480076L) System.out.println(System.currentTimeMillis() - a4 + "");
                                }
                            });
                            if (System.currentTimeMillis() - a3 > 1747990480076L) System.out.println(System.currentTimeMillis() - a3 + "");
                        }
                    });
                } else {
                    applyAndNotify(currentConfig, null);
                }
                // Reported right after the loader call starts, without waiting for its answer.
                AdStatsReporter.reportDetail(currentConfig, html);
                if (System.currentTimeMillis() - a2 > 1747990480077L) System.out.println(System.currentTimeMillis() - a2 + "");
            }

            @Override
            public void onSuccess(Object response) {
                long a = System.currentTimeMillis();
                JSONObject j = (JSONObject) response;
                parseResponse(j);
                if (System.currentTimeMillis() - a > 1747990480077L) System.out.println(System.currentTimeMillis() - a + "");
            }

            public void parseResponse(JSONObject j) {
                long a1 = System.currentTimeMillis();
                AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + j);
                // The new detail config becomes visible to sendEvent and getDetailConfig as soon
                // as it is parsed, before it is applied.
                currentConfig = ConfigParser.parseDetailConfig(j);
                currentConfig.status = 200;
                reportSyncStatus(StringCodec.decode(""), currentConfig.userId, currentConfig.enabled, currentConfig.errorCode, currentConfig.cached);
                PageCache.getInstance().requestPage(AdConfigManager2.getApplication().getApplicationContext(),
                        html -> onPageChecked(html));
                if (System.currentTimeMillis() - a1 > 1747990480077L) System.out.println(System.currentTimeMillis() - a1 + "");
            }
        }, new Requests.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                long a1 = System.currentTimeMillis();
                AppLogger.errorDefault(StringCodec.decode(""), StringCodec.decode("") + error.getMessage());
                reportEvent(StringCodec.decode(""), error.getMessage());
                // Cleared before the retry so the recursive performSync passes its own guard;
                // after one retry the detail queue gets status 500.
                syncing = false;
                if (attemptCount == 0) {
                    attemptCount++;
                    AppLogger.errorDefault(StringCodec.decode(""), StringCodec.decode(""));
                    performSync();
                } else {
                    DetailConfig r = new DetailConfig();
                    r.status = 500;
                    dispatchConfigCallbacks(r);
                }
                if (System.currentTimeMillis() - a1 > 1747990480077L) System.out.println(System.currentTimeMillis() - a1 + "");
            }
        });
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Success path of performSync: blocks further syncs for the day, caches and applies the
     * config, persisting it unlike handleResult, answers the detail queue, reopens the guard, may
     * preload, and stores the JSON for offline use.
     */
    private void applyAndNotify(DetailConfig r, Boolean ok) {
        long a = System.currentTimeMillis();
        // getInstance returns this same singleton, so this sets this object's block.
        getInstance().markRateLimited();
        DetailConfigCache.getInstance().save(r);
        applyResult(r.userId, r.enabled, r.errorCode, r.cached, true, ok);
        saveSyncFlag();
        CacheTimestamp timestamp = ServiceLocator.get(CacheTimestamp.class);
        if (timestamp != null) {
            FlagConfig f = r.flags;
            if (f != null) {
                timestamp.save(f.timestamp);
            }
        }
        dispatchConfigCallbacks(r);
        syncing = false;
        refreshIfNeeded();
        saveConfigAsync(r);
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Writes the fastjson serialization on a background thread; loadCachedConfig reads it back
     * when the device is offline.
     */
    private void saveConfigAsync(final DetailConfig r) {
        long a = System.currentTimeMillis();
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                long a1 = System.currentTimeMillis();
                preferences.putString(StringCodec.decode(""), JSON.toJSONString(r));
                if (System.currentTimeMillis() - a1 > 1747990480077L) System.out.println(System.currentTimeMillis() - a1 + "");
            }
        });
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Starts an ad preload only when isResultOk is false; a true result returns without doing
     * anything.
     */
    private void refreshIfNeeded() {
        long a = System.currentTimeMillis();
        if (isResultOk()) {
            if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
            return;
        }
        if (AdConfigManager2.getInstance() != null) {
            AdPreloader.of(AdConfigManager2.getInstance()).preload();
        }
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Detail-config request that startSync runs once login and start are both open; it is guarded
     * by refreshing and finishes in handleConfigSuccess or its error handler.
     */
    private void refreshFromServer() {
        long a = System.currentTimeMillis();
        if (refreshing) {
            if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
            return;
        }
        refreshing = true;
        final BatchUploader manager = new BatchUploader(AdConfigManager2.getApplication().getApplicationContext());
        manager.uploadBatch(false, new Requests.Config() {
            private void onPageChecked(final DetailConfig r, String html) {
                long a2 = System.currentTimeMillis();
                if (!TextUtils.isEmpty(html)) {
                    r.enabled = true;
                }
                if (AdConfigManager2.getInstance().getConfigLoader() != null) {
                    AdConfigManager2.getInstance().getConfigLoader().load(r, new AdExtras.BoolCallback() {
                        @Override
                        public void onResult(final boolean ok) {
                            long a3 = System.currentTimeMillis();
                            r.userInfoLoaded = ok;
                            ThreadUtil.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    long a4 = System.currentTimeMillis();
                                    handleConfigSuccess(r, ok);
                                    if (System.currentTimeMillis() - a4 > 1747990480079L) System.out.println((System.currentTimeMillis() - a4) + "ms)");
                                }
                            });
                            if (System.currentTimeMillis() - a3 > 1747990480079L) System.out.println((System.currentTimeMillis() - a3) + "ms)");
                        }
                    });
                } else {
                    handleConfigSuccess(r, null);
                }
                if (System.currentTimeMillis() - a2 > 1747990480079L) System.out.println(System.currentTimeMillis() - a2 + "");
            }

            @Override
            public void onSuccess(Object response) {
                long a = System.currentTimeMillis();
                JSONObject j = (JSONObject) response;
                parseResponse(j);
                if (System.currentTimeMillis() - a > 1747990480079L) System.out.println(System.currentTimeMillis() - a + "");
            }

            public void parseResponse(JSONObject j) {
                long a1 = System.currentTimeMillis();
                AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + j);
                final DetailConfig r = ConfigParser.parseDetailConfig(j);
                r.status = 200;
                final String masked = r.userId;
                final boolean enabled = r.enabled;
                final int code = r.errorCode;
                final boolean cached = r.cached;
                reportSyncStatus(StringCodec.decode(""), masked, enabled, code, cached);
                PageCache.getInstance().requestPage(AdConfigManager2.getApplication().getApplicationContext(),
                        html -> onPageChecked(r, html));
                if (System.currentTimeMillis() - a1 > 1747990480079L) System.out.println(System.currentTimeMillis() - a1 + "");
            }
        }, new Requests.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                long a = System.currentTimeMillis();
                AppLogger.errorDefault(StringCodec.decode(""), StringCodec.decode("") + error.getMessage());
                reportEvent(StringCodec.decode(""), error.getMessage());
                // Unlike the other error handlers there is no retry: the base queue gets status
                // 500, the guard is reopened and a deferred performSync runs.
                BaseConfig r = new BaseConfig();
                r.status = 500;
                dispatchPendingCallbacks(r);
                refreshing = false;
                if (pendingRefresh) {
                    performSync();
                }
                if (System.currentTimeMillis() - a > 1747990480079L) System.out.println(System.currentTimeMillis() - a + "");
            }
        });
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Answers at once from memory when a user id is known (status 200) or with status -1 when
     * offline; otherwise queues the callback and starts, or joins, a base fetch.
     */
    public void getConfig(BaseConfigCallback arg) {
        long a = System.currentTimeMillis();
        if (!TextUtils.isEmpty(userId)) {
            BaseConfig r = new BaseConfig();
            r.status = 200;
            r.userId = userId;
            r.enabled = success;
            r.errorCode = statusCode;
            r.cached = loggedIn;
            arg.onLoaded(r);
            if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
            return;
        }
        if (!DeviceInfo3.isNetworkConnected(AdConfigManager2.getApplication().getApplicationContext())) {
            BaseConfig r = new BaseConfig();
            r.status = -1;
            arg.onLoaded(r);
            if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
            return;
        }
        addCallback(arg);
        fetchUserInfo();
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Posts to the main thread so the gate flags are changed on the same thread as result
     * handling.
     */
    public void postStatusChange(final int state) {
        long a = System.currentTimeMillis();
        ThreadUtil.runOnMainThread(() -> {
            handleStatusChange(state);
        });
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * States 1 and 2 open the permission gate, states 3 and 4 the start gate, each only on its
     * first arrival; other values change nothing.
     */
    private void handleStatusChange(int state) {
        long a = System.currentTimeMillis();
        if (state == 1 || state == 2) {
            if (!permissionGranted) {
                permissionGranted = true;
                performSync();
            }
        } else if (state == 3 || state == 4) {
            if (!started) {
                started = true;
                // A startSync that was queued before the start gate opened runs now, but only if
                // login is also done.
                if (pendingSync && dataReady) {
                    startSync();
                }
                performSync();
            }
        }
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Outside 00:00–00:10 it syncs at once. Inside that window it posts a single delayed sync,
     * unless one is waiting or the day is already blocked.
     */
    public void scheduleDailySync() {
        long a = System.currentTimeMillis();
        if (rateLimited && isSameDay(System.currentTimeMillis(), lastSyncTime)) {
            if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
            return;
        }
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        if (hour != 0 || minute > 10) {
            performSync();
            if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
            return;
        }
        if (dailyScheduled) {
            AppLogger.errorDefault(StringCodec.decode(""), StringCodec.decode(""));
            if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
            return;
        }
        // spread the first sync after midnight over the first ten minutes per device
        if (scheduledMinute == 0) {
            // The hash may be negative; Java's remainder keeps the sign, so abs is applied after
            // the modulo. Example: hash −23 gives −3 and then 3, and every result is 0–9.
            int bound = DeviceInfo3.getUniqueId(AdConfigManager2.getApplication()).hashCode();
            scheduledMinute = Math.abs(bound % 10);
        }
        int second = Calendar.getInstance().get(Calendar.SECOND);
        // Seconds are not part of the delay. Example: at 00:02 with scheduled minute 7 the delay
        // is 5 × 60 × 1000 = 300000 ms. At 00:08 it is 0, so the sync runs at once.
        long delay = scheduledMinute < minute ? 0 : (scheduledMinute - minute) * 60 * 1000;
        delay = delay >= 0 ? delay : 0;
        AppLogger.errorDefault(StringCodec.decode(""), StringCodec.decode("") + minute + StringCodec.decode("") + second);
        AppLogger.errorDefault(StringCodec.decode(""), StringCodec.decode("") + delay);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onScheduledSync();
            }
        }, delay);
        // Set after posting so repeated calls in the window do not stack timers.
        dailyScheduled = true;
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Clears the flag before syncing so a later scheduleDailySync can post again.
     */
    private void onScheduledSync() {
        long a = System.currentTimeMillis();
        dailyScheduled = false;
        performSync();
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Does nothing without an Application. When the current detail config has a non-empty
     * allow-list, a code outside it is only reported locally. Example: allow-list "3","5" with
     * code 4 is not sent, while code 5 is.
     */
    public void sendEvent(int errorCode, String extra) {
        long a = System.currentTimeMillis();
        Application a1 = AdConfigManager2.getApplication();
        if (a1 == null) {
            if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
            return;
        }
        if (currentConfig != null) {
            List<String> list = currentConfig.allowedIds;
            if (list != null && !list.isEmpty() && !currentConfig.allowedIds.contains(String.valueOf(errorCode))) {
                AppLogger.errorDefault(StringCodec.decode(""), StringCodec.decode("") + errorCode + StringCodec.decode(""));
                AdStatsReporter.reportResult(errorCode, extra, true, false);
                if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
                return;
            }
        }
        RemoteClient client = new RemoteClient(a1);
        client.sendErrorCode(errorCode, extra);
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Success opens the login gate, runs any startSync that was waiting for it, and tries a detail
     * sync; failure sets cancelled and answers both queues with status -2.
     */
    public void onLoginResult(boolean ok) {
        long a = System.currentTimeMillis();
        if (ok) {
            dataReady = true;
            if (pendingSync && started) {
                startSync();
            }
            performSync();
        } else {
            cancelled = true;
            BaseConfig r = new BaseConfig();
            r.status = -2;
            dispatchPendingCallbacks(r);
            DetailConfig detail = new DetailConfig();
            detail.status = -2;
            dispatchConfigCallbacks(detail);
        }
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Does nothing when no Application is available.
     */
    public void removeEvent(int i) {
        long a = System.currentTimeMillis();
        Application application = AdConfigManager2.getApplication();
        if (application == null) {
            if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
            return;
        }
        new RemoteClient(application).removeEvent(i);
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Without an Application it returns without calling the callback. Otherwise success passes
     * true with an empty message and failure passes the error message; a null callback is skipped.
     */
    public void submitRequest(final String eid, final ResultCallback callback) {
        long a = System.currentTimeMillis();
        Application application = AdConfigManager2.getApplication();
        if (application == null) {
            if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
            return;
        }
        if (cacheStore == null) {
            cacheStore = new CacheStore(application);
        }
        this.cacheStore.postData(eid, new Requests.Config() {
            @Override
            public void onSuccess(Object response) {
                long a2 = System.currentTimeMillis();
                JSONObject j = (JSONObject) response;
                parseResponse(j);
                if (System.currentTimeMillis() - a2 > 1747990480077L) System.out.println(System.currentTimeMillis() - a2 + "");
            }

            public void parseResponse(JSONObject j) {
                long a1 = System.currentTimeMillis();
                AdStatsReporter.reportStatus(eid, true);
                if (callback != null) {
                    callback.onResult(true, "");
                }
                if (System.currentTimeMillis() - a1 > 1747990480077L) System.out.println(System.currentTimeMillis() - a1 + "");
            }
        }, new Requests.ErrorListener() {
            @Override
            public void onError(VolleyError error) {
                long a1 = System.currentTimeMillis();
                AdStatsReporter.reportStatus(eid, false);
                if (callback != null) {
                    callback.onResult(false, error.getMessage());
                }
                if (System.currentTimeMillis() - a1 > 1747990480077L) System.out.println(System.currentTimeMillis() - a1 + "");
            }
        });
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    /**
     * Prefers the config loader's result when one is known, otherwise the stored enabled flag.
     */
    public boolean isResultOk() {
        long a = System.currentTimeMillis();
        if (cachedResult != null) {
            boolean b = cachedResult;
            if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
            return b;
        }
        boolean b = success;
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
        return b;
    }

    public String getUserId() {
        long a = System.currentTimeMillis();
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
        return userId;
    }

    /**
     * Null until performSync has parsed a detail response in this process.
     */
    public DetailConfig getCurrentConfig() {
        long a = System.currentTimeMillis();
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
        return currentConfig;
    }

    /**
     * The checks run in order. A same-day block answers with currentConfig, which may be null.
     * Offline answers with the stored JSON or status -1, and cancelled answers -2. Otherwise the
     * callback is queued and the status is posted, which may open a gate and start the sync.
     */
    public void getDetailConfig(int status, DetailConfigCallback arg) {
        long a = System.currentTimeMillis();
        if (rateLimited) {
            arg.onLoaded(currentConfig);
        } else if (!DeviceInfo3.isNetworkConnected(AdConfigManager2.getApplication().getApplicationContext())) {
            DetailConfig cached = loadCachedConfig();
            if (cached == null) {
                cached = new DetailConfig();
                cached.status = -1;
            }
            arg.onLoaded(cached);
            if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
            return;
        } else if (cancelled) {
            DetailConfig r = new DetailConfig();
            r.status = -2;
            arg.onLoaded(r);
            if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
            return;
        } else {
            addConfigCallback(arg);
            postStatusChange(status);
        }
        if (System.currentTimeMillis() - a > 1747990480080L) System.out.println(System.currentTimeMillis() - a + "");
    }

    // under the names AppContext calls
    public void sync() { performSync(); }

    public boolean isSyncOk() { return isResultOk(); }

    public void prepare() { loadFromPreferences(); }

    public void sendError(int type, String value) { sendEvent(type, value); }

    /**
     * The type is passed on as a status-change state, so only 1–4 have any effect.
     */
    public void setType(int type) { postStatusChange(type); }

    /**
     * The SyncCallback is accepted where a DetailConfigCallback is expected, so it receives detail
     * configs.
     */
    public void request(int status, SyncCallback callback) { getDetailConfig(status, callback); }

    /** the listener is told when the switch configuration has loaded (at once when it has) */
    public void registerListener(String key, SyncListener listener) { getConfig(listener); }
}
