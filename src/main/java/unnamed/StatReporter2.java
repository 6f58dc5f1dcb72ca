package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * The SDK's event reporter, joined to the app's stats code: events go through EventTracker (which keeps them until
 * analytics starts); once the privacy agreement is given, flushCachedEvents starts analytics, which sends them.
 */
public class StatReporter2 {
    private static volatile StatReporter2 instance;
    private static String pendingUid;
    private final Context context;

    private StatReporter2(Context context) {
        this.context = context.getApplicationContext();
    }

    public static StatReporter2 getInstance(Context context) {
        if (instance == null) {
            synchronized (StatReporter2.class) {
                if (instance == null) instance = new StatReporter2(context);
            }
        }
        return instance;
    }

    /** The user id a launch link carried, sent with the next events. */
    public static void setPendingUid(String uid) {
        pendingUid = uid;
    }

    public static String getPendingUid() {
        return pendingUid;
    }

    public void dispatchEvent(String name, JSONObject properties) {
        EventTracker.send(name, properties);
    }

    public void flushCachedEvents(boolean agreed) {
        if (agreed) SensorsAnalyticsManager.INSTANCE.initSensorsData(context);
    }

    // under the names AppContext calls
    /** a value reported under a type: the event {value} named by the type */
    public void report(String type, long value) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("value", value);
        } catch (Exception ignored) {
        }
        dispatchEvent(type, properties);
    }

    /** sends what is kept: analytics starts once the privacy agreement is given */
    public void flush() { flushCachedEvents(PrivacyPolicyManager.getInstance().getAgreed()); }

    public void start() { flush(); }

    public void reserve() { flush(); }
}
