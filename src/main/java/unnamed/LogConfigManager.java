package unnamed;

import com.yao.guang.base.log.LogConfigE;

/**
 * The SDK's log switches (from its config, else the debug presets): each tag is registered with Bootstrap, an enabled
 * one logging at every place, a disabled one only its messages without a place.
 */
public final class LogConfigManager {
    private static final LogConfigManager INSTANCE = new LogConfigManager();

    private LogConfigManager() {}

    public static LogConfigManager getInstance() { return INSTANCE; }

    public void setConfigs(LogConfigE[] configs) {
        if (configs == null) return;
        for (LogConfigE config : configs) {
            if (config != null && config.tag != null) Bootstrap.register(config.tag, config.enabled ? Integer.MAX_VALUE : -1);
        }
    }
}
