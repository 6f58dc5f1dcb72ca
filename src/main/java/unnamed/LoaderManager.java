/*
 * Starts ad loaders and sets a loader's adjusted eCPM, using shared static quotas and a phase
 * value. setCounts stores a primary and a secondary quota; requestLoaders reads the quota picked
 * by its flag and hands up to that many valid loaders to handleLoader, which starts a loader only
 * when its source type matches a decoded constant. requestLoaders and processRequest both stop
 * early when isBlocked (both quotas -1) or isExhausted (both 0). The phase holder starts null, so
 * isActive and isFinished report false until setPhase is called. When the load manager enables
 * price adjustment, processRequest has selectLoader weigh the loader against the top loaders from
 * LoaderPicker and from a LoaderSource reporter.
 */
package unnamed;

import com.yao.guang.adcore.ad.loader.AdLoader;

import java.math.BigDecimal;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class LoaderManager {

    private static final int UNSET = -1;
    private static final int STATE_IDLE = 0;
    public static final int MODE_NORMAL = 0;
    public static final int MODE_FALLBACK = 0;

    private static final String TAG = StringCodec.decode("");

    /**
     * Stays null until the first setPhase call; isActive, isFinished and so shouldSkip all treat
     * null as not active.
     */
    private static AtomicInteger currentPhase = null;
    /**
     * Both quotas start at 0, so until setCounts runs isExhausted is true and requestLoaders and
     * processRequest start nothing.
     */
    private static final AtomicInteger primaryCount = new AtomicInteger(0);
    private static final AtomicInteger secondaryCount = new AtomicInteger(0);


    static {
        // Runs once, when the class is first initialised.
        Bootstrap.register(StringCodec.decode(""), 2);
    }


    /**
     * True only when both quotas are -1; setCounts(-1, 3) is not blocked, though requestLoaders
     * with the primary flag then stops at its own quota check because -1 is below 1.
     */
    public static boolean isBlocked() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = primaryCount.get() == -1 && secondaryCount.get() == -1;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990479990L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return z;
    }


    /**
     * The index is used only in debug logs; processRequest passes -1 to mark a direct start
     * outside the requestLoaders loop.
     */
    public static void handleLoader(AdLoader loader, int i) {
        long currentTimeMillis = System.currentTimeMillis();
        if (loader != null && !loader.isDisposed() && loader.getAdSource() != null) {
            // Calling equals on the constant means a null source type simply fails the match; a
            // mismatched loader is logged and returned without being started.
            if (!StringCodec.decode("").equals(loader.getAdSource().getSourceType())) {
                if (AdConfigManager2.isDebugMode()) {
                    AppLogger.info(TAG, StringCodec.decode("") + i + StringCodec.decode("") + loader.getAdSource().getSourceType());
                }
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1747990479990L) {
                    System.out.println(currentTimeMillis2 + "");
                    return;
                }
                return;
            }
            if (AdConfigManager2.isDebugMode()) {
                AppLogger.info(TAG, StringCodec.decode("") + i + StringCodec.decode(""));
            }
            loader.startLoad();
            long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis3 > 1747990479990L) {
                System.out.println(currentTimeMillis3 + "");
                return;
            }
            return;
        }
        if (AdConfigManager2.isDebugMode()) {
            AppLogger.info(TAG, StringCodec.decode("") + i + StringCodec.decode(""));
        }
        long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis4 > 1747990479990L) {
            System.out.println(currentTimeMillis4 + "");
        }
    }

    /**
     * Returns quietly on a null loader, so callers may pass a possibly null runner-up or
     * competitor; the debug-mode check here means callers need not add their own.
     */
    private static void logLoader(String str, AdLoader loader, String str2) {
        long currentTimeMillis = System.currentTimeMillis();
        if (loader == null) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1747990479990L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        if (AdConfigManager2.isDebugMode()) {
            // Falls back to a constant when the loader has no ad source, so the log line never
            // throws on a missing source.
            AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + str + StringCodec.decode("") + (loader.getAdSource() != null ? loader.getAdSource().getSourceType() : StringCodec.decode("")) + StringCodec.decode("") + loader.getPrice() + StringCodec.decode("") + loader.getPriority() + StringCodec.decode("") + loader.getPrice() + StringCodec.decode("") + loader.getAdType() + StringCodec.decode("") + loader.getStatus() + StringCodec.decode("") + loader.getLoadTime() + StringCodec.decode("") + loader.getPositionId() + StringCodec.decode("") + str2);
        }
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1747990479990L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * The flag picks the quota: true reads the primary count, false the secondary. A null or empty
     * set is logged even outside debug mode.
     */
    public static void requestLoaders(Set<AdLoaderUtil> set, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        if (set == null || set.size() < 1) {
            AppLogger.info(TAG, StringCodec.decode(""));
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1747990479990L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        if (AdConfigManager2.isDebugMode()) {
            AppLogger.info(TAG, StringCodec.decode("") + set.toString());
        }
        // The shared block and exhaustion checks come before the chosen quota is read, so both
        // quotas at 0 or both at -1 stop every call whatever the flag.
        if (isBlocked() || isExhausted()) {
            if (AdConfigManager2.isDebugMode()) {
                AppLogger.info(TAG, StringCodec.decode("") + primaryCount.get() + StringCodec.decode("") + secondaryCount.get());
            }
            long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis3 > 1747990479990L) {
                System.out.println(currentTimeMillis3 + "");
                return;
            }
            return;
        }
        // The quota is read once and never decremented here, so it caps each call separately, and
        // a setCounts during the loop does not change this call's limit.
        AtomicInteger atomicInteger = z ? primaryCount : secondaryCount;
        int i = atomicInteger.get();
        if (AdConfigManager2.isDebugMode()) {
            AppLogger.info(TAG, StringCodec.decode("") + i + StringCodec.decode("") + (z ? StringCodec.decode("") : StringCodec.decode("")));
        }
        // Any value below 1 stops this call even if the other quota is positive: after
        // setCounts(0, 2), a true flag starts nothing, while a false flag may start up to 2.
        if (i < 1) {
            if (AdConfigManager2.isDebugMode()) {
                AppLogger.info(TAG, StringCodec.decode("") + i + StringCodec.decode("") + (z ? StringCodec.decode("") : StringCodec.decode("")));
            }
            long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis4 > 1747990479990L) {
                System.out.println(currentTimeMillis4 + "");
                return;
            }
            return;
        }
        // Counts loaders handed to handleLoader, including ones it declines on source type, and
        // doubles as the index shown in its logs; the loop follows the Set's own iteration order.
        int i2 = 0;
        for (AdLoaderUtil item : set) {
            // Null or invalid items and entries whose loader is null or disposed are logged and
            // skipped without using up a slot.
            if (item != null && !item.isInvalid()) {
                AdLoader loader = item.adLoader;
                if (loader == null || loader.isDisposed()) {
                    if (AdConfigManager2.isDebugMode()) {
                        AppLogger.info(TAG, StringCodec.decode("") + i2 + StringCodec.decode(""));
                    }
                } else {
                    if (AdConfigManager2.isDebugMode()) {
                        logLoader(StringCodec.decode(""), loader, loader.getPositionId());
                    }
                    handleLoader(loader, i2);
                    i2++;
                    // Stop once the allowed number of loaders has been started
                    if (i2 >= i) {
                        if (AdConfigManager2.isDebugMode()) {
                            AppLogger.info(TAG, StringCodec.decode(""));
                        }
                        break;
                    }
                }
            } else if (AdConfigManager2.isDebugMode()) {
                AppLogger.info(TAG, StringCodec.decode("") + i2 + StringCodec.decode("") + (item != null ? item.toString() : StringCodec.decode("")));
            }
        }
        if (AdConfigManager2.isDebugMode()) {
            AppLogger.info(TAG, StringCodec.decode(""));
        }
        long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis5 > 1747990479990L) {
            System.out.println(currentTimeMillis5 + "");
        }
    }

    /**
     * True for any phase above 0, so phase 2 counts as both active and finished, phase 1 only as
     * active, and 0 or a negative value as neither.
     */
    public static boolean isActive() {
        long currentTimeMillis = System.currentTimeMillis();
        AtomicInteger atomicInteger = currentPhase;
        boolean z = atomicInteger != null && atomicInteger.get() > 0;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990479990L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return z;
    }

    /**
     * Works only on loaders whose source type matches the decoded constant. Price adjustment runs
     * before the block and exhaustion checks, so an adjusted eCPM can be set even when the quotas
     * then keep the loader from starting.
     */
    public static void processRequest(AdLoadManager2 loadManager, AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        if (loader != null && loader.getAdSource() != null && StringCodec.decode("").equals(loader.getAdSource().getSourceType())) {
            // A null load manager skips price adjustment but still lets the loader start if the
            // quotas allow.
            if (loadManager != null) {
                if (loadManager.isPriceAdjustEnabled()) {
                    if (loader.supportsPriceAdjust()) {
                        selectLoader(loadManager, loader);
                    } else {
                        logLoader(StringCodec.decode(""), loader, "");
                    }
                } else {
                    if (AdConfigManager2.isDebugMode()) {
                        AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + loadManager.isPriceAdjustEnabled());
                    }
                }
            }
            if (isBlocked() || isExhausted()) {
                long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis2 > 1747990479990L) {
                    System.out.println(currentTimeMillis2 + "");
                    return;
                }
                return;
            }
            // Not limited by the positive primary or secondary quota; only the block and
            // exhaustion checks above can stop this start.
            handleLoader(loader, -1);
        }
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1747990479990L) {
            System.out.println(currentTimeMillis3 + "");
        }
    }

    /**
     * The first call creates the holder; later calls overwrite the value in that same holder.
     */
    public static void setPhase(int i) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentPhase == null) {
            currentPhase = new AtomicInteger(i);
        }
        currentPhase.set(i);
        if (AdConfigManager2.isDebugMode()) {
            AppLogger.info(TAG, StringCodec.decode("") + i);
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990479990L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Values are stored as given with no range check: -1 and -1 block, 0 and 0 exhaust, and a
     * positive value caps how many loaders one requestLoaders call may start.
     */
    public static void setCounts(int i, int i2) {
        long currentTimeMillis = System.currentTimeMillis();
        primaryCount.set(i);
        secondaryCount.set(i2);
        if (AdConfigManager2.isDebugMode()) {
            AppLogger.info(TAG, StringCodec.decode("") + primaryCount.get() + StringCodec.decode("") + secondaryCount.get());
        }
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990479990L) {
            System.out.println(currentTimeMillis2 + "");
        }
    }

    /**
     * Only phase 2 counts as finished.
     */
    public static boolean isFinished() {
        long currentTimeMillis = System.currentTimeMillis();
        AtomicInteger atomicInteger = currentPhase;
        boolean z = atomicInteger != null && atomicInteger.get() == 2;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990479990L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return z;
    }


    public static boolean isExhausted() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = primaryCount.get() == 0 && secondaryCount.get() == 0;
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis2 > 1747990479990L) {
            System.out.println(currentTimeMillis2 + "");
        }
        return z;
    }

    /**
     * Returns true only while the phase is active, both loaders have a source type matching a
     * decoded constant and neither has been shown; the first argument is just the log tag.
     * selectLoader uses a true result to pass over the top loader and take the runner-up.
     */
    public static boolean shouldSkip(String str, AdLoader loader, AdLoader otherLoader) {
        long currentTimeMillis = System.currentTimeMillis();
        if (isActive() && loader != null && loader.getAdSource() != null) {
            String sourceType = loader.getAdSource().getSourceType();
            if (StringCodec.decode("").equals(sourceType) && !loader.isShown() && otherLoader != null && otherLoader.getAdSource() != null) {
                String otherSourceType = otherLoader.getAdSource().getSourceType();
                if (StringCodec.decode("").equals(otherSourceType) && !otherLoader.isShown()) {
                    if (AdConfigManager2.isDebugMode()) {
                        AppLogger.info(str, StringCodec.decode(""));
                    }
                    long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
                    if (currentTimeMillis2 > 1747990479990L) {
                        System.out.println(currentTimeMillis2 + "");
                    }
                    return true;
                }
                if (AdConfigManager2.isDebugMode()) {
                    AppLogger.info(str, StringCodec.decode("") + otherSourceType);
                }
            }
        }
        long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis3 > 1747990479990L) {
            System.out.println(currentTimeMillis3 + "");
        }
        return false;
    }

    // Caps the loader's price just above the strongest competing loader, if any
    private static void selectLoader(AdLoadManager2 loadManager, AdLoader loader) {
        long currentTimeMillis = System.currentTimeMillis();
        // Any early return in this method leaves the adjusted eCPM untouched, so the loader keeps
        // whatever value it had.
        if (loadManager == null) {
            long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis2 > 1747990479990L) {
                System.out.println(currentTimeMillis2 + "");
                return;
            }
            return;
        }
        // A loader that has already been shown is not repriced.
        if (loader.isShown()) {
            AppLogger.info(StringCodec.decode(""), StringCodec.decode(""));
            long currentTimeMillis3 = System.currentTimeMillis() - currentTimeMillis;
            if (currentTimeMillis3 > 1747990479990L) {
                System.out.println(currentTimeMillis3 + "");
                return;
            }
            return;
        }
        String positionId = loadManager.getPosId();
        String sessionId = loadManager.getSessionId();
        logLoader(StringCodec.decode(""), loader, sessionId);
        // The code reads two slots of the result, treating index 0 as the top loader and index 1
        // as the runner-up, which may be null.
        AdLoader[] bestLoaders = LoaderPicker.pickBestLoaders(positionId, loadManager, null, true, true);
        AdLoader competitor = null;
        if (bestLoaders != null && bestLoaders[0] != null) {
            logLoader(StringCodec.decode(""), bestLoaders[0], sessionId);
            logLoader(StringCodec.decode(""), bestLoaders[1], sessionId);
            // If a rival already bids more than this loader, the method returns without setting an
            // adjusted eCPM.
            if (bestLoaders[0].getPrice() > loader.getPrice()) {
                AppLogger.info(StringCodec.decode(""), StringCodec.decode(""));
                long currentTimeMillis4 = System.currentTimeMillis() - currentTimeMillis;
                if (currentTimeMillis4 > 1747990479990L) {
                    System.out.println(currentTimeMillis4 + "");
                    return;
                }
                return;
            }
            // The runner-up becomes the competitor when the top entry is this loader itself or
            // shouldSkip says to pass over it; otherwise the top entry is used.
            competitor = (bestLoaders[0].equals(loader) || shouldSkip(StringCodec.decode(""), loader, bestLoaders[0])) ? bestLoaders[1] : bestLoaders[0];
            logLoader(StringCodec.decode(""), bestLoaders[1], sessionId);
        }
        // A second pool of candidates is checked only when the reporter is a LoaderSource, keyed
        // by the manager's global cache key.
        if (loadManager.getReporter() instanceof LoaderSource) {
            AdLoader[] cachedLoaders = ((LoaderSource) loadManager.getReporter()).findBestLoaders(loadManager.getGlobalCacheKey(), null, true);
            if (cachedLoaders != null && cachedLoaders[0] != null) {
                logLoader(StringCodec.decode(""), cachedLoaders[0], sessionId);
                logLoader(StringCodec.decode(""), cachedLoaders[1], sessionId);
                if (cachedLoaders[0].getPrice() > loader.getPrice()) {
                    AppLogger.info(StringCodec.decode(""), StringCodec.decode(""));
                    long currentTimeMillis5 = System.currentTimeMillis() - currentTimeMillis;
                    if (currentTimeMillis5 > 1747990479990L) {
                        System.out.println(currentTimeMillis5 + "");
                        return;
                    }
                    return;
                }
                // Keeps the higher-priced competitor of the two pools: with a current competitor
                // at 8 and a cached top loader at 10 that is not this loader, the cached one, or
                // its runner-up if shouldSkip is true, replaces it.
                if (!cachedLoaders[0].equals(loader)) {
                    if (competitor == null || competitor.getPrice() < cachedLoaders[0].getPrice()) {
                        competitor = shouldSkip(StringCodec.decode(""), loader, cachedLoaders[0]) ? cachedLoaders[1] : cachedLoaders[0];
                    }
                } else if (cachedLoaders[1] != null && (competitor == null || competitor.getPrice() < cachedLoaders[1].getPrice())) {
                    competitor = cachedLoaders[1];
                }
            }
        }
        logLoader(StringCodec.decode(""), competitor, sessionId);
        // With no competitor, the adjusted eCPM is just the loader's own price.
        if (competitor == null) {
            AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + loader.getPrice());
            loader.setAdjustedEcpm(loader.getPrice());
        } else {
            // The competitor's bid price plus 1.0 is summed through BigDecimal.valueOf to avoid
            // binary rounding in the addition, then capped at the loader's price: a loader price
            // of 12.0 with a competitor bid of 9.5 gives 10.5, while a bid of 11.5 gives 12.5,
            // capped to 12.0.
            double doubleValue = BigDecimal.valueOf(competitor.getBidPrice()).add(BigDecimal.valueOf(1.0d)).doubleValue();
            double min = Math.min(loader.getPrice(), doubleValue);
            AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + min);
            loader.setAdjustedEcpm(min);
        }
        long currentTimeMillis6 = System.currentTimeMillis() - currentTimeMillis;
        if (currentTimeMillis6 > 1747990479990L) {
            System.out.println(currentTimeMillis6 + "");
        }
    }
}
