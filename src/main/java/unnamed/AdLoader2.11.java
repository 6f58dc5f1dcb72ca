/*
 * AdLoader2 holds the state of one ad position, and its nested callback turns an incoming position
 * config into a load decision. handleConfig first copies the config's ids and type into the owner
 * and records the config with the cache manager. It then tries a fixed series of owner flag
 * checks; the first branch that finds or creates a loader finishes the work and returns. Otherwise
 * the config is cached and report records are built, and then either the empty-config handler runs
 * on a worker thread or the load is dispatched. All reads and writes of owner state go through
 * static accessors on AdLoader2.
 */
package unnamed;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoader2 {

    /**
     * Each mask is a distinct power of two, so several can be OR-ed into one int and tested
     * independently; bit 10 has no constant here, which is why the list jumps from 512 to 2048.
     */
    private static final int FLAG_BIT_1 = 1 << 0;
    private static final int FLAG_BIT_2 = 1 << 1;
    private static final int FLAG_BIT_4 = 1 << 2;
    private static final int FLAG_BIT_8 = 1 << 3;
    private static final int FLAG_BIT_16 = 1 << 4;
    private static final int FLAG_BIT_32 = 1 << 5;
    private static final int FLAG_BIT_64 = 1 << 6;
    private static final int FLAG_BIT_128 = 1 << 7;
    private static final int FLAG_BIT_256 = 1 << 8;
    private static final int FLAG_BIT_512 = 1 << 9;
    private static final int FLAG_BIT_2048 = 1 << 11;

    @Deprecated
    public static final String LEGACY_TAG = StringDecoder.decode("");
    /**
     * Public, static and mutable, so one value in milliseconds (5000 is five seconds) is shared by
     * every instance and any caller can change it.
     */
    public static long loadTimeoutMillis = 5000L;
    private final static Logger2 log = new Logger2();
    private int adPositionType;
    public String adSource;
    private long requestStartTime;
    private PositionConfigListener configListener;
    private long configLoadedTime;
    private long showTime;
    /**
     * Copy-on-write list: every add copies the backing array, and iterators see a snapshot, so
     * threads can read it while another thread adds entries, without locking.
     */
    private List<AdEntry> adEntries = new CopyOnWriteArrayList<>();
    /**
     * Starts false; its updates are atomic, so a check-and-set on it cannot interleave between
     * threads.
     */
    private final AtomicBoolean isRequesting = new AtomicBoolean();
    private Context context;
    private final String positionId;
    /**
     * Volatile, so a write on one thread is seen by reads on other threads without a lock.
     */
    public volatile boolean failed = false;

    /**
     * Both fields are final and set in the constructor, so each callback stays bound to one owning
     * loader and one log tag for its whole life.
     */
    public static class AdLoadCallbackImpl implements AdCallback2 {
        private final String logTag;
        private final AdLoader2 owner;

        AdLoadCallbackImpl(AdLoader2 owner, String logTag) {
            this.owner = owner;
            this.logTag = logTag;
        }

        @Override
        public void handleConfig(PositionConfigBean config) {
            // Wall-clock start; every return path below computes its elapsed duration from this
            // value.
            long startMillis = System.currentTimeMillis();
            AdLoader2 adLoader2 = owner;

            // A null or released owner ends the call at once: the config listener is not notified
            // and no owner state changes.
            if (adLoader2 == null || adLoader2.isReleased()) {
                long duration = System.currentTimeMillis() - startMillis;
                if (duration > 1747990480033L) {
                    System.out.println(duration + "");
                }
                return;
            }

            // The listener runs before the three setters below, so during its call the owner still
            // holds the previous ad unit id, status and type name.
            if (AdLoader2.getConfigListener(owner) != null) {
                AdLoader2.getConfigListener(owner).handleConfig(config);
            }

            // These setters must come before the flag checks, because the registry lookup and the
            // log lines below read the ad unit id stored here.
            AdLoader2.setAdUnitId(adLoader2, config.getVAdPosId());

            AdLoader2.setLoadStatus(adLoader2, config.getAdPositionType());

            AdLoader2.setAdPositionTypeName(adLoader2, config.getAdPositionTypeName());

            AdLoader2.getAdCacheManager(owner).recordBean(config, logTag);

            // The owner's own id is used only when the cache is neither valid nor allowed; if
            // either holds, the position type is used as text, e.g. type 3 gives "3".
            if (!owner.isCacheValid() && !owner.isCacheAllowed()) {
                adLoader2.adSource = adLoader2.getVAdPosIdOrPosId();
            } else {
                adLoader2.adSource = String.valueOf(config.getAdPositionType());
            }

            // disable() is called on the shared singleton, not on this owner, whenever the config
            // uses the auto or the bid strategy.
            if (config.isAutoStrategy()
                    || config.isBidStrategy()) {
                Logger3.info(ErrorReporter.TAG, owner.getLogPrefix() + StringDecoder.decode(""));
                AdPositionManager.getInstance().disable();
            }

            // Flag-64 branch: a successful registry acquire for a non-empty ad unit id ends the
            // call without loading. A failed acquire or an empty id falls through to
            // getOrCreateLoader(false). A non-null loader is loaded with timing and the call
            // returns; a null one lets the later checks run.
            if (owner.isFlagBit64Set()) {
                if (!TextUtils.isEmpty(AdLoader2.getAdUnitId(owner))) {
                    AdLoaderRegistry registry = AdLoaderRegistry.getInstance();
                    if (registry.tryAcquire(AdLoader2.getAdUnitId(owner), owner)) {
                        Logger3.verbose(AdLoader2.getLogTag(owner), StringDecoder.decode("") + AdLoader2.getPosId(owner) + StringDecoder.decode("") + AdLoader2.getAdUnitId(owner) + StringDecoder.decode(""));
                        long duration = System.currentTimeMillis() - startMillis;
                        if (duration > 1747990480033L) {
                            System.out.println(duration + "");
                        }
                        return;
                    }
                    Logger3.verbose(AdLoader2.getLogTag(owner), StringDecoder.decode("") + AdLoader2.getPosId(owner) + StringDecoder.decode("") + AdLoader2.getAdUnitId(owner) + StringDecoder.decode(""));
                }
                AdLoader proxyLoader = AdLoader2.getOrCreateLoader(owner, config, false);
                if (proxyLoader != null) {
                    AdLoader2.loadWithTiming(owner, config, proxyLoader, logTag);
                    long duration = System.currentTimeMillis() - startMillis;
                    if (duration > 1747990480033L) {
                        System.out.println(duration + "");
                    }
                    return;
                }
            }

            // With flag 8 set and a loader already present, the loaded ad is shown and the call
            // stops; no caching, reporting or dispatch happens.
            if (owner.isFlag8Set() && AdLoader2.getAdLoader(owner) != null) {
                AdLoader2.showLoadedAd(owner, config, AdLoader2.getAdLoader(owner));
                Logger3.verbose(AdLoader2.getLogTag(owner), AdLoader2.getPosId(owner) + " " + AdLoader2.getAdUnitId(owner) + StringDecoder.decode(""));
                long duration = System.currentTimeMillis() - startMillis;
                if (duration > 1747990480033L) {
                    System.out.println(duration + "");
                }
                return;
            }

            // Flag-128 branch: a loader from getOrCreateLoader(true) makes the bean be added to
            // the cache manager and onAdLoaded be fired at once, with no load call here; a null
            // loader falls through to the normal path.
            if (owner.isFlagBit128Set()) {
                AdLoader proxyLoader = AdLoader2.getOrCreateLoader(owner, config, true);
                if (proxyLoader != null) {
                    Logger3.debug(AdLoader2.getLogTag(owner), AdLoader2.getPosId(owner) + " " + AdLoader2.getAdUnitId(owner) + StringDecoder.decode(""));

                    AdLoader2.getAdCacheManager(owner).addBean(config);

                    if (AdLoader2.getAdListener(owner) != null) {
                        AdLoader2.getAdListener(owner).onAdLoaded();
                    }

                    long duration = System.currentTimeMillis() - startMillis;
                    if (duration > 1747990480033L) {
                        System.out.println(duration + "");
                    }
                    return;
                }
            }

            // Normal path. The strategy lock is looked up by position type and is copied into each
            // report record built below.
            AdLoader2.getAdCacheManager(owner).cacheBean(config);

            int adPositionType = config.getAdPositionType();
            int st = AdPositionManager.getInstance().getStrategy(adPositionType).lock;
            AdLoaderHolder adLoaderContainer = owner.getPositionState(logTag);
            long delay = adLoaderContainer.getLastTime();
            // 配置为空但带有策略 id
            if (config.isEmpty() && !TextUtils.isEmpty(config.getStgId())) {
                AdPositionParams params1 = AdPositionParams.fromBean(config);
                params1.setLoaderHash(owner.hashCode());
                ErrorReporter.reportAdRecord(params1, config);
                params1.setTag(logTag);
                params1.setPosId(AdLoader2.getPosId(owner));
                params1.setStartTime(SystemClock.uptimeMillis());

                String msg;
                // The summary comes from the first check that matches, in a fixed order. The same
                // chain is repeated at 210 and 249, so a change to the order must be made in all
                // three places for the records to agree.
                if (owner.isFlagBit4Set()) {
                    msg = StringDecoder.decode("");
                } else if (owner.isCacheValid()) {
                    msg = StringDecoder.decode("");
                } else if (owner.isCacheAllowed()) {
                    msg = StringDecoder.decode("");
                } else if (owner.isFlag256Set()) {
                    msg = StringDecoder.decode("");
                } else if (owner.isBlocked()) {
                    msg = StringDecoder.decode("");
                } else if (owner.isFlagBit2048Set()) {
                    msg = StringDecoder.decode("");
                } else {
                    msg = config.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode("");
                }
                params1.setSummary(msg);
                params1.setActive(config.isConfigFromCache());

                // The offset is the owner's request time when the cache is valid, otherwise the
                // current uptime.
                if (owner.isCacheValid()) {
                    params1.setOffset(AdLoader2.getRequestTime(owner));
                } else {
                    params1.setOffset(SystemClock.uptimeMillis());
                }
                params1.setIndex(0);
                params1.setStrategyLock(st);
                params1.setFlagsInfo(owner.describeFlags());

                if (AdLoader2.getCallback(owner) != null) {
                    params1.setExtra(AdLoader2.getCallback(owner).getPosKey());
                }

                ErrorReporter.reportRecord(params1);

                Logger3.verbose(AdLoader2.getLogTag(owner), AdLoader2.getPosId(owner) + " " + AdLoader2.getAdUnitId(owner) + StringDecoder.decode(""));
                // Unlike the normal path, this branch neither updates the holder's last time nor
                // adds params to the holder; onEmptyConfig runs off the calling thread with the
                // captured config.
                ThreadUtil.runOnWorker(() -> onEmptyConfig(config));

                long duration = System.currentTimeMillis() - startMillis;
                if (duration > 1747990480033L) {
                    System.out.println(duration + "");
                }
                return;
            }

            // A single uptime reading serves as both the holder's last time and params' start
            // time, so the two match exactly. Uptime ignores wall-clock changes, unlike
            // startMillis.
            long t1 = SystemClock.uptimeMillis();
            adLoaderContainer.setLastTime(t1);

            // This record goes into the holder and to reportAdRecord, but not to reportRecord; it
            // gets no loader hash, offset or index, unlike params1 and params2.
            AdPositionParams params = AdPositionParams.fromBean(config);
            params.setTag(logTag);
            params.setPosId(AdLoader2.getPosId(owner));
            params.setFillTargetNum(config.getFillAdTargetNum());
            params.setStartTime(t1);

            String msg;
            if (owner.isFlagBit4Set()) {
                msg = StringDecoder.decode("");
            } else if (owner.isCacheValid()) {
                msg = StringDecoder.decode("");
            } else if (owner.isCacheAllowed()) {
                msg = StringDecoder.decode("");
            } else if (owner.isFlag256Set()) {
                msg = StringDecoder.decode("");
            } else if (owner.isBlocked()) {
                msg = StringDecoder.decode("");
            } else if (owner.isFlagBit2048Set()) {
                msg = StringDecoder.decode("");
            } else {
                msg = config.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode("");
            }
            params.setSummary(msg);
            params.setStrategyLock(st);
            params.setActive(config.isConfigFromCache());
            params.setUsePresetCache(config.isUsePresetCache());
            params.setName(config.getUseLocalStgReason());
            params.setFlagsInfo(owner.describeFlags());
            if (AdLoader2.getCallback(owner) != null) {
                params.setExtra(AdLoader2.getCallback(owner).getPosKey());
            }
            params.setEcpmValue(owner.getEcpm());

            ErrorReporter.reportAdRecord(params, config);

            adLoaderContainer.add(params);

            // As with params1, reportAdRecord is called right after fromBean, before the tag, hash
            // and other fields below are set.
            AdPositionParams params2 = AdPositionParams.fromBean(config);
            ErrorReporter.reportAdRecord(params2, config);

            params2.setTag(logTag);
            params2.setLoaderHash(owner.hashCode());
            params2.setPosId(AdLoader2.getPosId(owner));
            params2.setStartTime(delay);

            String msg2;
            if (owner.isFlagBit4Set()) {
                msg2 = StringDecoder.decode("");
            } else if (owner.isCacheValid()) {
                msg2 = StringDecoder.decode("");
            } else if (owner.isCacheAllowed()) {
                msg2 = StringDecoder.decode("");
            } else if (owner.isFlag256Set()) {
                msg2 = StringDecoder.decode("");
            } else if (owner.isBlocked()) {
                msg2 = StringDecoder.decode("");
            } else if (owner.isFlagBit2048Set()) {
                msg2 = StringDecoder.decode("");
            } else {
                msg2 = config.isConfigFromCache() ? StringDecoder.decode("") : StringDecoder.decode("");
            }
            params2.setSummary(msg2);
            params2.setActive(config.isConfigFromCache());
            params2.setName(config.getUseLocalStgReason());

            if (owner.isCacheValid()) {
                params2.setOffset(AdLoader2.getRequestTime(owner));
            } else {
                params2.setOffset(SystemClock.uptimeMillis());
            }
            params2.setIndex(0);
            params2.setStrategyLock(st);
            params2.setFlagsInfo(owner.describeFlags());

            if (AdLoader2.getCallback(owner) != null) {
                params2.setExtra(AdLoader2.getCallback(owner).getPosKey());
            }

            ErrorReporter.reportRecord(params2);

            // Six labelled log entries, in order: session id, position id, the config's cp id, its
            // v id, its name and its strategy id.
            owner.appendLog(StringDecoder.decode("") + AdLoader2.getSessionId(owner));
            owner.appendLog(StringDecoder.decode("") + AdLoader2.getPosId(owner));
            owner.appendLog(StringDecoder.decode("") + config.getCpAdPosId());
            owner.appendLog(StringDecoder.decode("") + config.getVAdPosId());
            owner.appendLog(StringDecoder.decode("") + config.getAdPosName());
            owner.appendLog(StringDecoder.decode("") + config.getStgId());

            Logger3.debug(AdLoader2.getLogTag(owner), StringDecoder.decode("") + AdLoader2.getSessionId(owner) + StringDecoder.decode("") + AdLoader2.getPosId(owner) + StringDecoder.decode("") + config.getVAdPosId());

            // Dispatch is the last step, so the holder entry and both report records exist before
            // the load starts; onDispatched is passed in as the completion lambda.
            AdLoader2.dispatchLoad(owner, logTag, config, () -> onDispatched());

            long duration = System.currentTimeMillis() - startMillis;
            if (duration > 1747990480033L) {
                System.out.println(duration + "");
            }
        }
    }
}
