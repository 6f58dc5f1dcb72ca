/*
 * Collects statistics and ad events and routes them onward. Most report methods build a JSONObject
 * whose keys come from StringCodec and pass it to dispatchEvent. dispatchEvent either buffers the
 * event in cachedEvents while ApplicationHolder reports caching, or hands it to the
 * CacheStatReporter store. Ad-related calls skip JSON and go straight to EventReporter, and a few
 * methods also send the same JSON through EventDispatcher or ApplicationHolder. One instance,
 * bound to the application context, owns the buffer and the store, and flushCachedEvents later
 * replays the buffer and flushes StatCacheManager.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.yao.guang.base.beans.UserInfo;
import com.yao.guang.statistics.cache.StatCacheManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Dispatcher {
    /**
     * Set by setPendingUid and cleared after its first use in reportWithPendingUid; volatile, so a
     * value written on one thread is visible to the thread that reports.
     */
    private static volatile String pendingUid;
    private static Dispatcher instance;
    private Context context;
    private CacheStatReporter localStore;
    /**
     * Stays null until cacheEvent buffers the first event, so flushCachedEvents has to check for
     * null before replaying.
     */
    private List<CachedEvent> cachedEvents;

    private Dispatcher(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton
        // holds no reference to a shorter-lived context.
        this.context = context.getApplicationContext();
        this.localStore = new CacheStatReporter(this.context);
    }

    /**
     * Double-checked lazy creation: only the context from the first call is used, and the argument
     * of every later call is ignored.
     */
    public static Dispatcher getInstance(Context context) {

        if (instance == null) {
            synchronized (Dispatcher.class) {
                if (instance == null) {
                    instance = new Dispatcher(context);
                }
            }
        }
        return instance;
    }

    public static void setPendingUid(String uid) {

        pendingUid = uid;
    }

    /**
     * Parses key as JSON, gets or creates a nested object under one decoded key, writes both
     * params into it and returns the new JSON text. If parsing or a put fails, the original string
     * is returned unchanged.
     */
    public static String putNestedParams(String key, String paramOuter, String paramInner) {

        try {
            JSONObject main = new JSONObject(key);
            // optJSONObject returns null when the key is missing or holds a non-object value, so
            // in either case a fresh object is attached and replaces that value.
            JSONObject dataObj = main.optJSONObject(StringCodec.decode(""));
            if (dataObj == null) {
                dataObj = new JSONObject();
                main.put(StringCodec.decode(""), dataObj);
            }
            dataObj.put(StringCodec.decode(""), paramOuter);
            dataObj.put(StringCodec.decode(""), paramInner);
            return main.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return key;
        }
    }

    /**
     * Sends one JSON object to both dispatchEvent and EventDispatcher. paramValue is added only
     * when TextUtils.isEmpty is false, so a null value and an empty value produce the same
     * payload.
     */
    public void reportAndUpload(String paramKey, String paramValue) {

        try {
            JSONObject json = new JSONObject();
            json.put(StringCodec.decode(""), paramKey);
            if (!TextUtils.isEmpty(paramValue)) {
                json.put(StringCodec.decode(""), paramValue);
            }
            dispatchEvent(StringCodec.decode(""), json);
            EventDispatcher.getInstance().sendEvent(context, StringCodec.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An unmatched source, including null, maps to other. equals is called on the decoded
     * constant, so a null source does not throw.
     */
    private UROIAdEnum.ADN toAdNetwork(String source) {

        if (StringCodec.decode("").equals(source)) {
            return UROIAdEnum.ADN.bytedance_pangle;
        } else if (StringCodec.decode("").equals(source)) {
            return UROIAdEnum.ADN.gdt;
        } else if (StringCodec.decode("").equals(source)) {
            return UROIAdEnum.ADN.baidu;
        } else {
            return UROIAdEnum.ADN.other;
        }
    }

    public void reportStat(int param1, String param2, String param3, String param4, String param5) {

        // Fetches the EventReporter singleton on each call and forwards the arguments unchanged.
        EventReporter reporter = EventReporter.getInstance(context);
        reporter.reportStatus(param1, param2, param3, param4, param5);
    }

    /**
     * Unlike reportAndUpload, this always writes the value and sends only through dispatchEvent,
     * not EventDispatcher.
     */
    public void reportWithLong(String paramKey, long paramValue) {

        try {
            JSONObject json = new JSONObject();
            json.put(StringCodec.decode(""), paramKey);
            json.put(StringCodec.decode(""), paramValue);
            dispatchEvent(StringCodec.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportAdWithExtras(
            AdInfo3 adPoolKey,
            String source,
            String adType,
            int status,
            @Nullable Map<String, Object> adInfo,
            Map<String, Object> userInfo) {

        // Pass-through to EventReporter, keeping the nullable adInfo and the userInfo map as
        // given.
        EventReporter reporter = EventReporter.getInstance(context);
        reporter.postSilentEventWithExtras(adPoolKey, source, adType, status, adInfo, userInfo);
    }

    public void reportOrigin(String paramValue) {

        try {
            JSONObject json = new JSONObject();
            json.put(StringCodec.decode(""), paramValue);
            dispatchEvent(StringCodec.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportAdStat(
            String source,
            String adType,
            String adPositionId,
            int status,
            @Nullable Map<String, Object> extra) {

        EventReporter reporter = EventReporter.getInstance(context);
        reporter.postRawEvent(source, adType, adPositionId, status, extra);
    }

    /**
     * Only the put calls are inside the try, so the event is still dispatched after a
     * JSONException, carrying whichever fields were written before it.
     */
    public void reportKeyValue(String paramKey, String paramValue) {

        JSONObject json = new JSONObject();
        try {
            json.put(StringCodec.decode(""), paramKey);
            json.put(StringCodec.decode(""), paramValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchEvent(StringCodec.decode(""), json);
    }

    /**
     * param3 is optional. A JSONException from any put skips the dispatch entirely.
     */
    public void reportIntEvent(int paramCode, String param1, String param2, String param3) {

        try {
            JSONObject json = new JSONObject();
            json.put(StringCodec.decode(""), paramCode);
            json.put(StringCodec.decode(""), param1);
            json.put(StringCodec.decode(""), param2);
            if (!TextUtils.isEmpty(param3)) {
                json.put(StringCodec.decode(""), param3);
            }
            dispatchEvent(StringCodec.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportNoParams() {

        // Passes null params through dispatchEvent, so the buffer or localStore receives null
        // rather than an empty object.
        dispatchEvent(StringCodec.decode(""), null);
    }

    public void reportSilentAd(
            AdInfo3 adPoolKey,
            String source,
            String adType,
            int status,
            @Nullable Map<String, Object> adInfo) {

        EventReporter reporter = EventReporter.getInstance(context);
        reporter.postSilentEvent(adPoolKey, source, adType, status, adInfo);
    }

    /**
     * A null map dispatches with null params. The broad catch also covers failures while building
     * the JSONObject from the map's values.
     */
    public void reportMap(String eventType, Map<?, ?> dataMap) {

        try {
            JSONObject json = dataMap == null ? null : new JSONObject(dataMap);
            dispatchEvent(eventType, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rejects an empty URL or a timestamp of zero or less, then rejects a timestamp that isSameDay
     * does not accept, logging a warning each time. Otherwise it appends two query parameters, the
     * second being the current epoch millis, and hands the result to flushPending.
     */
    public void reportUrl(String inputUrl, long timestamp) {

        if (TextUtils.isEmpty(inputUrl) || timestamp <= 0) {
            AppLogger.warnDefault(null, StringCodec.decode(""));
            return;
        }

        if (!isSameDay(timestamp)) {
            AppLogger.warnDefault(null, StringCodec.decode(""));
            return;
        }

        // buildUpon keeps the query already in the URL, and appendQueryParameter adds instead of
        // replacing, so a key already present would appear twice.
        Uri.Builder uriBuilder = Uri.parse(inputUrl).buildUpon();
        uriBuilder.appendQueryParameter(StringCodec.decode(""), StringCodec.decode(""));
        uriBuilder.appendQueryParameter(
                StringCodec.decode(""), String.valueOf(System.currentTimeMillis()));
        String finalUrl = uriBuilder.build().toString();
        AppLogger.info(null, StringCodec.decode("") + finalUrl);
        localStore.flushPending(finalUrl);
    }

    /**
     * Loads one calendar from targetMillis and one from now, both in the default time zone, and
     * compares only their DAY_OF_YEAR fields.
     */
    private boolean isSameDay(long targetMillis) {

        Calendar targetCal = Calendar.getInstance();
        targetCal.setTimeInMillis(targetMillis);
        Calendar nowCal = Calendar.getInstance();
        return targetCal.get(Calendar.DAY_OF_YEAR) == nowCal.get(Calendar.DAY_OF_YEAR);
    }

    public void reportLocalKey(String paramKey) {

        try {
            JSONObject json = new JSONObject();
            json.put(StringCodec.decode(""), paramKey);
            dispatchEvent(StringCodec.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * With force false, replays buffered events through dispatchEvent in insertion order, empties
     * the buffer and flushes StatCacheManager. With force true, nothing is done.
     */
    public void flushCachedEvents(boolean force) {

        if (!force) {
            if (cachedEvents != null) {
                Iterator<CachedEvent> iterator = cachedEvents.iterator();
                while (iterator.hasNext()) {
                    CachedEvent cached = iterator.next();
                    dispatchEvent(cached.eventName, cached.params);
                }
                // The list is cleared once, after the whole replay, rather than item by item.
                cachedEvents.clear();
            }
            StatCacheManager.getInstance(context).flush();
        }
    }

    /**
     * pendingUid is read and then nulled, so only the first call after setPendingUid carries it.
     * The same JSON then goes to both dispatchEvent and EventDispatcher.
     */
    public void reportWithPendingUid(String paramKey) {

        try {
            JSONObject json = new JSONObject();
            json.put(StringCodec.decode(""), paramKey);
            if (!TextUtils.isEmpty(pendingUid)) {
                json.put(StringCodec.decode(""), pendingUid);
                pendingUid = null;
            }
            dispatchEvent(StringCodec.decode(""), json);
            EventDispatcher.getInstance().sendEvent(context, StringCodec.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its Dispatcher. It pairs an
     * event name with its params while the event waits in cachedEvents.
     */
    public class CachedEvent {

        public String eventName;
        public JSONObject params;

        public CachedEvent(String name, JSONObject data) {

            this.eventName = name;
            this.params = data;
        }
    }

    /**
     * Nothing is sent for an empty eventName. eventDesc and tag are added only when they are
     * non-empty.
     */
    public void reportKeyed(String tag, String eventName, String eventDesc) {

        if (TextUtils.isEmpty(eventName)) {
            return;
        }

        try {
            JSONObject json = new JSONObject();
            json.put(StringCodec.decode(""), eventName);
            if (!TextUtils.isEmpty(eventDesc)) {
                json.put(StringCodec.decode(""), eventDesc);
            }
            if (!TextUtils.isEmpty(tag)) {
                json.put(StringCodec.decode(""), tag);
            }
            dispatchEvent(StringCodec.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportLaunch() {

        JSONObject extra = new JSONObject();
        try {
            extra.put(StringCodec.decode(""), StringCodec.decode(""));
            extra.put(StringCodec.decode(""), StringCodec.decode(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends through ApplicationHolder.sendEvent rather than dispatchEvent, so this event never
        // enters this class's caching buffer.
        ApplicationHolder app = ServiceLocator.get(ApplicationHolder.class);
        app.sendEvent(StringCodec.decode(""), extra);
    }

    /**
     * Adds eventName into the caller's own params object under a decoded key; a null params is
     * replaced by a new object first.
     */
    public void trackEvent(String eventName, JSONObject params) {

        try {
            if (params == null) {
                params = new JSONObject();
            }
            params.put(StringCodec.decode(""), eventName);
            dispatchEvent(StringCodec.decode(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void reportAdImpression(
            AdInfo3 key, String eventSource, String eventType, int status, @Nullable Map<String, Object> extraInfo) {

        EventReporter reporter = EventReporter.getInstance(context);
        reporter.postEvent(key, eventSource, eventType, status, extraInfo);
    }

    public void doNothing() {
    }

    public void reportUrgentAdWithExtras(
            AdInfo3 poolKey,
            String eventCategory,
            String eventLabel,
            int eventValue,
            @Nullable Map<String, Object> customData,
            Map<String, Object> extraInfo) {

        EventReporter reporter = EventReporter.getInstance(context);
        reporter.postUrgentEventWithExtras(poolKey, eventCategory, eventLabel, eventValue, customData, extraInfo);
    }

    public void uploadStats() {

        // Builds a result with ResultFactory and submits it to StatCacheManager; no JSON or
        // dispatchEvent is involved.
        ResultFactory factory = new ResultFactory();
        StatCacheManager cacheManager = StatCacheManager.getInstance(context);
        cacheManager.submit(factory.create());
    }

    /**
     * poolKey must be non-null, because getKey is called on it directly.
     */
    public void reportUserEvent(
            int eventCode, AdInfo3 poolKey, String channelId, String eventName, long timestamp, Map<String, Object> extraInfo) {

        try {
            JSONObject json = new JSONObject();
            json.put(StringCodec.decode(""), eventCode);
            json.put(StringCodec.decode(""), poolKey.getKey());
            json.put(StringCodec.decode(""), channelId);
            json.put(StringCodec.decode(""), eventName);
            UserInfo userInfo = ServiceLocator.get(UserInfoProvider.class).getUserInfo();
            // With no user info, areaCode is null, and JSONObject.put with a null value leaves the
            // key out instead of storing null.
            String areaCode = (userInfo != null) ? userInfo.getCurrentCity() : null;
            json.put(StringCodec.decode(""), areaCode);
            if (timestamp > 0) {
                json.put(StringCodec.decode(""), timestamp);
            }
            // Extra entries are copied last, so an extra key equal to one of the fixed decoded
            // keys overwrites that field.
            if (extraInfo != null) {
                Iterator<Map.Entry<String, Object>> iter = extraInfo.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, Object> entry = iter.next();
                    json.put(entry.getKey(), entry.getValue());
                }
            }
            dispatchEvent(StringCodec.decode(""), json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The single sink for every JSON-based report here. The caching flag is read on each call, so
     * once it is off, new events go straight to localStore while older ones wait for
     * flushCachedEvents.
     */
    public void dispatchEvent(String eventName, JSONObject params) {

        // Events are held in memory while caching is on and sent later by flushCachedEvents.
        if (ServiceLocator.get(ApplicationHolder.class).isCachingEvents()) {
            cacheEvent(eventName, params);
            return;
        }
        localStore.enqueueEvent(eventName, params);
    }

    /**
     * Creates the list on first use and appends to it, so buffered events keep the order in which
     * they were reported.
     */
    private void cacheEvent(String eventName, JSONObject params) {

        if (cachedEvents == null) {
            cachedEvents = new ArrayList<>();
        }
        cachedEvents.add(new CachedEvent(eventName, params));
    }

    /**
     * Same steps as trackEvent: mutates or creates params, adds eventName under a decoded key,
     * then dispatches.
     */
    public void reportWithParams(String eventName, JSONObject params) {

        try {
            if (params == null) {
                params = new JSONObject();
            }
            params.put(StringCodec.decode(""), eventName);
            dispatchEvent(StringCodec.decode(""), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
