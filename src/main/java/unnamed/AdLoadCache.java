/*
 * Tracks, for each ad loader, when it last loaded and whether a cached result may be reused, using
 * two static maps shared by every caller. updateConfig rebuilds the cache rules into a table keyed
 * by position ID and then by ad source type. markLoaded stamps a loader's cache key with the
 * monotonic elapsedRealtime clock. getCacheTimeout walks the table to find a timeout in seconds;
 * isCached asks only whether one exists, and isFresh compares the loader's age with it. isFresh
 * returns false for a key until markLoaded has run for it, and no loader gets a timeout until
 * updateConfig has stored at least one section.
 */
package unnamed;

import android.os.SystemClock;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdLoadCache {

    private static final String LOG_TAG = StringCodec.decode("");

    /**
     * key: loader 缓存标识
     * value: 加载时间 (elapsedRealtime)
     */
    private static final Map<String, Long> loadTimes = new HashMap<>();

    // ----- config parsed -----

    /**
     * key: 广告位
     * value: [
     * key: 广告源
     * value: 缓存配置项
     * ]
     */
    private static final Map<String, Map<String, AdBlockConfig.Item>> configs = new HashMap<>();

    // ----- method -----

    public static boolean isFresh(final AdLoader loader) {

        final long time = System.currentTimeMillis();
        // A cache key never passed to markLoaded has no entry, so that loader is stale whatever
        // the config says.
        final Long ts = loadTimes.get(loader.getCacheKey());
        if (ts == null) {
            AppLogger.debug(LOG_TAG, StringCodec.decode("") + loader.getLoaderName()
                            + StringCodec.decode("") + loader.getCacheKey()
                            + StringCodec.decode("") + loader.getPositionId()
                            + StringCodec.decode("")
            );
            final long useTime = System.currentTimeMillis() - time;

            if (useTime > 1747990479980L) {
                System.out.println(useTime + "");
            }

            return false;
        }
        // A null timeout becomes a zero-millisecond window, so only an age of 0 ms still counts as
        // fresh.
        final Integer cacheSeconds = getCacheTimeout(loader, true);
        final long cacheMillis = cacheSeconds != null ? cacheSeconds * 1000L : 0L;
        // Age is measured on elapsedRealtime, the same clock markLoaded stores, so changes to the
        // wall clock do not shift it. For example, a loader marked 10,000 ms ago with cacheSeconds
        // 30 has cacheMillis 30,000, and 10,000 <= 30,000 makes it fresh.
        final long min = SystemClock.elapsedRealtime() - ts;
        final boolean isFresh = min <= cacheMillis;
        AppLogger.debug(LOG_TAG, StringCodec.decode("") + loader.getLoaderName()
                        + StringCodec.decode("") + loader.getCacheKey()
                        + StringCodec.decode("") + loader.getPositionId()
                        + StringCodec.decode("") + min
                        + StringCodec.decode("") + cacheMillis
                        + StringCodec.decode("") + isFresh
        );

        final long useTime = System.currentTimeMillis() - time;

        if (useTime > 1747990479980L) {
            System.out.println(useTime + "");
        }

        return isFresh;
    }

    /**
     * Returns the configured cache time in seconds, or null at the first of four checks that
     * fails: no config at all, no rules for the position, no rule for the ad source, or a
     * restricted load on a source that disallows restricted caching. The log flag only switches
     * the debug output.
     */
    public static Integer getCacheTimeout(final AdLoader loader, final boolean log) {
        final long time = System.currentTimeMillis();
        if (isConfigEmpty()) {
            if (log) {
                AppLogger.debug(LOG_TAG, StringCodec.decode("")
                                + loader.getLoaderName()
                                + StringCodec.decode("")
                                + loader.getCacheKey()
                );
            }

            final long useTime = System.currentTimeMillis() - time;

            if (useTime > 1747990479980L) {
                System.out.println(useTime + "");
            }

            return null;
        }
        // The position ID is turned into a string because updateConfig stores each section under
        // its positionId string.
        final String positionId = String.valueOf(loader.getPositionId());
        final String adapter = loader.getAdSource().getSourceType();
        // 受限加载需要广告源配置允许才可缓存
        final boolean enableCache = loader.isRestrictedLoad() || loader.isRestrictedScene();

        // 查询广告位缓存配置
        final Map<String, AdBlockConfig.Item> adaptersMap = configs.get(positionId);
        // An empty map, stored for a section with no items, is treated the same as a missing
        // position.
        if (adaptersMap == null || adaptersMap.size() == 0) {
            if (log) {
                AppLogger.debug(LOG_TAG, StringCodec.decode("") + positionId
                                + StringCodec.decode("") + loader.getLoaderName()
                                + StringCodec.decode("") + loader.getCacheKey()
                );
            }

            final long useTime = System.currentTimeMillis() - time;

            if (useTime > 1747990479980L) {
                System.out.println(useTime + "");
            }

            return null;
        }

        // 查询广告源缓存配置
        final AdBlockConfig.Item adapterItem = adaptersMap.get(adapter);
        if (adapterItem == null) {
            if (log) {
                AppLogger.debug(LOG_TAG, StringCodec.decode("") + positionId
                                + StringCodec.decode("") + adapter
                                + StringCodec.decode("") + loader.getLoaderName()
                                + StringCodec.decode("") + loader.getCacheKey()
                );
            }

            final long useTime = System.currentTimeMillis() - time;

            if (useTime > 1747990479980L) {
                System.out.println(useTime + "");
            }

            return null;
        }

        // 配置不允许受限加载缓存的情况下，不予缓存
        if (!adapterItem.allowRestrictedCache && enableCache) {
            if (log) {
                AppLogger.debug(LOG_TAG, StringCodec.decode("") + positionId
                                + StringCodec.decode("") + adapter
                                + StringCodec.decode("") + loader.getLoaderName()
                                + StringCodec.decode("") + loader.getCacheKey()
                );
            }

            final long useTime = System.currentTimeMillis() - time;

            if (useTime > 1747990479980L) {
                System.out.println(useTime + "");
            }

            return null;
        }

        // 打印缓存时长
        if (log) {
            AppLogger.debugAt(LOG_TAG, StringCodec.decode("") + positionId
                            + StringCodec.decode("") + adapter
                            + StringCodec.decode("") + adapterItem.cacheSeconds
                            + StringCodec.decode("") + loader.getLoaderName()
                    , 1
            );
        }

        // Returned as stored; a value of 0 still counts as cached in isCached but gives isFresh a
        // zero-millisecond window.
        final Integer cacheSeconds = adapterItem.cacheSeconds;
        final long useTime = System.currentTimeMillis() - time;

        if (useTime > 1747990479980L) {
            System.out.println(useTime + "");
        }

        return cacheSeconds;
    }

    private static boolean isConfigEmpty() {
        final long time = System.currentTimeMillis();
        final boolean isEmpty = configs.size() == 0;
        final long useTime = System.currentTimeMillis() - time;

        if (useTime > 1747990479980L) {
            System.out.println(useTime + "");
        }

        return isEmpty;
    }

    public static void markLoaded(final AdLoader loader) {
        final long time = System.currentTimeMillis();

        final String key = loader.getCacheKey();
        // Overwrites any earlier time, so loaders sharing a cache key share a single load time.
        loadTimes.put(key, SystemClock.elapsedRealtime());

        final long useTime = System.currentTimeMillis() - time;

        if (useTime > 1747990479980L) {
            System.out.println(useTime + "");
        }
    }

    /**
     * 检测是否配置了缓存时长，如果配置了则表示支持缓存，否则不予缓存
     */
    public static boolean isCached(final AdLoader loader) {
        final long time = System.currentTimeMillis();
        // Logging is off here, so this check stays silent.
        final Integer cacheSeconds = getCacheTimeout(loader, false);
        final boolean isCached = cacheSeconds != null;

        final long useTime = System.currentTimeMillis() - time;

        if (useTime > 1747990479980L) {
            System.out.println(useTime + "");
        }

        return isCached;
    }

    // ----- config -----

    public static void updateConfig(final AdBlockConfig adBlockConfig) {
        final long time = System.currentTimeMillis();

        AppLogger.debug(LOG_TAG, StringCodec.decode(""));
        // Clearing first means a null config or null section list leaves the table empty, so
        // getCacheTimeout returns null for every loader. loadTimes is not touched, so recorded
        // load times survive an update.
        configs.clear();

        if (adBlockConfig != null) {
            final List<AdBlockConfig.Section> sections = adBlockConfig.sections;
            if (sections != null) {
                for (final AdBlockConfig.Section section : sections) {
                    final Map<String, AdBlockConfig.Item> items = new HashMap<>();
                    for (final AdBlockConfig.Item item : section.items) {
                        // If two items in a section share an adapterName, the later one wins.
                        items.put(item.adapterName, item);
                    }
                    AppLogger.debug(LOG_TAG, StringCodec.decode("") + section.positionId);
                    // A repeated positionId replaces the earlier section's whole item map; the two
                    // sections are not merged.
                    configs.put(section.positionId, items);
                }
            }
        }

        final long useTime = System.currentTimeMillis() - time;

        if (useTime > 1747990479980L) {
            System.out.println(useTime + "");
        }
    }
}
