package unnamed;

import android.content.Context;

/** The SDK's ad manager, bound to the SDK config at start-up (AppContext.init): its log switch and its config source. */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private volatile AdConfig config;
    private volatile ConfigSource configSource;

    private AdManager() {}

    public static AdManager getInstance() { return INSTANCE; }

    public void init(Context context, AdConfig config) {
        this.config = config;
        this.configSource = new ConfigSource();
    }

    /** null before init */
    public ConfigSource getConfigSource() { return configSource; }

    public boolean isLogEnabled() { return config != null && (config.getEnableLog() || config.isDebug()); }
}
