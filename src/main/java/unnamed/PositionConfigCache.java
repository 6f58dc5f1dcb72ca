/*
 * Stores ad-position configuration, block and high-eCPM settings, and show-count records, each
 * serialized to JSON with fastjson and kept in MMKV key-value stores. Position configs are looked
 * up in three places in turn: a 20-entry LRU in memory, the per-position MMKV store, and a plain
 * in-memory map that is never persisted. The block and high-eCPM configs are kept in volatile
 * static fields after the first successful read or save, so later reads skip the store. Several
 * saves run the store write on a TaskRunner thread, and most loaders report unparsable JSON
 * through StatsReporter while swallowing write failures.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.LruCache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONField;
import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.config.AdSourceIDConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PositionConfigCache {

    /**
     * MMKV instance id for per-position config JSON, where the position id itself is the key
     * inside that store.
     */
    private static final String positionCacheId = StringCodec.decode("");
    /**
     * MMKV instance id shared by the show-count records, the block config, the high-eCPM config,
     * the ad source config and the last save time, each under its own key below.
     */
    private static final String mainStoreId = StringCodec.decode("");
    private static final String typeShowCountKey = StringCodec.decode("");
    private static final String lastSaveTimeKey = StringCodec.decode("");
    /**
     * Used by loadExtraMap and saveExtraMap both as the MMKV instance id and as the key within
     * that instance, so the extra map lives in a store of its own.
     */
    private static final String showCountStoreKey = StringCodec.decode("");
    private static final String adSourceConfigKey = StringCodec.decode("");
    private static final String highEcpmConfigKey = StringCodec.decode("");
    private static final String positionShowCountKey = StringCodec.decode("");

    /**
     * The first key holds the JSON of a TypeShowCountRecord and the second the JSON of a
     * SourceShowCountRecord, as the load and save methods below read and write them.
     */
    private static final String typeShowCountRecordStoreKey = StringCodec.decode("");
    private static final String typeShowCountRecordKey = StringCodec.decode("");
    public static final String sharedConfigKey = StringCodec.decode("");

    /**
     * Stays null until ensureDeviceId runs, after which it holds the value from
     * StatsReporter.getSdkVersion().
     */
    private static String deviceId;
    /**
     * Only grows: this class adds ids through addBlockedPosition and never removes them, and
     * nothing is persisted, so the set is empty again after a process restart.
     */
    private static final Set<String> blockedPositions = new HashSet<>();
    /**
     * Filled by cachePositionBean and cleared per id by resetPositionConfig; getPositionConfig
     * consults it only after both the LRU and the MMKV store miss.
     */
    private static final Map<String, PositionConfigBean> positionBeanMap = new HashMap<>();
    /**
     * Set by saveTypeShowCountCache and by a successful parse in getTypeShowCountCache; once it is
     * non-null, both getTypeShowCountCache and readAdBlockConfig return it without touching the
     * store.
     */
    private static volatile AdBlockConfig adBlockConfigCache = null;
    /**
     * Filled by saveHighEcpmConfig or the first non-null parse in getHighEcpmConfig, and never
     * cleared in this class.
     */
    private static volatile HighEcpmPositionConfigBean highEcpmBeanCache = null;
    /**
     * Holds at most 20 positions; evicting an entry drops only the memory copy, because
     * loadPositionConfig can still reload it from the positionCacheId store.
     */
    private static volatile LruCache<String, PositionConfigBean> positionLruCache = new LruCache<>(20);

    /**
     * Fetches the value only when deviceId is null or empty, so repeated calls keep the first
     * non-empty value and only log.
     */
    private static void initDeviceId() {
        long start = System.currentTimeMillis();

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = StatsReporter.getSdkVersion();
            AppLogger.infoAt(StringCodec.decode(""), StringCodec.decode("") + deviceId, 2);
        } else {
            AppLogger.infoAt(StringCodec.decode(""), StringCodec.decode(""), 2);
        }


        long cost = System.currentTimeMillis() - start;
        // The elapsed milliseconds are printed only when they exceed this fixed constant; the same
        // check ends almost every method and background task below.
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

    }

    /**
     * Public entry point that makes sure deviceId is filled before getDeviceId is used.
     */
    public static void ensureDeviceId() {
        long start = System.currentTimeMillis();

        initDeviceId();

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

    }

    /**
     * Returns whatever initDeviceId stored, which is null if ensureDeviceId has not run yet.
     */
    public static String getDeviceId() {
        long start = System.currentTimeMillis();
        String result = deviceId;
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

        return result;
    }

    /**
     * The persisted or LRU copy wins over a bean put with cachePositionBean for the same id,
     * because loadPositionConfig is tried first; the result is null when all three sources miss.
     */
    public static PositionConfigBean getPositionConfig(String posId) {
        long start = System.currentTimeMillis();

        PositionConfigBean config = loadPositionConfig(posId);
        if (config != null) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747990479997L) {
                System.out.println(cost + "");
            }
            return config;
        }

        // Reached only when neither the LRU nor the MMKV store holds this id.
        config = positionBeanMap.get(posId);
        if (config != null) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747990479997L) {
                System.out.println(cost + "");
            }
            return config;
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

        return config;
    }

    /**
     * Returns null when there is no config or when the config carries a non-empty limitStg. For
     * example, a bean with limitStg "x" and stgId "s1" yields null, while one with limitStg null
     * or "" yields "s1".
     */
    public static String getStgId(String posID) {
        long start = System.currentTimeMillis();
        PositionConfigBean bean = loadPositionConfig(posID);

        if (bean == null || !TextUtils.isEmpty(bean.getLimitStg())) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747990479997L) {
                System.out.println(cost + "");
            }
            return null;
        }
        String stgId = bean.getStgId();
        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

        return stgId;
    }

    public static Catalog getAdConfig() {
        long start = System.currentTimeMillis();

        Catalog catalog = AdConfigRepository.loadAdConfig();

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

        return catalog;
    }

    public static void saveAdConfig(Catalog catalog) {
        long start = System.currentTimeMillis();

        AdConfigRepository.saveCatalog(catalog);

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

    }

    /**
     * The LRU is updated on the calling thread, so loadPositionConfig returns pos right away even
     * before the background write finishes.
     */
    public static void savePositionConfig(String posId, PositionConfigBean pos) {
        long start = System.currentTimeMillis();

        positionLruCache.put(posId, pos);

        TaskRunner.execute(() -> {
            long startInner = System.currentTimeMillis();

            try {
                MMKV mmkv = MmkvProvider.getMmkv(positionCacheId);
                // Serialized on the worker thread, so the stored JSON reflects pos as it is when
                // the task runs, including any changes made after this call returned.
                String json = JSON.toJSONString(pos);
                AppLogger.debugAt(StringCodec.decode(""), StringCodec.decode("") + json, 2);
                mmkv.encode(posId, json);
            } catch (Exception e) {
            }

            long costInner = System.currentTimeMillis() - startInner;
            if (costInner > 1747990479997L) {
                System.out.println(costInner + "");
            }

        });

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

    }

    /** forgets the in-memory config of a position before a new one is taken in */
    public static void resetPositionConfig(String posId) {
        positionBeanMap.remove(posId);
    }

    /**
     * Memory only: the bean is neither written to MMKV nor placed in the LRU, so getPositionConfig
     * falls back to it only when no persisted config exists.
     */
    public static void cachePositionBean(String posId, PositionConfigBean bean) {
        long start = System.currentTimeMillis();

        positionBeanMap.put(posId, bean);

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

    }

    /**
     * Reads the TypeShowCountRecord stored under typeShowCountRecordStoreKey and never returns
     * null, so callers can always put counts into its three maps without checks.
     */
    public static TypeShowCountRecord loadSourceShowCountRecord() {
        // 读取缓存
        long start = System.currentTimeMillis();

        TypeShowCountRecord record = null;
        String json = null;
        try {
            json = MmkvProvider.getMmkv(mainStoreId).decodeString(typeShowCountRecordStoreKey);
            // A missing or unparsable value ends with record still null, which leads to the fresh
            // default built below.
            record = JSON.parseObject(json, TypeShowCountRecord.class);
        } catch (Exception e) {
            // The raw JSON goes into the report so a malformed stored value can be inspected
            // later; record stays null here.
            ErrorLogEntry entry = new ErrorLogEntry();
            entry.rawValue = json;
            entry.tag = StringCodec.decode("");
            StatsReporter.reportObject(entry);
        }
        if (record == null) {
            record = new TypeShowCountRecord();
            // Only a fresh record gets the current time, while a parsed record keeps the
            // creationTime it was stored with.
            record.creationTime = System.currentTimeMillis();
            record.todayTypeShowCountMap = new ConcurrentHashMap<>();
            record.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
            record.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        // A stored JSON that lacks one of the maps still parses, so each map is filled in
        // separately here rather than only for a fresh record.
        if (record.todayTypeShowCountMap == null) {
            record.todayTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (record.totalTypeShowCountMap == null) {
            record.totalTypeShowCountMap = new ConcurrentHashMap<>();
        }
        if (record.todayTypeShowCountMapExcludeBingomobi == null) {
            record.todayTypeShowCountMapExcludeBingomobi = new ConcurrentHashMap<>();
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

        return record;
    }

    /**
     * Writes to typeShowCountRecordKey, the key loadSourceShowCountRecordFromStore reads, on a
     * TaskRunner thread; the JSON captures the record as it is when the task runs.
     */
    public static void saveSourceShowCountRecord(SourceShowCountRecord record) {
        long start = System.currentTimeMillis();

        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                long startInner = System.currentTimeMillis();

                try {
                    MmkvProvider.getMmkv(mainStoreId).encode(typeShowCountRecordKey, JSON.toJSONString(record));
                } catch (Exception e) {
                }

                long costInner = System.currentTimeMillis() - startInner;
                if (costInner > 1747990479997L) {
                    System.out.println(costInner + "");
                }

            }
        });

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

    }

    /**
     * Never returns null: a missing or unparsable value gives a fresh record stamped with the
     * current time and an empty map, and a parsed record missing its map gets an empty one.
     */
    public static SourceShowCountRecord loadSourceShowCountRecordFromStore() {
        long start = System.currentTimeMillis();

        SourceShowCountRecord record = null;
        String json = null;
        try {
            json = MmkvProvider.getMmkv(mainStoreId).decodeString(typeShowCountRecordKey);
            record = JSON.parseObject(json, SourceShowCountRecord.class);
        } catch (Exception e) {
            ErrorLogEntry entry = new ErrorLogEntry();
            entry.rawValue = json;
            entry.tag = StringCodec.decode("");
            StatsReporter.reportObject(entry);
        }
        if (record == null) {
            record = new SourceShowCountRecord();
            record.creationTime = System.currentTimeMillis();
            record.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }
        if (record.todaySourcesShowCountMap == null) {
            record.todaySourcesShowCountMap = new ConcurrentHashMap<>();
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

        return record;
    }

    /**
     * Writes in the background to typeShowCountRecordStoreKey, which loadSourceShowCountRecord
     * reads back; write failures are dropped without a report.
     */
    public static void saveTypeShowCountRecord(TypeShowCountRecord record) {
        long start = System.currentTimeMillis();

        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                long startInner = System.currentTimeMillis();

                try {
                    MmkvProvider.getMmkv(mainStoreId).encode(typeShowCountRecordStoreKey, JSON.toJSONString(record));
                } catch (Exception e) {
                }

                long costInner = System.currentTimeMillis() - startInner;
                if (costInner > 1747990479997L) {
                    System.out.println(costInner + "");
                }

            }
        });

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

    }

    /**
     * Checks the LRU first and falls back to the positionCacheId store. For example, the first
     * call for "p1" parses the stored JSON and caches it, and a second call returns that same
     * instance from the LRU. When no value is stored, it returns null without a report; a parse
     * failure is reported with the id and raw JSON and also returns null.
     */
    public static PositionConfigBean loadPositionConfig(String posId) {
        long start = System.currentTimeMillis();

        PositionConfigBean bean = positionLruCache.get(posId);
        if (bean == null) {
            String json = null;
            try {
                json = MmkvProvider.getMmkv(positionCacheId).decodeString(posId, null);
                // An absent key is the normal empty case, so it returns early and skips the error
                // report.
                if (json == null) {
                    long cost = System.currentTimeMillis() - start;
                    if (cost > 1747990479997L) {
                        System.out.println(cost + "");
                    }
                    return null;
                }
                bean = JSON.parseObject(json, PositionConfigBean.class);
            } catch (Exception e) {
                ErrorLogEntry entry = new ErrorLogEntry();
                entry.key = posId;
                entry.rawValue = json;
                entry.tag = StringCodec.decode("");
                StatsReporter.reportObject(entry);
            }
        }
        // Also runs on LRU hits, so a bean placed by savePositionConfig is itself marked as coming
        // from cache and stamped with this id on its next load. The put refreshes its recency in
        // the LRU.
        if (bean != null) {
            bean.setConfigFromCache(true);
            bean.setAdPosId(posId);
            positionLruCache.put(posId, bean);
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

        return bean;
    }

    /**
     * Unlike the other record loaders, an empty string is treated the same as a missing value and
     * is not parsed, and the result is never null.
     */
    @NonNull
    public static PositionShowCountRecord loadPositionShowCountRecord() {
        long start = System.currentTimeMillis();

        PositionShowCountRecord record = null;
        String json = null;
        try {
            json = MmkvProvider.getMmkv(mainStoreId).decodeString(positionShowCountKey);
            if (!TextUtils.isEmpty(json)) {
                record = JSON.parseObject(json, PositionShowCountRecord.class);
            }
        } catch (Exception e) {
            ErrorLogEntry entry = new ErrorLogEntry();
            entry.rawValue = json;
            entry.tag = StringCodec.decode("");
            StatsReporter.reportObject(entry);
        }
        if (record == null) {
            record = new PositionShowCountRecord();
            record.creationTime = System.currentTimeMillis();
            record.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }
        if (record.adPositionCurrentShowCountMap == null) {
            record.adPositionCurrentShowCountMap = new ConcurrentHashMap<>();
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

        return record;
    }

    /**
     * Background write to positionShowCountKey, read back by loadPositionShowCountRecord; failures
     * are dropped.
     */
    public static void savePositionShowCountRecord(PositionShowCountRecord record) {
        long start = System.currentTimeMillis();

        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                long startInner = System.currentTimeMillis();

                try {
                    MmkvProvider.getMmkv(mainStoreId).encode(positionShowCountKey, JSON.toJSONString(record));
                } catch (Exception e) {
                }

                long costInner = System.currentTimeMillis() - startInner;
                if (costInner > 1747990479997L) {
                    System.out.println(costInner + "");
                }

            }
        });

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

    }

    /**
     * No default is built here, so a parse failure returns null and callers must handle a null
     * map.
     */
    public static Map<String, String> loadExtraMap() {
        long start = System.currentTimeMillis();

        Map<String, String> map = null;
        String json = null;
        try {
            json = MmkvProvider.getMmkv(showCountStoreKey).decodeString(showCountStoreKey, null);
            map = JSON.parseObject(json, new TypeReference<HashMap<String, String>>() {
            });
        } catch (Exception e) {
            ErrorLogEntry entry = new ErrorLogEntry();
            entry.rawValue = json;
            entry.tag = StringCodec.decode("");
            StatsReporter.reportObject(entry);
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }


        return map;
    }

    /**
     * Runs synchronously on the caller's thread, unlike the record saves, and drops any failure.
     */
    public static void saveExtraMap(Map<String, String> map) {
        long start = System.currentTimeMillis();

        try {
            MmkvProvider.getMmkv(showCountStoreKey).encode(showCountStoreKey, JSON.toJSONString(map));
        } catch (Exception e) {
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

    }

    /**
     * Null or empty input is ignored, so the previous value stays. The input is decrypted with
     * EncryptedJsonUtils before it is stored, so adSourceConfigKey holds the decrypted text that
     * loadAdSourceIdConfigs parses. A decrypt failure leaves the old value without a report.
     */
    public static void saveSourceConfigJson(String json) {
        long start = System.currentTimeMillis();

        if (!TextUtils.isEmpty(json)) {
            try {
                MMKV mainStore = MmkvProvider.getMmkv(mainStoreId);
                String raw = EncryptedJsonUtils.decryptString(json);
                mainStore.encode(adSourceConfigKey, raw);
            } catch (Exception e) {
            }
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

    }

    /**
     * A parsed null is also assigned to the cache, which leaves it null, so the store is read
     * again on the next call until a real config is found or saved.
     */
    public static HighEcpmPositionConfigBean getHighEcpmConfig() {
        long start = System.currentTimeMillis();

        HighEcpmPositionConfigBean ecpmConfig;
        if (highEcpmBeanCache != null) {
            ecpmConfig = highEcpmBeanCache;
        } else {
            String cfgJson = null;
            try {
                cfgJson = MmkvProvider.getMmkv(mainStoreId).decodeString(highEcpmConfigKey, null);
                ecpmConfig = JSON.parseObject(cfgJson, HighEcpmPositionConfigBean.class);
                highEcpmBeanCache = ecpmConfig;
            } catch (Exception e) {
                ecpmConfig = null;
                ErrorLogEntry entry = new ErrorLogEntry();
                entry.rawValue = cfgJson;
                entry.tag = StringCodec.decode("");
                StatsReporter.reportObject(entry);
            }
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

        return ecpmConfig;
    }

    /**
     * The try only covers scheduling the task and updating the cache; exceptions thrown later
     * inside the tasks are not caught here. Serialization runs on a TaskRunner thread, and the
     * encode is handed to ThreadUtil.runNow.
     */
    public static void saveHighEcpmConfig(HighEcpmPositionConfigBean config) {
        long start = System.currentTimeMillis();

        try {
            TaskRunner.execute(new Runnable() {
                @Override
                public void run() {
                    long startInner = System.currentTimeMillis();

                    final String json = JSON.toJSONString(config);
                    ThreadUtil.runNow(new Runnable() {
                        @Override
                        public void run() {
                            long startInnerInner = System.currentTimeMillis();

                            MmkvProvider.getMmkv(mainStoreId).encode(highEcpmConfigKey, json);

                            long costInnerInner = System.currentTimeMillis() - startInnerInner;
                            if (costInnerInner > 1747990479997L) {
                                System.out.println(costInnerInner + "");
                            }

                        }
                    });

                    long costInner = System.currentTimeMillis() - startInner;
                    if (costInner > 1747990479997L) {
                        System.out.println(costInner + "");
                    }
                }
            });
            // Set right after scheduling, so getHighEcpmConfig returns the new config before it
            // reaches the store; if scheduling throws, the cache keeps its old value.
            highEcpmBeanCache = config;
        } catch (Exception e) {
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

    }


    public static void saveAdConfigSnapshot(Catalog.Chapter snapshot) {
        long start = System.currentTimeMillis();

        AdConfigRepository.saveAdConfig(snapshot);

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

    }

    public static void clearAdConfigSnapshot(Catalog.Chapter snapshot) {
        long start = System.currentTimeMillis();

        AdConfigRepository.clearAdConfig(snapshot);

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

    }

    /**
     * MMKV's decodeLong gives 0 for an absent key, so 0 means saveTypeShowCountCache has never
     * stored a config.
     */
    public static long getLastSaveTime() {
        long start = System.currentTimeMillis();

        long time = MmkvProvider.getMmkv(mainStoreId).decodeLong(lastSaveTimeKey);

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

        return time;
    }

    /**
     * Configs that are null or have a null or empty strategies list are ignored, so neither the
     * stored config nor the memory copy is ever replaced by one without strategies. For example, a
     * config with two strategies is stored, and the last save time becomes now.
     */
    public static void saveTypeShowCountCache(AdBlockConfig blockConfig) {
        long start = System.currentTimeMillis();

        if (blockConfig == null) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747990479997L) {
                System.out.println(cost + "");
            }
            return;
        }
        if (blockConfig.strategies == null) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747990479997L) {
                System.out.println(cost + "");
            }
            return;
        }
        if (blockConfig.strategies.isEmpty()) {
            long cost = System.currentTimeMillis() - start;
            if (cost > 1747990479997L) {
                System.out.println(cost + "");
            }
            return;
        }

        try {
            MMKV store = MmkvProvider.getMmkv(mainStoreId);
            String json = JSON.toJSONString(blockConfig);
            // Assigned before the encodes, so if an encode throws, the memory copy is still the
            // new config while the store may keep the old one.
            adBlockConfigCache = blockConfig;
            store.encode(typeShowCountKey, json);
            // Written only after the config itself, so a time is recorded only when the config
            // encode did not throw.
            store.encode(lastSaveTimeKey, System.currentTimeMillis());
        } catch (Exception e) {
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

    }

    /*
    Unlike getTypeShowCountCache, the parsed config is not kept in memory
    and parse failures are only logged in debug mode.
     */
    public static AdBlockConfig readAdBlockConfig() {
        // Shares adBlockConfigCache with getTypeShowCountCache, so after either that getter or
        // saveTypeShowCountCache has filled it, this returns the same instance.
        long start = System.currentTimeMillis();

        AdBlockConfig config = null;
        if (adBlockConfigCache != null) {
            config = adBlockConfigCache;
        } else {
            try {
                config = JSON.parseObject(MmkvProvider.getMmkv(mainStoreId)
                        .decodeString(typeShowCountKey, null), AdBlockConfig.class);
            } catch (Exception e) {
                if (AppLogger.isDebugMode()) {
                    e.printStackTrace();
                    AppLogger.error(StringCodec.decode(""),
                            StringCodec.decode("") + e.getMessage());
                }
            }
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

        return config;
    }

    /**
     * Caches only when the parse gives a non-null config; otherwise the cache stays null and the
     * store is read again next time. Parse failures are reported with the raw JSON.
     */
    public static AdBlockConfig getTypeShowCountCache() {
        long start = System.currentTimeMillis();

        AdBlockConfig config;
        if (adBlockConfigCache != null) {
            config = adBlockConfigCache;
        } else {
            String json = null;
            try {
                json = MmkvProvider.getMmkv(mainStoreId).decodeString(typeShowCountKey, null);
                config = JSON.parseObject(json, AdBlockConfig.class);
                adBlockConfigCache = config;
            } catch (Exception e) {
                config = null;
                ErrorLogEntry entry = new ErrorLogEntry();
                entry.rawValue = json;
                entry.tag = StringCodec.decode("");
                StatsReporter.reportObject(entry);
            }
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

        return config;
    }

    /**
     * Writes only the MMKV store and leaves the LRU alone, so an LRU entry already held for posId
     * keeps being returned by loadPositionConfig until it is replaced or evicted.
     */
    public static void savePositionConfigThen(String posId, PositionConfigBean pos, Runnable runnable) {
        long start = System.currentTimeMillis();

        ThreadUtil.submitTask(new Runnable() {
            @Override
            public void run() {
                long startInner = System.currentTimeMillis();

                try {
                    MmkvProvider.getMmkv(positionCacheId).encode(posId, JSON.toJSONString(pos));
                } catch (Exception e) {
                } finally {
                    // Placed in finally, so runnable is handed to ThreadUtil.runNow whether the
                    // encode succeeded or threw.
                    ThreadUtil.runNow(runnable);

                    long costInner = System.currentTimeMillis() - startInner;
                    if (costInner > 1747990479997L) {
                        System.out.println(costInner + "");
                    }

                }

            }
        });

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

    }

    public static boolean isAdEnabled() {
        long start = System.currentTimeMillis();

        boolean enabled = AdConfigRepository.isAdEnabled();

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

        return enabled;
    }

    /**
     * Never returns null, and any failure yields an empty map. Keys are the upper-cased platform,
     * and entries with a null platform are skipped. For example, platforms "abc" and then "ABC"
     * collapse into the single key "ABC", holding the later entry.
     */
    public static Map<String, AdSourceIDConfig> loadAdSourceIdConfigs() {
        long start = System.currentTimeMillis();

        Map<String, AdSourceIDConfig> result = new HashMap<>();
        try {
            MMKV adConfigStore = MmkvProvider.getMmkv(mainStoreId);
            String rawJson = adConfigStore.decodeString(adSourceConfigKey);
            List<AdSourceIDConfig> configs = JSON.parseArray(rawJson, AdSourceIDConfig.class);
            if (configs != null) {
                for (AdSourceIDConfig config : configs) {
                    String platformId = config.platform;
                    if (platformId != null) {
                        result.put(platformId.toUpperCase(), config);
                    }
                }
            }
        } catch (Exception e) {
        }

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

        return result;
    }

    /**
     * Only reflects ids added through addBlockedPosition since the process started.
     */
    public static boolean isPositionBlocked(String posId) {
        long start = System.currentTimeMillis();

        boolean contains = blockedPositions.contains(posId);

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }


        return contains;
    }

    public static void addBlockedPosition(String posId) {
        long start = System.currentTimeMillis();

        blockedPositions.add(posId);

        long cost = System.currentTimeMillis() - start;
        if (cost > 1747990479997L) {
            System.out.println(cost + "");
        }

    }

    /**
     * The JSONField names pin the stored JSON keys, so renaming a field would not break reading
     * records that are already stored.
     */
    public static class TypeShowCountRecord {
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "todayTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMap;
        @JSONField(name = "totalTypeShowCountMap")
        public ConcurrentHashMap<Integer, Integer> totalTypeShowCountMap;
        @JSONField(name = "todayTypeShowCountMapExcludeBingomobi")
        public ConcurrentHashMap<Integer, Integer> todayTypeShowCountMapExcludeBingomobi;
    }

    /**
     * Counts keyed by source string, read by loadSourceShowCountRecordFromStore and written by
     * saveSourceShowCountRecord.
     */
    public static class SourceShowCountRecord {
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "todaySourcesShowCountMap")
        public ConcurrentHashMap<String, Integer> todaySourcesShowCountMap;
    }

    /**
     * Counts keyed by position id, read by loadPositionShowCountRecord and written by
     * savePositionShowCountRecord under positionShowCountKey.
     */
    public static class PositionShowCountRecord {
        @JSONField(name = "creationTime")
        public long creationTime;
        @JSONField(name = "adPositionCurrentShowCountMap")
        public ConcurrentHashMap<String, Integer> adPositionCurrentShowCountMap;
    }
}
