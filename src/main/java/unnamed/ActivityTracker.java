package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Follows the app's screens for the SDK: the resumed one becomes the top activity the SDK facade hands out (AdConfigManager2). */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private final AdConfig config;

    public ActivityTracker(AdConfig config) {
        this.config = config;
    }

    public static Activity getTopActivity() { return AdConfigManager2.getTopActivity(); }

    @Override public void onActivityResumed(Activity activity) { AdConfigManager2.setTopActivity(activity); }

    @Override public void onActivityCreated(Activity activity, Bundle state) {}

    @Override public void onActivityStarted(Activity activity) {}

    @Override public void onActivityPaused(Activity activity) {}

    @Override public void onActivityStopped(Activity activity) {}

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}

    @Override public void onActivityDestroyed(Activity activity) {}
}
