/*
 * Loads ads for one position and turns load failures into logs, error records and listener
 * callbacks. The constructor resolves the position key from the pool key, starts loading through
 * loadAd, then creates the per-position cache manager. AdRequestChecker wraps single calls to
 * either a shared cache (its static methods) or the owner's cache manager and records, timing each
 * call. AdLoadCallbackImpl handles failures: onLoadFailed forwards the error to the owner's
 * callback, builds and reports an AdRecord, emits a stat, and then notifies the listener through
 * TaskScheduler. Its scheduleRetry releases the current ad and posts a delayed refresh on the
 * loader's main-thread handler.
 */
package unnamed;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class AdLoader2 {
    private static final int BUFFER_SIZE = 1024;
    private static final int DEFAULT_LOG_LEVEL = 2;
    /**
     * Each flag is a distinct single-bit mask (1 << n), so several can be combined in one int with
     * OR and tested independently with AND.
     */
    private static final int FLAG_INITIALIZED = 1 << 0;
    private static final int FLAG_READY = 1 << 2;
    private static final int FLAG_BIDDING = 1 << 3;
    private static final int FLAG_PRELOAD = 1 << 4;
    private static final int FLAG_AUTO = 1 << 5;
    private static final int FLAG_BIDDING2 = 1 << 6;
    private static final int FLAG_PAUSED = 1 << 7;
    private static final int FLAG_CACHE = 1 << 8;
    private static final int FLAG_CACHE_ONLY = 1 << 11;

    @Deprecated
    public static final String EMPTY = StringDecoder.decode("");
    /**
     * Public, static and mutable, so one value is shared by every loader, and a change made
     * anywhere affects all instances.
     */
    public static long timeoutMillis = 5000L;

    private static final Logger2 log = new Logger2();
    private final AdCacheManager adCacheManager;
    private final AtomicBoolean cancelled;
    private final Handler mainHandler;
    private final String positionKey;
    private final String sourceKey;

    private long cacheTime;
    private Context context;
    private final AtomicBoolean loading = new AtomicBoolean();
    private AdStrategy adParams;
    private List<AdEventListener> adListeners = new CopyOnWriteArrayList<>();
    private int adPositionType;
    private boolean cacheEnabled;
    /**
     * Declared volatile so that a write from one thread is visible to readers on other threads
     * without locking.
     */
    public volatile boolean failed;
    private String adId;
    private AdPoolKey adInfo;

    private long lastLoadTime;
    private String requestId;
    private AdFilter reporter;
    private String logTag;
    public String posName;


    /**
     * Field assignment order matters here: positionKey and sourceKey are set before loadAd runs,
     * but adInfo, logTag, cancelled and adCacheManager are assigned only after it returns, so
     * anything loadAd reaches still sees them unset (null).
     */
    public AdLoader2(Context context, @NonNull AdPoolKey poolKey, AdStrategy params, AdEventListener listener) {
        this.context = context;
        // Each loader gets its own Handler bound to the main looper, so callbacks posted through
        // it run on the UI thread and can be cleared without touching other loaders.
        this.mainHandler = new Handler(Looper.getMainLooper());
        // If the pool key is a known product id, it is kept as sourceKey and mapped to its
        // position id, for example key "p" mapped to "pos7" gives sourceKey "p" and positionKey
        // "pos7". Otherwise sourceKey is null and the key itself is used as the position id.
        if (AdPositionManager.getInstance().hasProductId(poolKey.getKey())) {
            this.sourceKey = poolKey.getKey();
            this.positionKey = AdPositionManager.getInstance().getPositionId(sourceKey);
        } else {
            this.sourceKey = null;
            this.positionKey = poolKey.getKey();
        }
        this.adParams = params;
        loadAd(listener);
        adInfo = poolKey;
        logTag = StringDecoder.decode("") + positionKey;
        cancelled = new AtomicBoolean(false);
        adCacheManager = new AdCacheManager(positionKey);
        failed = false;

    }

    /**
     * Each instance method acts on the owner passed in at construction. The static methods act
     * only on the shared cache and need no owner.
     */
    public static final class AdRequestChecker {
        private final AdLoader2 owner;

        public AdRequestChecker(AdLoader2 owner) {
            this.owner = owner;
        }

        public static Map<String, String> getSnapshot() {
            long startTime = System.currentTimeMillis();

            Map<String, String> snapshot = getSharedCache().snapshot();

            long elapsedTime = System.currentTimeMillis() - startTime;

            // The timing wrapper prints only when the elapsed milliseconds exceed this fixed
            // threshold. The real work of the method is the single call between the two clock
            // reads.
            if (elapsedTime > 1747990480032L) {
                System.out.println(elapsedTime + "");
            }
            return snapshot;
        }

        public static boolean isReady() {
            long startTime = System.currentTimeMillis();

            boolean result = getSharedCache().isActive();

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480032L) {
                System.out.println(elapsedTime + "");
            }
            return result;
        }

        public static void store(JSONObject json) {
            long startTime = System.currentTimeMillis();

            getSharedCache().store(json);

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480032L) {
                System.out.println(elapsedTime + "");
            }
        }

        public void cacheResponse(AdResponse.AdResponseData data) {
            long startTime = System.currentTimeMillis();

            getAdCacheManager(owner).put(data);

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480032L) {
                System.out.println(elapsedTime + "");
            }
        }

        public boolean checkCacheEnabled() {
            long startTime = System.currentTimeMillis();

            boolean result = isCacheEnabled(owner);

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480032L) {
                System.out.println(elapsedTime + "");
            }
            return result;
        }

        public void flushCache() {
            long startTime = System.currentTimeMillis();

            getAdCacheManager(owner).flush();

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480032L) {
                System.out.println(elapsedTime + "");
            }
        }

        /**
         * A weight of 1.5 with key "k" sets weight and ratio to 1.5 and url and label to "k" on
         * the record for posId.
         */
        public void updateEntry(double weight, String key, String posId) {
            long startTime = System.currentTimeMillis();

            AdRecord r = owner.getPositionState(posId).getRecord();

            // When the position has no record yet, nothing is written and the call returns after
            // timing.
            if (r != null) {
                r.setWeight(weight);
                r.setRatio(weight);
                r.setUrl(key);
                r.setLabel(key);
            }

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480032L) {
                System.out.println(elapsedTime + "");
            }
        }

        public void clearAll() {
            long startTime = System.currentTimeMillis();

            getAdCacheManager(owner).clear();

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480032L) {
                System.out.println(elapsedTime + "");
            }
        }
    }

    /**
     * Receives load results for one owner. The logTag given here is the position tag used to look
     * up state and label records, and it is separate from the owner's own tag.
     */
    public static class AdLoadCallbackImpl implements AdCallback2 {
        private final String logTag;
        private final AdLoader2 owner;

        public AdLoadCallbackImpl(AdLoader2 owner, String logTag) {
            this.logTag = logTag;
            this.owner = owner;
        }

        private void handleConfig(PositionConfigBean config) {
            long startTime = System.currentTimeMillis();

            owner.appendLog(config.getAdPosName());
            if (getAdListener(owner) != null) {
                getAdListener(owner).onAdFailed(config.getAdPosName() + StringDecoder.decode(""));
            }

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480033L) {
                System.out.println(elapsedTime + "");
            }
        }

        private void handleFailure(String errorMsg) {
            long startTime = System.currentTimeMillis();

            owner.appendLog(errorMsg);
            if (getAdListener(owner) != null) {
                getAdListener(owner).onAdFailed(errorMsg);
            }

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480033L) {
                System.out.println(elapsedTime + "");
            }
        }

        /**
         * Reports a failure when there is no current ad. Otherwise it reuses the same loader: it
         * marks the loader as not released, frees the old ad's resources, and schedules refreshAd.
         */
        private void scheduleRetry() {
            long startTime = System.currentTimeMillis();

            if (getCurrentAd(owner) == null) {
                AdLifecycleMonitor.errorDefault(getLogTag(owner), StringDecoder.decode("") + getSessionId(owner)
                        + StringDecoder.decode("") + getPosId(owner) + StringDecoder.decode(""));
                // Runs reportFailure through TaskScheduler instead of inline, so listener
                // callbacks happen outside this call.
                TaskScheduler.execute(() -> {
                    reportFailure();
                });

                long elapsedTime = System.currentTimeMillis() - startTime;

                if (elapsedTime > 1747990480033L) {
                    System.out.println(elapsedTime + "");
                }
                return;
            }

            updateTag(owner, logTag);
            AdLifecycleMonitor.debug(getLogTag(owner), StringDecoder.decode("") + getPosId(owner));
            // Clearing the released flag comes first because onLoadFailed ignores every callback
            // while the owner reports itself released.
            setReleased(owner, false);
            getCurrentAd(owner).releaseResources();

            // The refresh delay is countNodes multiplied by the current ad's start time, for
            // example 3 nodes with a start time of 1000 gives a 3000 ms wait. The product is
            // evaluated when postDelayed is called, after releaseResources has already run.
            int delay = owner.countNodes();

            // Passing null removes every pending callback and message on this loader's handler, so
            // an earlier scheduled refresh is cancelled and only one refresh stays queued.
            getMainHandler(owner).removeCallbacksAndMessages(null);
            getMainHandler(owner).postDelayed(() -> {
                long subStartTime = System.currentTimeMillis();

                refreshAd(owner);

                long subElapsedTime = System.currentTimeMillis() - subStartTime;

                if (subElapsedTime > 1747990480033L) {
                    System.out.println(subElapsedTime + "");
                }
            }, delay * getCurrentAd(owner).getStartTime());

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480033L) {
                System.out.println(elapsedTime + "");
            }
        }

        private void reportFailure() {
            long startTime = System.currentTimeMillis();

            if (owner.isFlagBit4Set()) {
                AdLifecycleMonitor.info(getLogTag(owner), StringDecoder.decode(""));
                // When the owner's bit-4 check holds, this callback's tag is also stored as the
                // owner's position name before the listener hears of the failure.
                owner.setPositionName(logTag);
            }

            if (getAdListener(owner) != null) {
                getAdListener(owner).onAdFailed(StringDecoder.decode("") + getSessionId(owner)
                        + StringDecoder.decode("") + getPosId(owner) + StringDecoder.decode(""));
            }

            long elapsedTime = System.currentTimeMillis() - startTime;

            if (elapsedTime > 1747990480033L) {
                System.out.println(elapsedTime + "");
            }
        }

        /**
         * Order: release check, forward to the owner's callback, error logs, latency log, AdRecord
         * build and report, stat, and finally the listener notification on TaskScheduler.
         */
        @Override
        public void onLoadFailed(int errorCode, String errorMsg) {
            long startTime = System.currentTimeMillis();

            // A missing or released owner drops the failure entirely: no forwarding, logging,
            // record or listener call.
            if (owner == null || owner.isReleased()) {
                long elapsedTime = System.currentTimeMillis() - startTime;

                if (elapsedTime > 1747990480033L) {
                    System.out.println(elapsedTime + "");
                }
                return;
            }

            if (getAdCallback(owner) != null) {
                getAdCallback(owner).onLoadFailed(errorCode, errorMsg);
            }

            long requestTime = owner.getPositionState(logTag).getStartedAt();

            // Error code -2 gets a multi-line error block in the log, and any other code gets a
            // single line containing the position id, code and message.
            if (errorCode == -2) {
                AdLifecycleMonitor.errorDefault(null, StringDecoder.decode(""));
                AdLifecycleMonitor.errorDefault(null, StringDecoder.decode("") + getPosId(owner)
                        + StringDecoder.decode("") + errorCode + " " + errorMsg + StringDecoder.decode(""));
                AdLifecycleMonitor.errorDefault(null, StringDecoder.decode(""));
                AdLifecycleMonitor.errorDefault(null, StringDecoder.decode(""));
                AdLifecycleMonitor.errorDefault(null, StringDecoder.decode(""));
                AdLifecycleMonitor.errorDefault(null, StringDecoder.decode(""));
            } else {
                AdLifecycleMonitor.errorDefault(null, getPosId(owner) + StringDecoder.decode("") + errorCode + " " + errorMsg);
            }

            // Latency uses SystemClock.uptimeMillis, so startedAt must come from the same clock.
            // Mixing it with wall-clock time would give a meaningless number.
            long elapsedTimeRequest = SystemClock.uptimeMillis() - requestTime;
            AdLifecycleMonitor.info(null, StringDecoder.decode("") + getPosId(owner)
                    + StringDecoder.decode("") + elapsedTimeRequest);

            AdRecord record = new AdRecord();
            // The owner's hash code ties the record to this specific loader instance, so failures
            // from different loaders for the same position can be told apart.
            record.setMode2(owner.hashCode());
            record.setLogTag(logTag);
            record.setPosId(getPosId(owner));
            record.setTimestamp(requestTime);
            // The end offset is the owner's stored request time when the bit-64 check holds, and
            // the current uptime otherwise.
            if (owner.isFlagBit64Set()) {
                record.setOffset(getRequestTime(owner));
            } else {
                record.setOffset(SystemClock.uptimeMillis());
            }

            // Only the first matching check sets the status, so the order of these branches
            // decides the label when several conditions hold at once. The final else covers the
            // case where none match.
            if (owner.isFlagBit4Set()) {
                record.setStatus(StringDecoder.decode(""));
            } else if (owner.isFlagBit64Set()) {
                record.setStatus(StringDecoder.decode(""));
            } else if (owner.isCacheAllowed()) {
                record.setStatus(StringDecoder.decode(""));
            } else if (owner.isFlag256Set()) {
                record.setStatus(StringDecoder.decode(""));
            } else if (owner.isBlocked()) {
                record.setStatus(StringDecoder.decode(""));
            } else if (owner.isFlagBit2048Set()) {
                record.setStatus(StringDecoder.decode(""));
            } else {
                record.setStatus(StringDecoder.decode(""));
            }

            record.setIndex(errorCode);
            record.setFormat(errorMsg);
            record.setFlags(owner.describeFlags());
            // The payload is attached only when the owner has a callback. Otherwise the record is
            // reported without one.
            if (getCallback(owner) != null) {
                record.setPayload(getCallback(owner).getPayload());
            }

            ErrorReporter.reportSystem(record);

            Dispatcher.getInstance(getContext(owner)).reportStat(3, getPosId(owner), "", "", errorMsg);

            // The listener is notified last, through TaskScheduler, after the record and stat have
            // been sent.
            TaskScheduler.execute(() -> {
                handleFailure(errorMsg);
            });

            long elapsedTimeFinal = System.currentTimeMillis() - startTime;

            if (elapsedTimeFinal > 1747990480033L) {
                System.out.println(elapsedTimeFinal + "");
            }
        }
    }
}
