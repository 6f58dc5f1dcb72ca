/*
 * Builds a snapshot of device, SDK, app and screen details and attaches it to reported events,
 * which are then handed to StatReporter2 or StatParamProvider. Every public report call funnels
 * through sendNow or reportWithCallback into sendOrCache, which queues the record in
 * pendingRecords while PrivacyPolicyManager reports agreed and otherwise sends it at once.
 * refresh(false) rebuilds the device snapshot and replays the queue through the same path. A
 * persistent JSON cache in cacheStore is read and rewritten under a lock on cacheStore, and its
 * contents are folded into each event sent by name.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.blankj.utilcode.util.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance is reached through getInstance; the constructor is private.
 */
public class ReportManager {

    // --- Declarative Constants & Infra -----------------------------------
    private static final String TAG = StringCodec.decode("");

    public interface ReportKeys {
        String ACTION_KEY = StringCodec.decode("");
        String VALUE_KEY = StringCodec.decode("");
        String SOURCE_KEY = StringCodec.decode("");
    }

    /**
     * The holder class is initialised on first use of getInstance, and the JVM runs that
     * initialisation once, so INSTANCE is created once without explicit locking.
     */
    public static class InstanceHolder {
        private static final ReportManager INSTANCE = new ReportManager();

        private InstanceHolder() {}

        public static ReportManager getInstance() { return INSTANCE; }
    }

    /**
     * Created lazily by addPending, so it stays null until a record is first queued; refresh
     * checks for that.
     */
    private List<PendingRecord> pendingRecords;
    private SimpleDateFormat dateFormat;
    private final CacheStore cacheStore;
    private final SessionStore sessionStore; // stores the last report date

    private String deviceUuid = null;
    /**
     * Unmodifiable map from buildDeviceInfo; it stays null when the constructor ran with the
     * policy agreed and refresh(false) has not been called since.
     */
    private Map<String, Object> deviceInfo;

    // --- Lifecycle -------------------------------------------------------
    private ReportManager() {
        // The device snapshot is built eagerly only when the policy flag is not agreed; otherwise
        // it is left for refresh to build.
        if (!PrivacyPolicyManager.getInstance().getAgreed()) {
            deviceUuid = DeviceInfo3.getUniqueId(AdConfigManager2.getContext());
            deviceInfo = buildDeviceInfo();
        }
        cacheStore = new CacheStore();
        sessionStore = new SessionStore();
    }

    public static ReportManager getInstance() {
        return InstanceHolder.getInstance();
    }

    // --- Public API (Declarative) ---------------------------------------

    /** Report a named event with an empty payload */
    public void reportEvent(String event) {
        sendNow(StringCodec.decode(""), event, new JSONObject());
    }

    /** Report a named event with a JSON payload */
    public void report(String event, JSONObject params) {
        sendNow(StringCodec.decode(""), event, params);
    }

    /** Report a plain object without callbacks */
    public void reportObject(JSONObject data) {
        sendNow(StringCodec.decode(""), null, data);
    }

    /** Report a plain object with response callbacks */
    public void reportWithCallback(JSONObject data, Requests.Config<JSONObject> res, Requests.ErrorListener err) {
        sendOrCache(StringCodec.decode(""), null, data, res, err);
    }

    /** Rebuild device info and flush pending events */
    public void refresh(boolean debug) {
        // Times the rebuild and replay so the elapsed milliseconds can be printed when they exceed
        // the threshold below.
        long t1 = System.currentTimeMillis();
        if (!debug) {
            deviceUuid = DeviceInfo3.getUniqueId(AdConfigManager2.getContext());
            deviceInfo = buildDeviceInfo();
            // Records are replayed in insertion order, each through sendNow and so through the
            // same agreed-flag check, and the list is emptied afterwards while the lock is still
            // held.
            if (pendingRecords != null) {
                synchronized (pendingRecords) {
                    for (PendingRecord r : pendingRecords) {
                        sendNow(r.type, r.key, r.data); // same logic with cache policy
                    }
                    pendingRecords.clear();
                }
            }
        }
        long t2 = System.currentTimeMillis();
        if (t2 - t1 > 1747990480145L) System.out.println((t2 - t1) + "");
    }

    // --- Cache-aware API -------------------------------------------------

    public JSONObject getCache() {
        synchronized (cacheStore) {
            return cacheStore.read();
        }
    }

    public void clear() {
        synchronized (cacheStore) {
            cacheStore.write(new JSONObject());
        }
    }

