package unnamed;

import android.app.Application;

/** Holds the application the SDK info was initialised with; AdSdkInfoImpl fills in the rest. */
public abstract class BaseAdSdkInfo implements AdSdkInfo {
    protected Application application;

    public void init(Application application) {
        this.application = application;
    }

    @Override
    public Application getApplication() {
        return application;
    }
}
