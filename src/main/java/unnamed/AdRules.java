package unnamed;

import android.os.SystemClock;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

/**
 * The cache rules of the ad block config: per position, which adapters may keep a loaded ad and for how long.
 * A loaded ad kept past its adapter's cache time may no longer be shown.
 */
public class AdRules {
    private static volatile AdBlockConfig config;

    public static void updateConfig(AdBlockConfig blockConfig) {
        config = blockConfig;
    }

    private static AdBlockConfig.Item item(AdLoader loader) {
        AdBlockConfig c = config;
        if (c == null || c.sections == null || loader == null) return null;
        for (AdBlockConfig.Section s : c.sections) {
            if (!TextUtils.equals(s.positionId, loader.getPositionId()) || s.items == null) continue;
            for (AdBlockConfig.Item i : s.items) if (TextUtils.equals(i.adapterName, loader.getLoaderName())) return i;
        }
        return null;
    }

    /** whether this loader's ad may be kept in the cache */
    public static boolean isCached(AdLoader loader) {
        AdBlockConfig.Item i = item(loader);
        return i != null && i.cacheSeconds != null && i.cacheSeconds > 0;
    }

    /**
     * Whether the loaded ad outlived its adapter's cache time (the name its callers use): they then take another
     * loader, or fail the show, instead of showing it.
     */
    public static boolean isFresh(AdLoader loader) {
        if (loader == null || !loader.isReady()) return false;
        AdBlockConfig.Item i = item(loader);
        return i != null && i.cacheSeconds != null && SystemClock.uptimeMillis() - loader.getLoadedAt() > i.cacheSeconds * 1000L;
    }
}