    /** Add/override cache keys */
    public void merge(JSONObject addition) {
        // A null addition leaves the cache untouched rather than failing inside the merge.
        if (addition == null) return;
        cacheMerge(addition);
    }

    /** Remove a key from cache */
    public void remove(String key) {
        // Read, modify and write are done under one lock so a concurrent merge or clear cannot
        // interleave and lose this removal.
        synchronized (cacheStore) {
            JSONObject current = cacheStore.read();
            current.remove(key);
            cacheStore.write(current);
        }
    }

    // --- Internal Implementation ----------------------------------------

    /**
     * Queue the event or send it directly.
     */
    private void sendOrCache(String type, String event, JSONObject data, Requests.Config<JSONObject> res, Requests.ErrorListener err) {
        // The queue is used while the flag reads agreed; the record's type, event name and data
        // are kept as given and the callbacks are dropped.
        if (isPolicyAgreed()) {
            addPending(type, event, data);
            return;
        }
        try {
            // The type string selects the route: one value goes to the named-event path, and any
            // other type goes to the object path with the callbacks. A JSONException on either
            // path is printed and the event is not sent.
            if (StringCodec.decode("").equals(type)) {
                declarativeSendEvent(event, data);
                return;
            }
            declarativeSendObject(type, data, res, err);
        } catch (JSONException e) { e.printStackTrace(); }
    }

    /** Send a plain object with the given callbacks */
    private void declarativeSendObject(String type, JSONObject data, Requests.Config<JSONObject> res, Requests.ErrorListener err) throws JSONException {
        // The payload is copied into a fresh object so the caller's JSONObject is not handed on
        // directly.
        JSONObject merged = new JSONObject();
        DeviceInfoUtils.copyAll(data, merged); // event payload
        // Only two type values lead to a call, Send for one and Post for the other; any other type
        // builds the copy and sends nothing.
        if (StringCodec.decode("").equals(type)) {
            StatParamProvider.getInstance().Send(merged, res, err);
        } else if (StringCodec.decode("").equals(type)) {
            StatParamProvider.getInstance().Post(merged, res, err);
        }
    }

    private void declarativeSendEvent(String name, JSONObject data) throws JSONException {
        // 1. device info as base
        JSONObject merged = new JSONObject(deviceInfo);
        // 2. current cached data (latest)
        synchronized (cacheStore) {
            // The cache is read under the same lock that merge, remove and clear use, so the copy
            // reflects one complete write.
            DeviceInfoUtils.copyAll(cacheStore.read(), merged);
        }
        // 3. provided new data
        DeviceInfoUtils.copyAll(data, merged);
        // 4. uuid, day flag and optional override from device info
        String uuid = DeviceInfo3.getUniqueId(AdConfigManager2.getContext());
        // Stores a flag saying whether the current unique id equals a fixed value, then the id
        // itself. Both are fetched fresh, not taken from deviceUuid.
        merged.put(StringCodec.decode(""), uuid.equals(StringCodec.decode("")));
        merged.put(StringCodec.decode(""), uuid);
        merged.put(StringCodec.decode(""), isSameDay(System.currentTimeMillis()));
        // When the merged data already holds this key and the device snapshot also has it, the
        // snapshot's value replaces whatever the cache or payload put there.
        if (merged.has(StringCodec.decode("")) && deviceInfo.containsKey(StringCodec.decode(""))) {
            merged.put(StringCodec.decode(""), deviceInfo.get(StringCodec.decode("")));
        }
        // 5. debug log of the outgoing event
        if (AdConfigManager2.isDebugMode()) {
            // Wraps the event under its name so the debug log shows the name with its full
            // payload.
            JSONObject outer = new JSONObject();
            outer.put(name, merged);
            AppLogger.debug(StringCodec.decode(""), JsonUtils.formatJson(outer.toString()));
        }
        StatReporter2.getInstance(AdConfigManager2.getContext()).dispatchEvent(name, merged);
    }

    private boolean isPolicyAgreed() { return PrivacyPolicyManager.getInstance().getAgreed(); }

    /** Merge provided json into cached data atomically */
    private void cacheMerge(JSONObject addition) {
        synchronized (cacheStore){
            JSONObject current = cacheStore.read();
            // putIgnoringCase folds the addition into the current cache object, which is then
            // written back as a whole.
            DeviceInfoUtils.putIgnoringCase(addition, current);
            cacheStore.write(current);
        }
    }

