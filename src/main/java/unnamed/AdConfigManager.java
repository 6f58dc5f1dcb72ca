package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.Utils;
import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.Map;

/**
 * The ad SDK's configuration holder. Only the member analytics needs is here (the id stored for a channel, used in
 * the Sensors distinct id); the ad core's members (getInstance, getContext, prepareConfigs ...) belong to the ads part.
 */
public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();
    private volatile Map<String, AdSourceIDConfig> configs;

    private AdConfigManager() {}

    public static AdConfigManager getInstance() { return INSTANCE; }

    public static Context getContext() { return Utils.getApp(); }

    /** reads the ad source ids (app id / key per platform) the server config stored */
    public static void prepareConfigs() { INSTANCE.configs = PositionConfigCache.loadAdSourceIdConfigs(); }

    public static void refreshAdConfig() { prepareConfigs(); }

    /** the ad source ids by platform name (upper case) */
    public Map<String, AdSourceIDConfig> getConfigs() {
        if (configs == null) prepareConfigs();
        return configs;
    }

    public AdSourceIDConfig getSourceIdConfig(String platform) {
        return platform == null ? null : getConfigs().get(platform.toUpperCase());
    }

    /** The id the SDK stored for this channel, or "" before it has one. */
    public static String getStoredId(String channel) {
        return new PrefsStore(Utils.getApp(), "ad_config").getString("stored_id_" + channel);
    }
}
