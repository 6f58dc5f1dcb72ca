package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/** Counts the app's started screens; when the app comes back from the background the device info is reported again. */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
    private int started;
    private boolean wentToBackground;

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0 && wentToBackground) DeviceInfoUtils.init();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) wentToBackground = true;
    }

    @Override public void onActivityCreated(Activity activity, Bundle state) {}

    @Override public void onActivityResumed(Activity activity) {}

    @Override public void onActivityPaused(Activity activity) {}

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}

    @Override public void onActivityDestroyed(Activity activity) {}
}