    /** Queue an event until sending is allowed */
    private void addPending(String type, String event, JSONObject data) {
        // The list is created before the lock is taken, since the lock is the list itself.
        if (pendingRecords == null) { pendingRecords = new ArrayList<>(); }
        synchronized (pendingRecords) {
            pendingRecords.add(new PendingRecord(type, event, data));
        }
    }

    /** Day boundary check */
    private boolean isSameDay(long nowMillis){
        String last = sessionStore.getLastDate();
        // With no stored date, the event counts as same-day.
        if (TextUtils.isEmpty(last)) return true;
        // The formatter is built once on first need, using the default locale, and the current
        // time is formatted with it and compared as a string to the stored date.
        if (dateFormat == null) dateFormat = new SimpleDateFormat(StringCodec.decode(""), Locale.getDefault());
        return last.equals(dateFormat.format(nowMillis));
    }

    private void sendNow(String type, String event, JSONObject data) {
        // Calls without callbacks share the queue-or-send path by passing nulls for both
        // listeners.
        sendOrCache(type, event, data, null, null); // cache/send logic centralized
    }



    private Map<String, Object> buildDeviceInfo() {
        Map<String, Object> info = new HashMap<>();
        info.put(StringCodec.decode(""), StringCodec.decode(""));

        try {
            // If the SDK info lookup throws, the exception is swallowed, so the SDK version keys
            // are simply missing from the snapshot.
            AdSdkInfo sdk3 = ServiceLocator.get(AdSdkInfo.class);
            info.put(StringCodec.decode(""), sdk3.getSDKVersionName());
            info.put(StringCodec.decode(""), sdk3.getSDKVersionCode());
            info.put(StringCodec.decode(""), sdk3.getSDKVersionCode());
        } catch (Exception ignore) {}

        String sysVersion = Build.VERSION.RELEASE;
        info.put(StringCodec.decode(""), sysVersion != null ? sysVersion : StringCodec.decode(""));

        info.put(StringCodec.decode(""), DeviceInfoUtils.getManufacturer());
        String model = Build.MODEL;
        // A null or empty model is replaced by a fixed fallback, and other models are stored
        // trimmed.
        if (TextUtils.isEmpty(model)) {
            info.put(StringCodec.decode(""), StringCodec.decode(""));
        } else {
            info.put(StringCodec.decode(""), model.trim());
        }

        // Application version name
        try {
            // A failed package lookup is logged, and the app version key is left out.
            PackageInfo pi = AdConfigManager2.getContext().getPackageManager()
                    .getPackageInfo(AdConfigManager2.getContext().getPackageName(), 0);
            info.put(StringCodec.decode(""), pi.versionName);
        } catch (Exception e) {
            AppLogger.errorDefault(TAG, StringCodec.decode(""));
            AppLogger.logThrowable(TAG, e);
        }

        // Display & orientation
        DisplayMetrics dm = AdConfigManager2.getContext().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Width and height start from DisplayMetrics. On API 17 and later, getRealSize overwrites
        // them with the display's full size. Both values and the rotation go to the
        // DeviceInfoUtils pickers, and if anything in this block throws, the unrotated metrics
        // values are stored instead.
        try {
            WindowManager wm = (WindowManager) AdConfigManager2.getContext()
                    .getSystemService(StringCodec.decode(""));
            Display display = wm.getDefaultDisplay();
            int rotation = display.getRotation();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                Point point = new Point();
                display.getRealSize(point);
                width = point.x;
                height = point.y;
            }
            info.put(StringCodec.decode(""), DeviceInfoUtils.pickUnlessMode(rotation, width, height));
            info.put(StringCodec.decode(""), DeviceInfoUtils.pickByMode(rotation, width, height));
        } catch (Exception e) {
            info.put(StringCodec.decode(""), width);
            info.put(StringCodec.decode(""), height);
        }

        // The cached id is added only when non-empty, so a snapshot built before an id exists
        // lacks this key.
        if(!TextUtils.isEmpty(deviceUuid)) {
            info.put(StringCodec.decode(""), deviceUuid);
        }
        // Wrapped as unmodifiable so holders of deviceInfo cannot change the shared snapshot.
        return Collections.unmodifiableMap(info);
    }

    // --- Small Data Models ----------------------------------------------
    public class PendingRecord {
        public String type;
        public String key;
        public JSONObject data;
        public PendingRecord(String type, String key, JSONObject data) {
            this.type = type; this.key = key; this.data = data;
        }
    }
    

    /** reportWithCallback under the name AppContext calls */
    public void reportWithDefaults(JSONObject data, Requests.Config<JSONObject> res, Requests.ErrorListener err) {
        reportWithCallback(data, res, err);
    }
}
