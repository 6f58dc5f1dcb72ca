package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * The SDK SdkInitializer starts: initialize keeps the app and its config, attach starts it, reading the user id and
 * the config value from the config's providers (again on each start).
 */
public final class SdkFacade {
    public static final SdkFacade INSTANCE = new SdkFacade();
    private Application application;
    private SdkConfig2 config;
    private String userId, configValue;

    private SdkFacade() {}

    public void initialize(Application application, SdkConfig2 config) {
        this.application = application;
        this.config = config;
    }

    public void attach(Context context) {
        if (config == null) return;
        userId = config.getUserIdProvider() == null ? null : config.getUserIdProvider().get();
        configValue = config.getConfigProvider() == null ? null : config.getConfigProvider().get();
        if (config.isVerbose()) Logger3.info(null, "sdk " + config.getAppId() + " started, user " + userId + ", config " + configValue);
    }
}
