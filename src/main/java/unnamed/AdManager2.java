package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Follows the screens an ad SDK opens: a show registers its request with the activity class names the SDK uses
 * (trackRequest); an activity of one of those names then belongs to that request until it ends. releaseRequest tells
 * whether the SDK's screen was opened for the request; getPrice whether such a screen is open now.
 */
public final class AdManager2 implements Application.ActivityLifecycleCallbacks {
    private static final AdManager2 INSTANCE = new AdManager2();
    private final Map<String, List<String>> pending = new HashMap<>();
    private final Map<String, Boolean> opened = new HashMap<>();
    private int openScreens;
    private final Map<Activity, Integer> counted = new HashMap<>();

    public static AdManager2 getInstance() { return INSTANCE; }

    public synchronized void trackRequest(String requestId, List<String> activityNames) {
        pending.put(requestId, activityNames);
        opened.put(requestId, false);
    }

    /** ends the tracking of a request: whether one of its screens was opened */
    public synchronized boolean releaseRequest(String requestId) {
        pending.remove(requestId);
        Boolean seen = opened.remove(requestId);
        return seen != null && seen;
    }

    public boolean checkOwner(String expected, String owner) { return expected != null && expected.equals(owner); }

    public synchronized boolean getPrice() { return openScreens > 0; }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle state) {
        String name = activity.getClass().getName();
        int added = 0;
        for (Map.Entry<String, List<String>> e : pending.entrySet()) {
            if (e.getValue() != null && e.getValue().contains(name)) {
                opened.put(e.getKey(), true);
                openScreens++;
                added++;
            }
        }
        if (added > 0) counted.put(activity, added);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        Integer added = counted.remove(activity);
        if (added != null) openScreens -= added;
    }

    @Override public void onActivityStarted(Activity activity) {}

    @Override public void onActivityResumed(Activity activity) {}

    @Override public void onActivityPaused(Activity activity) {}

    @Override public void onActivityStopped(Activity activity) {}

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
}
