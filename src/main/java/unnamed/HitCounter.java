/*
 * Keeps daily show tallies for ad positions, ad types and ad sources in one shared instance,
 * backed by three records that PositionConfigCache loads and saves. Each record is loaded lazily
 * on first use. When a record's creation time falls on a different day than now, its daily maps
 * are replaced with empty ones and its creation time is reset, so daily counts start from zero
 * while the all-time type map is kept. count and recordLoad are the writers: each reads a map
 * entry, adds one and saves the whole record back. The getters only read, and return 0 for an
 * absent key.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.PositionConfigCache.PositionShowCountRecord;
import unnamed.PositionConfigCache.SourceShowCountRecord;
import unnamed.PositionConfigCache.TypeShowCountRecord;

public class HitCounter {
    /**
     * Position record cached after the first load; its map holds today's counts keyed by the name
     * given to count.
     */
    private PositionShowCountRecord clickStats = null;
    /**
     * Type record cached after the first load, holding today's, today's filtered and all-time
     * counts per ad type.
     */
    private TypeShowCountRecord intStats;
    /**
     * Source record cached after the first load, with today's counts per source name plus one
     * aggregate key.
     */
    private SourceShowCountRecord stringStats;
    /**
     * 广告位展示数量
     *
     * @return 广告位展示数量
     */
    @NonNull
    private ConcurrentHashMap<String, Integer> getCounts() {
        // Lazily loads the position record, rolls it over to a new day if needed and returns its
        // live map, so a caller that changes the map must save clickStats for the change to
        // persist.
        long startTime = System.currentTimeMillis();
        try {
            if (clickStats == null) {
                clickStats = PositionConfigCache.loadPositionShowCountRecord();
            }
            long creationTime = clickStats.creationTime;
            long nowTime = System.currentTimeMillis();

            // A record created on an earlier day is emptied in memory only; the reset reaches
            // storage with the next save, which count performs.
            if (!ClockUtils.isSameDay(nowTime, creationTime)) {
                // 跨天重置
                clickStats.creationTime = System.currentTimeMillis();
                clickStats.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
                AppLogger.info(StringCodec.decode(""), StringCodec.decode(""));
            }
            // Guards against a record whose map is null, so the @NonNull result holds for every
            // caller.
            if (clickStats.adPositionCurrentShowCountMap == null) {
                clickStats.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
            }
            return clickStats.adPositionCurrentShowCountMap;
        } finally {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            // Elapsed time is printed only when it exceeds this fixed threshold; the returned
            // value and any exception pass through the finally block unchanged.
            if (elapsed > 1747990479979L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Returns the single instance held by HitCounterHolder, so all callers share the same cached
     * records and maps.
     */
    public static HitCounter getInstance() {
        long startTime = System.currentTimeMillis();
        try {
            return HitCounterHolder.get();
        } finally {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1747990479979L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Private so that only HitCounterHolder creates an instance.
     */
    private HitCounter() {
    }

    /**
     * Adds one to today's count for the given name in the position map and saves the position
     * record; a null name is ignored. For example, a map holding 2 for a name ends with 3, and an
     * absent name starts at 1.
     */
    public void count(String adSourceName) {
        long startTime = System.currentTimeMillis();
        try {
            if (null == adSourceName) return;
            ConcurrentHashMap<String, Integer> counts = getCounts();
            int count = 1;
            // An absent key or a null value both leave count at 1.
            if (!counts.isEmpty() && counts.containsKey(adSourceName)) {
                Integer prevCount = counts.get(adSourceName);
                if (null != prevCount) {
                    count = prevCount + 1;
                }
            }
            counts.put(adSourceName, count);
            AppLogger.info(StringCodec.decode(""), adSourceName + StringCodec.decode("") + count);
            // Saves the whole position record, which also persists any day reset made in
            // getCounts.
            PositionConfigCache.savePositionShowCountRecord(clickStats);
        } finally {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1747990479979L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Reads today's source map through getKeyCount for a fixed key from StringCodec, returning 0
     * if the key is absent.
     */
    public int getDefaultCount() {
        long startTime = System.currentTimeMillis();
        try {
            return getKeyCount(StringCodec.decode(""));
        } finally {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1747990479979L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Builds one entry per position with a non-null count: the id, a separator from StringCodec,
     * the count and two line breaks. An empty map gives an empty string.
     */
    public String dump() {
        long startTime = System.currentTimeMillis();
        try {
            StringBuilder result = new StringBuilder();
            ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap = getCounts();
            Set<String> keys = adPositionCurrentShowCountMap.keySet();
            // Iterating a ConcurrentHashMap key set does not throw on concurrent changes, and get
            // can return null for a key removed in the meantime, hence the null check.
            for (String positionId : keys) {
                Integer count = adPositionCurrentShowCountMap.get(positionId);
                if (count != null) {
                    result.append(positionId);
                    result.append(StringCodec.decode(""));
                    result.append(count);
                    result.append("\n");
                    result.append("\n");
                }
            }
            return result.toString();
        } finally {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1747990479979L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Returns the all-time count for an ad type from totalTypeShowCountMap, which the day reset in
     * loadIntStats leaves intact; 0 if absent.
     */
    public int getIntCount(int key) {
        long startTime = System.currentTimeMillis();
        try {
            ConcurrentHashMap<Integer, Integer> adTypeShowCountMap = loadIntStats().totalTypeShowCountMap;
            if (!adTypeShowCountMap.isEmpty() && adTypeShowCountMap.containsKey(key)) {
                Integer count = adTypeShowCountMap.get(key);
                if (null != count) {
                    return count;
                }
            }
            return 0;
        } finally {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1747990479979L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Returns today's count for an ad type from the filtered map, which recordLoad skips for loads
     * whose source name matches the excluded one; 0 if absent.
     */
    public int getIntTally(int key) {
        long startTime = System.currentTimeMillis();
        try {
            ConcurrentHashMap<Integer, Integer> filteredTypeShowCountMap = loadIntStats().todayTypeShowCountMapExcludeBingomobi;
            if (!filteredTypeShowCountMap.isEmpty() && filteredTypeShowCountMap.containsKey(key)) {
                Integer count = filteredTypeShowCountMap.get(key);
                if (null != count) {
                    return count;
                }
            }
            return 0;
        } finally {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1747990479979L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Returns today's count recorded by count for a name, read from the position map after any day
     * reset; 0 if absent.
     */
    public int getCount(String adSourceName) {
        long startTime = System.currentTimeMillis();
        try {
            ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap = getCounts();
            if (!adPositionCurrentShowCountMap.isEmpty() && adPositionCurrentShowCountMap.containsKey(adSourceName)) {
                Integer count = adPositionCurrentShowCountMap.get(adSourceName);
                if (null != count) {
                    return count;
                }
            }
            return 0;
        } finally {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1747990479979L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Returns today's count for a key in the source map that recordLoad fills, read after any day
     * reset; 0 if absent.
     */
    public int getKeyCount(String key) {
        long startTime = System.currentTimeMillis();
        try {
            ConcurrentHashMap<String, Integer> stringStats = loadStringStats().todaySourcesShowCountMap;
            if (!stringStats.isEmpty() && stringStats.containsKey(key)) {
                Integer count = stringStats.get(key);
                if (null != count) {
                    return count;
                }
            }
            return 0;
        } finally {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1747990479979L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Records one load of the given loader. The type counts are handled first and saved with the
     * type record. Then, if the loader has a source, the per-source and aggregate counts are
     * handled and saved with the source record. Each counter becomes its old value plus one, or 1
     * when the key is absent.
     */
    public void recordLoad(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        try {
            int type = adLoader.getAdType();
            TypeShowCountRecord stats = loadIntStats();
            ConcurrentHashMap<Integer, Integer> adTypeShowCountMap = stats.todayTypeShowCountMap;
            ConcurrentHashMap<Integer, Integer> filteredTypeShowCountMap = stats.todayTypeShowCountMapExcludeBingomobi;
            int todayHits = 1;
            int filteredHits = 1;
            if (!adTypeShowCountMap.isEmpty() && adTypeShowCountMap.containsKey(type)) {
                Integer count = adTypeShowCountMap.get(type);
                if (null != count) {
                    todayHits = count + 1;
                }
            }
            adTypeShowCountMap.put(type, todayHits);

            // The filtered map counts a type when the loader has no source or its source name
            // differs from a fixed name from StringCodec. The null source is checked first, so
            // getSourceName is never called on null.
            if (adLoader.getAdSource() == null || !StringCodec.decode("").equals(adLoader.getAdSource().getSourceName())) {
                // counted only for sources other than the excluded one
                if (!filteredTypeShowCountMap.isEmpty() && filteredTypeShowCountMap.containsKey(type)) {
                    Integer count = filteredTypeShowCountMap.get(type);
                    if (null != count) {
                        filteredHits = count + 1;
                    }
                }
                filteredTypeShowCountMap.put(type, filteredHits);
            }

            // The day reset does not clear the all-time map, so totalHits keeps growing across
            // days. For example, 5 yesterday plus one load today gives 6, while todayHits gives 1.
            ConcurrentHashMap<Integer, Integer> adTypeAll = stats.totalTypeShowCountMap;
            int totalHits = 1;
            if (!adTypeAll.isEmpty() && adTypeAll.containsKey(type)) {
                Integer count = adTypeAll.get(type);
                if (null != count) {
                    totalHits = count + 1;
                }
            }
            adTypeAll.put(type, totalHits);
            AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + type + StringCodec.decode("") + todayHits);
            AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + type + StringCodec.decode("") + totalHits);
            // Type counts are saved before the source check below, so a loader without a source is
            // still counted by type.
            PositionConfigCache.saveTypeShowCountRecord(stats);

            AdRequestParams adRequestParams = adLoader.getAdSource();
            // Without a source, only the type counts are recorded and the source record is left
            // untouched.
            if (null == adRequestParams) return;
            String adSourceName = adRequestParams.getSourceName();
            SourceShowCountRecord stringStats = loadStringStats();
            ConcurrentHashMap<String, Integer> todaySourcesShowCountMap = stringStats.todaySourcesShowCountMap;
            int todaySourceShowCount = 1;
            int todayShowCount = 1;
            // Both counters start at 1, so on an empty map the aggregate and the source each get
            // 1. Otherwise each present non-null value is incremented on its own.
            if (!todaySourcesShowCountMap.isEmpty()) {
                if (todaySourcesShowCountMap.containsKey(adSourceName)) {
                    Integer count = todaySourcesShowCountMap.get(adSourceName);
                    if (null != count) {
                        todaySourceShowCount = count + 1;
                    }
                }
                if (todaySourcesShowCountMap.containsKey(StringCodec.decode(""))) {
                    Integer count = todaySourcesShowCountMap.get(StringCodec.decode(""));
                    if (null != count) {
                        todayShowCount = count + 1;
                    }
                }
            }
            // The aggregate key is written first and goes up on every load that has a source,
            // whatever the source's name.
            todaySourcesShowCountMap.put(StringCodec.decode(""), todayShowCount);
            todaySourcesShowCountMap.put(adSourceName, todaySourceShowCount);
            AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + todayShowCount);
            AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + adSourceName + StringCodec.decode("") + todaySourceShowCount);
            PositionConfigCache.saveSourceShowCountRecord(stringStats);
        } finally {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1747990479979L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Returns today's count for an ad type over all sources, unlike getIntTally, which reads the
     * filtered map; 0 if absent.
     */
    public int getIntHits(int adType) {
        long startTime = System.currentTimeMillis();
        try {
            ConcurrentHashMap<Integer, Integer> adTypeShowCountMap = loadIntStats().todayTypeShowCountMap;
            if (!adTypeShowCountMap.isEmpty() && adTypeShowCountMap.containsKey(adType)) {
                Integer count = adTypeShowCountMap.get(adType);
                if (null != count) {
                    return count;
                }
            }
            return 0;
        } finally {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1747990479979L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Loads the source record on first use and resets its daily map and creation time when the
     * stored day differs from today. As in getCounts, the reset stays in memory until recordLoad
     * saves the record.
     */
    private SourceShowCountRecord loadStringStats() {
        long startTime = System.currentTimeMillis();
        try {
            if (stringStats == null) {
                stringStats = PositionConfigCache.loadSourceShowCountRecordFromStore();
            }

            long creationTime = stringStats.creationTime;
            long nowTime = System.currentTimeMillis();

            if (!ClockUtils.isSameDay(nowTime, creationTime)) {
                // 跨天重置
                stringStats.creationTime = System.currentTimeMillis();
                stringStats.todaySourcesShowCountMap = new ConcurrentHashMap<>();
                AppLogger.info(StringCodec.decode(""), StringCodec.decode(""));
            }

            return stringStats;
        } finally {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1747990479979L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * Loads the type record on first use through loadSourceShowCountRecord. On a new day it clears
     * the today and filtered maps but keeps totalTypeShowCountMap, which is why getIntCount spans
     * days.
     */
    private TypeShowCountRecord loadIntStats() {
        long startTime = System.currentTimeMillis();
        try {
            if (intStats == null) {
                intStats = PositionConfigCache.loadSourceShowCountRecord();
            }

            long creationTime = intStats.creationTime;
            long nowTime = System.currentTimeMillis();

            if (!ClockUtils.isSameDay(nowTime, creationTime)) {
                // 跨天重置
                intStats.creationTime = System.currentTimeMillis();
                intStats.todayTypeShowCountMap = new ConcurrentHashMap<>();
                intStats.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
                AppLogger.info(StringCodec.decode(""), StringCodec.decode(""));
            }

            return intStats;
        } finally {
            long endTime = System.currentTimeMillis();
            long elapsed = endTime - startTime;
            if (elapsed > 1747990479979L) {
                System.out.println(elapsed + "");
            }
        }
    }

    /**
     * 广告获取次数静态内部类
     */
    public static class HitCounterHolder {
        /**
         * Created once by the JVM when the holder class is first initialized, which happens on the
         * first call to get.
         */
        private static final HitCounter INSTANCE = new HitCounter();

        private HitCounterHolder() {
        }

        /**
         * Returns the same instance on every call.
         */
        public static HitCounter get() {
            long startTime = System.currentTimeMillis();
            try {
                return INSTANCE;
            } finally {
                long endTime = System.currentTimeMillis();
                long elapsed = endTime - startTime;
                if (elapsed > 1747990479979L) {
                    System.out.println(elapsed + "");
                }
            }
        }
    }
}
