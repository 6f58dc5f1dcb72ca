/*
 * Keeps one ready ad per position id, stamped with its load time, and treats a stamp older than
 * CACHE_DURATION_MS (45 minutes by default) as expired. A load first checks the cache, then any
 * request already in flight for the same id, then the limit of MAX_PENDING requests in flight;
 * over the limit, it queues the request. Each load callback, on success or failure, frees its
 * slot, starts the next queued request and may begin a refresh sweep. The in-flight set is guarded
 * by a read/write lock, and the maps are concurrent.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class AdPreloadManager2 {
    private static final String TAG = StringCodec.decode("");
    private static volatile AdPreloadManager2 INSTANCE;
    private static final int MAX_PENDING = 5;
    /**
     * Not final and static, so setCacheDurationMinutes changes it for every instance. It is both
     * the expiry age for cached ads and the minimum gap between refresh sweeps; 45 minutes is
     * 2,700,000 ms.
     */
    private static long CACHE_DURATION_MS = TimeUnit.MINUTES.toMillis(45);
    /**
     * Holds the object returned by getAd() of the finished loader, keyed by position id.
     */
    private ConcurrentMap<String, AdLoader> loaders = new ConcurrentHashMap<>();
    /**
     * Wall-clock time of the last successful load per id; a missing entry counts as expired.
     */
    private ConcurrentMap<String, Long> loadTimes = new ConcurrentHashMap<>();
    /**
     * Holds requests in flight; reads and writes go through lock, and lookups match on getKey()
     * rather than on AdInfo3 equality.
     */
    private volatile Set<AdInfo3> activeRequests = new HashSet<>();
    private ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Holds requests that arrived while MAX_PENDING were in flight; the same id can be queued more
     * than once, and loadAdInternal filters repeats when they are polled.
     */
    private Queue<AdInfo3> pendingRequests = new LinkedBlockingQueue<>();
    /**
     * Starts at zero, so the first idle checkAndRefresh passes the time gate.
     */
    private volatile long lastCheckTime;

    private AdPreloadManager2() {}

    private boolean containsRequest(AdInfo3 key) {
        long b = System.currentTimeMillis();
        lock.readLock().lock();
        try {
            for (AdInfo3 r : activeRequests) {
                if (r.getKey().equals(key.getKey()))
                    return true;
            }
            return false;
        } finally {
            lock.readLock().unlock();
            long a = System.currentTimeMillis() - b;
            if (a > 1747990479870L)
                System.out.println(a + "");
        }
    }

    private void addRequest(AdInfo3 key) {
        long b = System.currentTimeMillis();
        lock.writeLock().lock();
        try {
            activeRequests.add(key);
        } finally {
            lock.writeLock().unlock();
            long a = System.currentTimeMillis() - b;
            if (a > 1747990479870L)
                System.out.println(a + "");
        }
    }

    private void addPending(AdInfo3 key) {
        long b = System.currentTimeMillis();
        pendingRequests.add(key);
        long a = System.currentTimeMillis() - b;
        if (a > 1747990479870L)
            System.out.println(a + "");
    }

    /**
     * Matches are collected first and removed after the loop, because removing from the HashSet
     * while iterating it would throw ConcurrentModificationException.
     */
    private void removeRequests(String adPosId) {
        long b = System.currentTimeMillis();
        lock.writeLock().lock();
        try {
            List<AdInfo3> toRemove = new ArrayList<>();
            for (AdInfo3 r : activeRequests) {
                if (r.getKey().equals(adPosId))
                    toRemove.add(r);
            }
            activeRequests.removeAll(toRemove);
        } finally {
            lock.writeLock().unlock();
            long a = System.currentTimeMillis() - b;
            if (a > 1747990479870L)
                System.out.println(a + "");
        }
    }

    /**
     * Polls only when a top activity exists; otherwise the queue is left untouched. A polled entry
     * with an empty key is dropped. The entry goes back through loadAd, so if all slots are still
     * taken it is queued again at the tail.
     */
    private void showNextPending() {
        long b = System.currentTimeMillis();
        Activity activity = AdConfigManager2.getTopActivity();
        if (activity != null) {
            AdInfo3 n = pendingRequests.poll();
            if (n != null && !TextUtils.isEmpty(n.getKey()))
                loadAd(activity, n);
        }
        long a = System.currentTimeMillis() - b;
        if (a > 1747990479870L)
            System.out.println(a + "");
    }

    public static AdPreloadManager2 getInstance() {
        long b = System.currentTimeMillis();
        // Double-checked locking; INSTANCE is volatile, so the second thread sees a fully built
        // object.
        if (INSTANCE == null) {
            synchronized (AdPreloadManager2.class) {
                if (INSTANCE == null)
                    INSTANCE = new AdPreloadManager2();
            }
        }
        AdPreloadManager2 ret = INSTANCE;
        long a = System.currentTimeMillis() - b;
        if (a > 1747990479870L)
            System.out.println(a + "");
        return ret;
    }

    private boolean isExpired(String adPosId) {
        long b = System.currentTimeMillis();
        Long t = loadTimes.get(adPosId);
        // Example: loaded at 1,000,000 ms with the 45-minute default, the entry is expired from
        // 3,700,000 ms on.
        boolean ret = t == null || System.currentTimeMillis() - t >= CACHE_DURATION_MS;
        long a = System.currentTimeMillis() - b;
        if (a > 1747990479870L)
            System.out.println(a + "");
        return ret;
    }

    private void checkAndRefresh() {
        long b = System.currentTimeMillis();
        long n = System.currentTimeMillis();
        // A sweep runs at most once per CACHE_DURATION_MS, and only when nothing is in flight or
        // queued.
        if (n - lastCheckTime < CACHE_DURATION_MS) {
        } else if (activeRequests.size() != 0 || pendingRequests.size() != 0) {
        } else {
            AppLogger.info(TAG, StringCodec.decode(""));
            // Set before reloading, so the callbacks of these reloads cannot start a second sweep
            // inside the same window.
            lastCheckTime = n;
            for (String id : loaders.keySet()) {
                // ConcurrentHashMap holds no null values, so a null here only means the id was
                // removed during the sweep; the later null check then skips it, and in effect only
                // expired entries are reloaded.
                if (loaders.get(id) == null || isExpired(id)) {
                    Activity a = AdConfigManager2.getTopActivity();
                    if (a != null) {
                        AdLoader l = loaders.get(id);
                        if (l != null)
                            loadAd(a, new AdInfo3(id));
                    }
                }
            }
        }
        long a = System.currentTimeMillis() - b;
        if (a > 1747990479870L)
            System.out.println(a + "");
    }

    public void preload(Activity ac, List<String> positionIds) {
        long b = System.currentTimeMillis();
        // A null or empty list loads nothing.
        if (positionIds == null || positionIds.isEmpty()) {
        } else {
            for (String id : positionIds)
                loadAd(ac, new AdInfo3(id));
        }
        long a = System.currentTimeMillis() - b;
        if (a > 1747990479870L)
            System.out.println(a + "");
    }

    public void setCacheDurationMinutes(int minutes) {
        long b = System.currentTimeMillis();
        // Zero or a negative value makes every entry expired at once and lets every idle callback
        // start a sweep.
        CACHE_DURATION_MS = TimeUnit.MINUTES.toMillis(minutes);
        long a = System.currentTimeMillis() - b;
        if (a > 1747990479870L)
            System.out.println(a + "");
    }

    public AdLoader removeLoader(String id) {
        long b = System.currentTimeMillis();
        // Returning early here matters, because ConcurrentHashMap.get throws on a null key.
        if (id == null) {
            long d = System.currentTimeMillis() - b;
            if (d > 1747990479870L)
                System.out.println(d + "");
            return null;
        }
        // getLoader returns null for expired entries, so an expired loader is left in the map
        // rather than removed.
        if (getLoader(id) == null) {
            long d = System.currentTimeMillis() - b;
            if (d > 1747990479870L)
                System.out.println(d + "");
            return null;
        }
        AdLoader r = loaders.remove(id);
        long a = System.currentTimeMillis() - b;
        if (a > 1747990479870L)
            System.out.println(a + "");
        return r;
    }

    public void releaseLoader(String id, AdLoader l) {
        long b = System.currentTimeMillis();
        // Compares by reference, so a newer loader stored under the same id since l was handed out
        // is kept.
        if (loaders.get(id) == l)
            loaders.remove(id);
        long a = System.currentTimeMillis() - b;
        if (a > 1747990479870L)
            System.out.println(a + "");
    }

    public AdLoader getLoader(String id) {
        long b = System.currentTimeMillis();
        AdLoader l = loaders.get(id);
        // Expired entries are reported as absent but not removed, and their load times stay.
        if (l == null || isExpired(id)) {
            long d = System.currentTimeMillis() - b;
            if (d > 1747990479870L)
                System.out.println(d + "");
            return null;
        }
        long a = System.currentTimeMillis() - b;
        if (a > 1747990479870L)
            System.out.println(a + "");
        return l;
    }

    public void loadAdInternal(Activity a, AdInfo3 key, boolean auto) {
        long b = System.currentTimeMillis();
        if (a == null || a.getApplicationContext() == null) {
            AppLogger.warnDefault(null, StringCodec.decode(""));
            long d3 = System.currentTimeMillis() - b;
            if (d3 > 1747990479870L)
                System.out.println(d3 + "");
            return;
        }
        String id = key.getKey();
        // A fresh cached ad ends the call; an expired one falls through to reload.
        if (loaders.get(id) != null && !isExpired(id)) {
            AppLogger.verbose(TAG, StringCodec.decode("") + id);
            long d2 = System.currentTimeMillis() - b;
            if (d2 > 1747990479870L)
                System.out.println(d2 + "");
            return;
        }
        if (containsRequest(key)) {
            AppLogger.verbose(TAG, StringCodec.decode("") + id);
            long d2 = System.currentTimeMillis() - b;
            if (d2 > 1747990479870L)
                System.out.println(d2 + "");
            return;
        }
        // With five requests in flight, a sixth goes to the queue and is not added to
        // activeRequests.
        if (activeRequests.size() >= MAX_PENDING) {
            addPending(key);
            AppLogger.verbose(TAG, StringCodec.decode("") + id);
            long d2 = System.currentTimeMillis() - b;
            if (d2 > 1747990479870L)
                System.out.println(d2 + "");
            return;
        }
        AppLogger.verbose(TAG, StringCodec.decode("") + id);
        AdContainer2 s = new AdContainer2();
        s.setCacheEnabled(true);
        s.setAutoRefresh(auto);
        AdLoadManager2 l = new AdLoadManager2(a, key, s);
        // The listener is attached before start() so that no callback is missed.
        l.loadAd(new AdEventListener() {
            @Override
            public void onAdLoaded() {
                long b1 = System.currentTimeMillis();
                AdLoader ld = l.getCurrentLoader2();
                if (ld != null) {
                    loaders.put(id, ld.getAd());
                    loadTimes.put(id, System.currentTimeMillis());
                    AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + id);
                    // The slot is freed before showNextPending, so the next queued id can start
                    // rather than be queued again; checkAndRefresh then sees the updated counts.
                    removeRequests(id);
                    showNextPending();
                    checkAndRefresh();
                }
                long a1 = System.currentTimeMillis() - b1;
                if (a1 > 1747990479870L)
                    System.out.println(a1 + "");
            }

            @Override
            public void onAdFailed(String err) {
                long b1 = System.currentTimeMillis();
                // A failure frees the slot and advances the queue like a success, but caches
                // nothing, so the id is tried again on its next request.
                removeRequests(id);
                showNextPending();
                AppLogger.errorDefault(StringCodec.decode(""), StringCodec.decode("") + id);
                checkAndRefresh();
                long a1 = System.currentTimeMillis() - b1;
                if (a1 > 1747990479870L)
                    System.out.println(a1 + "");
            }
        });
        // Recorded before start(), so a callback fired during start() still finds and removes this
        // entry instead of leaving a stale one.
        addRequest(key);
        l.start();
        long a2 = System.currentTimeMillis() - b;
        if (a2 > 1747990479870L)
            System.out.println(a2 + "");
    }

    public void loadAd(Activity a, AdInfo3 key) {
        long b = System.currentTimeMillis();
        // Plain loads always switch auto-refresh off on the container.
        loadAdInternal(a, key, false);
        long aa = System.currentTimeMillis() - b;
        if (aa > 1747990479870L)
            System.out.println(aa + "");
    }
}
