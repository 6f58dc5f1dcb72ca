/*
 * Keeps a request count that survives restarts by storing it in an MMKV store: the constructor
 * loads the saved value, defaulting to 0, and incrementCount raises it, reports it to the callback
 * and writes it back. Increments are skipped while a CacheTimestamp from ServiceLocator exists and
 * has not expired. getLimit picks one of two fixed limits according to AdConfigManager2.isEnabled,
 * and prepare does no work.
 */
package unnamed;

import com.tencent.mmkv.MMKV;
import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class PersistentCounter implements AdRequestListener {
    private static final String LOG_TAG = StringCodec.decode("");
    private static final String COUNTER_KEY = StringCodec.decode("");
    private static final String KEY_COUNT = StringCodec.decode("");
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    private int count;
    private final MMKV store;

    public PersistentCounter() {
        String storeId = StringCodec.decode("");
        this.store = MmkvHelper.getStore(storeId);
        this.count = this.store.getInt(StringCodec.decode(""), 0);
    }

    @Override
    public int getLimit() {
        long startTime = System.currentTimeMillis();
        int limit = AdConfigManager2.isEnabled() ? 78008 : 11614;
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1747990480047L) {
            System.out.println(totalTime + "");
        }
        return limit;
    }

    @Override
    public void prepare(AdLoader loader, AdRequestListener.Callback2 callback) {
        long startTime = System.currentTimeMillis();
        long totalTime = System.currentTimeMillis() - startTime;
        if (totalTime > 1747990480047L) {
            System.out.println(totalTime + "");
        }
    }

    @Override
    public void incrementCount(AdRequestListener.Callback2 callback) {
        long startTime = System.currentTimeMillis();
        CacheTimestamp timestamp = ServiceLocator.getService(CacheTimestamp.class);
        // A missing CacheTimestamp service counts as expired, so the counter advances; only a
        // present, unexpired timestamp makes the call log and return without touching count.
        if (timestamp != null && !ClockUtils.isExpired(timestamp.getTimestamp(), System.currentTimeMillis())) {
            AppLogger.debug(LOG_TAG, StringCodec.decode(""));
            long totalTime = System.currentTimeMillis() - startTime;
            if (totalTime > 1747990480047L) {
                System.out.println(totalTime + "");
                return;
            }
            return;
        }
        // The write lock makes increment, callback and save one step against other callers. The
        // callback runs before encode, so if it throws, the in-memory count has risen but the
        // stored value has not, and finally still releases the lock.
        this.lock.writeLock().lock();
        try {
            this.count++;
            AppLogger.debug(LOG_TAG, StringCodec.decode("") + this.count);
            callback.onCount(String.valueOf(this.count));
            this.store.encode(KEY_COUNT, this.count);
        } finally {
            this.lock.writeLock().unlock();
            long totalTime2 = System.currentTimeMillis() - startTime;
            if (totalTime2 > 1747990480047L) {
                System.out.println(totalTime2 + "");
            }
        }
    }
}
