package unnamed;

import android.app.Application;
import android.content.Context;

/** Holds the application the SDK info was initialised with; AdSdkInfoImpl fills in the rest. */
public abstract class BaseAdSdkInfo implements AdSdkInfo {
    protected Application application;
    protected Context appContext;

    public void init(Application application) {
        this.application = application;
    }

    /** init under the name the SDK's services use; also keeps the application as their context */
    public void initialize(Application application) {
        init(application);
        appContext = application;
    }

    @Override
    public Application getApplication() {
        return application;
    }
}
