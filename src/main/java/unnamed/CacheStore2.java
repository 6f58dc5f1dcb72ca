/*
 * Remembers the fill request id last recorded for each placement and scene pair, in a map that
 * only flush and reload connect to MMKV. Every member locks the single instance.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;

/**
 * The fill requests already served per placement and scene (AdCacheManager2): kept in memory, written to MMKV by
 * flush() and read back by reload().
 */
public class CacheStore2 {
    private static final String STORE = "ad_fill_requests";
    private static final CacheStore2 INSTANCE = new CacheStore2();
    private Map<String, String> entries = new HashMap<>();

    public static CacheStore2 getInstance() { return INSTANCE; }

    /**
     * The two parts are joined with a bar, so placement "p1" and scene "home" give the key
     * "p1|home".
     */
    private static String key(String placementId, String sceneKey) { return placementId + "|" + sceneKey; }

    public synchronized boolean contains(String placementId, String sceneKey) {
        return entries.containsKey(key(placementId, sceneKey));
    }

    public synchronized void put(String placementId, String sceneKey, String fillRequestId) {
        entries.put(key(placementId, sceneKey), fillRequestId);
    }

    public synchronized void flush() {
        MMKV store = MmkvHelper.getMmkv(STORE);
        store.encode(STORE, JSON.toJSONString(entries));
    }

    @SuppressWarnings("unchecked")
    public synchronized void reload() {
        // The map is read back from the STORE key of the STORE instance. When nothing parses,
        // stored is null and the cache starts empty; otherwise its entries are copied into a fresh
        // map.
        Map<String, String> stored = JSON.parseObject(MmkvHelper.getMmkv(STORE).decodeString(STORE), Map.class);
        entries = stored == null ? new HashMap<>() : new HashMap<>(stored);
    }
}
