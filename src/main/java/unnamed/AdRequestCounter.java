/*
 * Keeps a running count of ad requests in memory and writes it to an MMKV store after each
 * increment. incrementCounter first looks up a CacheTimestamp service and does no counting when
 * that timestamp is over a day old; otherwise it raises the count under a write lock and passes
 * the new value to the callback as a string.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdRequestCounter implements AdRequestListener {
    private static final String dayKey = StringCodec.decode("");
    private static final String valueKey = StringCodec.decode("");
    private static final String countKey = StringCodec.decode("");
    /**
     * Only incrementCounter takes this lock, so each call's increment, callback and store write
     * finish before another call's increment begins.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private final MMKV storage = MmkvHelper.getMmkv(StringCodec.decode(""));
    /**
     * The starting count is read from storage and is 0 when no value is stored.
     */
    private int counter = storage.getInt(StringCodec.decode(""), 0);
    
    @Override
    public void incrementCounter(Callback2 callback) {
        long startTime = System.currentTimeMillis();
        CacheTimestamp cacheTimestamp = ServiceLocator.getService(CacheTimestamp.class);
        // When no CacheTimestamp service is registered, the age check is skipped and counting goes
        // ahead.
        if (cacheTimestamp != null) {
            long currentDay = cacheTimestamp.getTimestamp();
            // No counting once the stored timestamp is more than a day old.
            if (System.currentTimeMillis() - currentDay > 86400000L) {
                AppLogger.debug(dayKey, StringCodec.decode(""));
                long endTime = System.currentTimeMillis() - startTime;
                if (endTime > 1747990480047L) {
                    System.out.println(endTime + "");
                }
                return;
            }
        }
        lock.writeLock().lock();
        try {
            counter++;
            AppLogger.debug(dayKey, StringCodec.decode("") + counter);
            // The callback runs before the store write while the lock is held; if it throws, the
            // raised count stays in memory but is not persisted, and finally still releases the
            // lock.
            callback.onResult(String.valueOf(counter));
            storage.encode(countKey, counter);
        } finally {
            lock.writeLock().unlock();
            long endTime = System.currentTimeMillis() - startTime;
            if (endTime > 1747990480047L) {
                System.out.println(endTime + "");
            }
        }
    }
    
    @Override
    public int getStatusCode() {
        long startTime = System.currentTimeMillis();
        int result = 10030;
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1747990480047L) {
            System.out.println(endTime + "");
        }
        return result;
    }
    
    @Override
    public void preloadAd(AdLoader loader, Callback2 callback) {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis() - startTime;
        if (endTime > 1747990480047L) {
            System.out.println(endTime + "");
        }
    }
}
