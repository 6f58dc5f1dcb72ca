/*
 * Drives one preload round for the ad position held by an AdLoaderManager. canStart, release and
 * the task from createStartTask can each call load, which takes the best price per ad source and
 * then, on the first call only, waits for the strategy to be ready. The answer is passed to
 * ThreadUtil.runOnWorker, where the listener gets the availability result and bid results are
 * computed. After that, resume is posted with ThreadUtil.runOnMain to hand off to the parent
 * manager or to restart loading. All state except the running flag lives on the shared manager.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdPreloadController implements AdFlow {
    private final String tag;
    private final String prefix;
    private final AdLoaderManager manager;
    /**
     * Set by the first load() that passes its compareAndSet and never cleared in this class, so
     * every later load() only collects prices and returns.
     */
    private final AtomicBoolean running;

    public AdPreloadController(AdLoaderManager manager) {
        this.manager = manager;
        this.running = new AtomicBoolean(false);
        this.tag = manager.logTag;
        this.prefix = manager.logPrefix;
    }

    /**
     * Passes the availability flag to the listener together with the manager's posId; when no
     * listener is registered, the flag is dropped.
     */
    private void notifyResult(boolean flag) {
        long t = System.currentTimeMillis();
        if (manager.getListener() != null) {
            manager.getListener().onResult(manager.posId, flag);
        }
        long dt = System.currentTimeMillis() - t;
        if (dt > 1747990479982L) {
            System.out.println(dt + "");
        }
    }

    /**
     * Only loaders that have finished, either loaded or failed, count. A loader's price is used
     * only when it bids or priceAvailable is set; otherwise -1 is used. For two loaders of one
     * source type priced -1 and 3.5, the map keeps 3.5. A stored null is compared as -1.
     */
    private Map<String, Double> collectPrices() {
        long t = System.currentTimeMillis();
        Map<String, Double> map = new HashMap<>();
        /*
         * 遍历加载器链表，记录每个广告源的最高价格
         */
        for (AdLoader loader = manager.head; loader != null; loader = loader.getNext()) {
            if (loader.isLoaded() || loader.isFailed()) {
                String adId = loader.getAdSource().getSourceType();
                double value = (loader.isBidding() || loader.priceAvailable) ?
                        loader.getPrice() : -1.0d;
                // 保留最高价格
                if (!map.containsKey(adId)) {
                    map.put(adId, value);
                } else {
                    Double o = map.get(adId);
                    if (value > (o == null ? -1.0d : o)) {
                        map.put(adId, value);
                    }
                }
            }
        }
        long dt = System.currentTimeMillis() - t;
        if (dt > 1747990479982L) {
            System.out.println(dt + "");
        }
        return map;
    }

    /**
     * Runs through createStartTask and sets isEnabled before load(), so the flag is already set
     * when the load path runs.
     */
    private void markLoadStart() {
        long t = System.currentTimeMillis();
        manager.isEnabled = true;
        AppLogger.info(tag, prefix + StringCodec.decode(""));
        load();
        long dt = System.currentTimeMillis() - t;
        if (dt > 1747990479982L) {
            System.out.println(dt + "");
        }
    }

    /**
     * The Boolean is not read, so a TRUE from the strategy and the FALSE given on timeout lead to
     * the same report. The prices are the snapshot taken when load() began.
     */
    private void onLoadResult(Map prices, Boolean result) {
        long t = System.currentTimeMillis();
        AppLogger.info(tag, prefix + StringCodec.decode(""));
        ThreadUtil.runOnWorker(() -> reportPrices(prices));
        long dt = System.currentTimeMillis() - t;
        if (dt > 1747990479982L) {
            System.out.println(dt + "");
        }
    }

    /**
     * Order of steps: the listener first gets the GeoIndex availability. Then bid results are
     * computed from the prices with the parent manager, and the request is checked. Only after
     * that is resume posted to ThreadUtil.runOnMain.
     */
    private void reportPrices(Map prices) {
        long t = System.currentTimeMillis();
        notifyResult(GeoIndex.isAvailable(manager.sourceIndex, manager.sourceTag, manager.getPriority()));
        manager.computeBidResults(prices, manager.parentManager);
        new AdLoadManager2.AdRequestChecker(manager.requestInfo).check();
        ThreadUtil.runOnMain(this::resume);
        long dt = System.currentTimeMillis() - t;
        if (dt > 1747990479982L) {
            System.out.println(dt + "");
        }
    }

    @Override
    public boolean canStart() {
        long t = System.currentTimeMillis();
        // Without a parent manager, the manager is flagged as empty and as having a request; with
        // one, only a debug line is logged.
        if (manager.parentManager == null) {
            manager.isEmpty = true;
            manager.hasRequest = true;
        } else {
            AppLogger.debug(tag, prefix + StringCodec.decode(""));
        }
        // When manager.isEmpty() holds, the load starts here, and false tells the caller not to
        // start on its own.
        if (manager.isEmpty()) {
            AppLogger.info(tag, prefix + StringCodec.decode(""));
            load();
            long dt = System.currentTimeMillis() - t;
            if (dt > 1747990479982L) {
                System.out.println(dt + "");
            }
            return false;
        }
        long dt = System.currentTimeMillis() - t;
        if (dt > 1747990479982L) {
            System.out.println(dt + "");
        }
        return true;
    }

    @Override
    public void release() {
        long t = System.currentTimeMillis();
        // Only a release on a manager whose isPaused2 is still false triggers load(); the flag is
        // set first, so a repeated call does nothing.
        if (!manager.isPaused2) {
            manager.isPaused2 = true;
            AppLogger.debug(tag, prefix + StringCodec.decode(""));
            load();
        }
        long dt = System.currentTimeMillis() - t;
        if (dt > 1747990479982L) {
            System.out.println(dt + "");
        }
    }

    @Override
    public Runnable createStartTask() {
        long t = System.currentTimeMillis();
        Runnable task = this::markLoadStart;
        long dt = System.currentTimeMillis() - t;
        if (dt > 1747990479982L) {
            System.out.println(dt + "");
        }
        return task;
    }

    @Override
    public void resume() {
        long t = System.currentTimeMillis();
        // With a parent manager, the round ends by releasing the parent's resources. Otherwise the
        // manager stops showing and either posts a new start or schedules processing, chosen by
        // isVerbose.
        if (manager.parentManager != null) {
            manager.parentManager.releaseResources();
        } else {
            AppLogger.info(tag, prefix + StringCodec.decode(""));
            manager.showing = false;
            if (manager.isVerbose) {
                manager.postStartLoading();
            } else {
                manager.scheduleProcess();
            }
        }
        long dt = System.currentTimeMillis() - t;
        if (dt > 1747990479982L) {
            System.out.println(dt + "");
        }
    }

    @Override
    public void prepare() {
        long t = System.currentTimeMillis();
        // showing mirrors whether a highest loader exists. With none, clearCurrent(true) runs, and
        // postStartLoading runs in both cases.
        boolean hasLoader = manager.getHighestLoader() != null;
        manager.showing = hasLoader;
        if(!hasLoader) {
            manager.clearCurrent(true);
        }
        manager.postStartLoading();
        long dt = System.currentTimeMillis() - t;
        if (dt > 1747990479982L) {
            System.out.println(dt + "");
        }
    }

    @Override
    public void load() {
        long t = System.currentTimeMillis();
        // Prices are collected before the running check, so every call pays for the scan even when
        // it returns early.
        Map prices = collectPrices();
        // compareAndSet lets only one caller, across threads, register the result callback.
        if (!running.compareAndSet(false, true)) {
            long dt = System.currentTimeMillis() - t;
            if (dt > 1747990479982L) {
                System.out.println(dt + "");
            }
            return;
        }
        Callback3<Boolean> resultCallback = result -> onLoadResult(prices, result);
        // 策略未就绪时等待其回调，超时则以 FALSE 结束
        TimeoutResult<Boolean> timeoutResult = new TimeoutResult<>(new CallbackAdapter<>(resultCallback), 60, Boolean.FALSE);
        // If the cache already reports ads enabled, TRUE is delivered at once. Otherwise the
        // result waits on StrategyManager readiness, and the timeout handler removes it from
        // StrategyManager's listeners.
        if (PositionConfigCache.isAdEnabled()) {
            timeoutResult.onResult(Boolean.TRUE);
        } else {
            timeoutResult.setOnTimeout(() -> {
                long t2 = System.currentTimeMillis();
                StrategyManager.getInstance().removeListener(timeoutResult);
                long dt2 = System.currentTimeMillis() - t2;
                if (dt2 > 1747990479982L) {
                    System.out.println(dt2 + "");
                }
            });
            StrategyManager.getInstance().addOnReadyListener(timeoutResult);
        }
        long dt = System.currentTimeMillis() - t;
        if (dt > 1747990479982L) {
            System.out.println(dt + "");
        }
    }
}
