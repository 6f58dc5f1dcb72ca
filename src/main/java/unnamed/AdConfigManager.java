package unnamed;

import com.blankj.utilcode.util.Utils;

/**
 * The ad SDK's configuration holder. Only the member analytics needs is here (the id stored for a channel, used in
 * the Sensors distinct id); the ad core's members (getInstance, getContext, prepareConfigs ...) belong to the ads part.
 */
public class AdConfigManager {
    private AdConfigManager() {}

    /** The id the SDK stored for this channel, or "" before it has one. */
    public static String getStoredId(String channel) {
        return new PrefsStore(Utils.getApp(), "ad_config").getString("stored_id_" + channel);
    }
}
