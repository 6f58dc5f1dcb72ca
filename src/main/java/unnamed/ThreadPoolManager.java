/*
 * Caches DevThreadPool instances in poolMap under string keys. putConfig and putConfigs register
 * how the pool for a key should be built, and getPool builds and caches it on the first request. A
 * config can be a pool type, an Integer or a numeric String. A missing config or a failed build
 * returns the shared CPU-sized default pool, which is not cached under that key. Configs must be
 * set before a key's first getPool call, because later config changes or removeConfig do not
 * replace a pool that is already cached.
 */
package unnamed;

import dev.utils.common.thread.DevThreadPool;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * <p>转发 {@link DevThreadPool} 封装</p>
 *
 */
public final class ThreadPoolManager {

    private static final DevThreadPool defaultPool = new DevThreadPool(DevThreadPool.DevThreadPoolType.CALC_CPU);
    private static final Map<String, DevThreadPool> poolMap = new LinkedHashMap<>();
    private static final Map<String, Object> configMap = new HashMap<>();
    private ThreadPoolManager() {}

    public static void removeConfig(final String key) {
        configMap.remove(key);
    }

    public static synchronized DevThreadPool getPool(final String key) {
        DevThreadPool mDevThreadPool = poolMap.get(key);
        // A cached pool wins over any config registered later.
        if (mDevThreadPool != null) {
            return mDevThreadPool;
        }
        Object obj = configMap.get(key);
        if (obj != null) {
            try {
                DevThreadPool pool;
                if (obj instanceof DevThreadPool.DevThreadPoolType) {
                    pool = new DevThreadPool((DevThreadPool.DevThreadPoolType) obj);
                } else if (obj instanceof Integer) {
                    pool = new DevThreadPool((Integer) obj);
                } else {
                    // A non-String config throws ClassCastException and a non-numeric String
                    // throws NumberFormatException. Both are caught below, so no pool is cached
                    // and the next call tries again. For example, the config "4" becomes new
                    // DevThreadPool(4).
                    pool = new DevThreadPool(Integer.parseInt((String) obj));
                }
                poolMap.put(key, pool);
                return pool;
            } catch (Exception ignore) {
                return defaultPool;
            }
        }
        return defaultPool;
    }

    public static synchronized DevThreadPool getPoolByCount(final int threadNumber) {
        // For example, 4 threads gives the key "n_4". These keys share poolMap with getPool, so
        // getPool("n_4") returns this same pool once it exists.
        String key = "n_" + threadNumber;
        DevThreadPool mDevThreadPool = poolMap.get(key);
        if (mDevThreadPool != null) {
            return mDevThreadPool;
        }
        DevThreadPool pool = new DevThreadPool(threadNumber);
        poolMap.put(key, pool);
        return pool;
    }

    public static void putConfigs(final Map<String, Object> mapConfigs) {
        if (mapConfigs != null) {
            configMap.putAll(mapConfigs);
        }
    }

    public static void putConfig(final String key, final Object config) {
        configMap.put(key, config);
    }
}
