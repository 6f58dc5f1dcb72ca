/*
 * Holds the state of one ad position: ids, a log tag, an ad source key, bit flags and a shared
 * list of listeners. loadAd does not issue a request itself; it builds an AdInteractionListener
 * wrapper around the caller's listener and the shared list, and stores it. Each wrapper callback
 * reports stats, updates this loader's state, and then passes the event on to super. A successful
 * load can be turned into a failure by the eCPM check, or parked in AdLoaderCache3 under adSource.
 * A click triggers a new request on the main thread. Each method is wrapped in the same
 * elapsed-time block.
 */
package unnamed;

import android.app.Activity;
import com.yao.guang.adcore.ad.loader.AdLoader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoader2 {
    /**
     * Each flag value is a distinct power of two, so the values can be combined as bits; reset
     * adds FLAG_AUTO (32) together with the literal 256.
     */
    private static final int FLAG_AUTO = 0x00000020;
    private static final int FLAG_BIDDING = 0x00000008;
    private static final int FLAG_CACHE_ONLY = 0x00000800;
    private static final int FLAG_INITIALIZED = 0x00000001;
    private static final int FLAG_READY = 0x00000004;
    @Deprecated
    public static final String EMPTY = StringCodec.decode("");
    private static final int BUFFER_SIZE = 1024;

    private static final int FLAG_PAUSED = 0x00000080;
    private final AtomicBoolean loading = new AtomicBoolean();
    /**
     * The same list object is passed into every wrapper that loadAd builds; being copy-on-write,
     * it can be iterated while a callback adds or removes a listener.
     */
    private List<AdListener2> listeners = new CopyOnWriteArrayList<>();
    private String positionId;
    /**
     * Key under which a loaded resource is handed to AdLoaderCache3 in onAdLoaded.
     */
    public String adSource;
    private String logTag;
    private String vAdPosId;
    private boolean fallbackEnabled = false;
    private AdContainer2 adParams;
    private AdCache adCache;
    private int adPositionType;
    private AdLoader currentLoader;
    /**
     * Replaced on each loadAd call, so only the most recent wrapper is kept here.
     */
    private AdInteractionListener adListener2;
    /**
     * Volatile because it is written inside a listener callback and may be read from other
     * threads.
     */
    public volatile boolean failed;

    public void loadAd(AdListener2 l) {
        {
            long startTime = System.currentTimeMillis();
            // The wrapper receives both the caller's listener and the shared listener list.
            this.adListener2 = new AdInteractionListener(l, listeners) {
                @Override
                public void onAdClosed() {
                    {
                        long closeStart = System.currentTimeMillis();
                        // The shown state is set before super.onAdClosed, so anything notified
                        // downstream already sees it.
                        setShown(AdLoader2.this, true);
                        super.onAdClosed();
                        {
                            // The elapsed time is printed only when it exceeds the fixed
                            // threshold; every method below ends with the same pattern.
                            long elapsed = System.currentTimeMillis() - closeStart;
                            if (elapsed > 1747990480032L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    }
                }

                @Override
                public void onAdFailed(String message) {
                    {
                        long failStart = System.currentTimeMillis();
                        AppLogger.debug(getLogTag(AdLoader2.this), AdLoader2.this + StringCodec.decode("") + message);
                        // The failure is reported per position only while isCacheValid holds.
                        if (AdLoader2.this.isCacheValid()) {
                            AdStatsReporter.reportPosition(getPosId(AdLoader2.this), message);
                        }
                        // release runs before super.onAdFailed, so downstream listeners observe
                        // this loader already released.
                        release(AdLoader2.this);
                        // Only this one specific message sets failed; any other failure message
                        // leaves the flag as it was.
                        if (StringCodec.decode("").equals(message)) {
                            AdLoader2.this.failed = true;
                        }
                        super.onAdFailed(message);
                        {
                            long elapsed = System.currentTimeMillis() - failStart;
                            if (elapsed > 1747990480032L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    }
                }

                @Override
                public void onAdLoaded() {
                    {
                        long loadStart = System.currentTimeMillis();
                        // The current loader is read once and reused below; it may be null, in
                        // which case -1 is logged in its place.
                        AdLoader resourceProvider = AdLoader2.this.getCurrentLoader2();
                        LoaderManager.processRequest(AdLoader2.this, resourceProvider);
                        AppLogger.debug(getLogTag(AdLoader2.this), AdLoader2.this + StringCodec.decode("") +
                                (resourceProvider != null ? resourceProvider.橣灒崈崈崈() : -1));
                        // When the check returns true, the load is rerouted through this wrapper's
                        // own onAdFailed, which reports, releases and notifies failure. The method
                        // then reports with code 2 and returns early, so super.onAdLoaded is never
                        // reached.
                        if (AdLoader2.this.isEcpmBelowLimit(null, resourceProvider)) {
                            onAdFailed(StringCodec.decode(""));
                            StatsReporter.reportWithMessage(resourceProvider.灒崈橣橣橣橣橣灒橣(), 2, StringCodec.decode(""));
                            {
                                long elapsed = System.currentTimeMillis() - loadStart;
                                if (elapsed > 1747990480032L) {
                                    System.out.println(elapsed + "");
                                }
                            }
                            return;
                        }

                        if (AdLoader2.this.isCacheValid()) {
                            AdStatsReporter.reportAdLoader(getPosId(AdLoader2.this), AdLoader2.this.getCurrentLoader2());
                        }
                        // As in the failure path, release comes before the success notification.
                        release(AdLoader2.this);
                        super.onAdLoaded();
                        // keep the loaded ad for later reuse
                        if (AdLoader2.this.isReleased()) {
                            if (resourceProvider != null && !resourceProvider.灒灒嬫崈() && !resourceProvider.灒崈橣嬫嬫嬫嬫() && resourceProvider.嬫嬫灒嬫崈() != 0) {
                                // Flag bit 64 chooses the registry: the strategy object from
                                // getStrategy, or the shared instance.
                                if (AdLoader2.this.isFlagBit64Set()) {
                                    AdLoaderCache3.getStrategy().registerLoader(AdLoader2.this.adSource, resourceProvider);
                                } else {
                                    AdLoaderCache3.getInstance().addLoader(AdLoader2.this.adSource, resourceProvider);
                                }
                            }
                        }

                        {
                            long elapsed = System.currentTimeMillis() - loadStart;
                            if (elapsed > 1747990480032L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    }
                }

                @Override
                public void onAdClicked() {
                    {
                        long clickStart = System.currentTimeMillis();
                        AdStatsReporter.reportMessage(getPosId(AdLoader2.this));
                        // The reload is handed to ThreadUtil.runOnMainThread so that requestAd is
                        // issued on the main thread, whichever thread delivered the click.
                        ThreadUtil.runOnMainThread(() -> {
                                reloadAd();
                        });
                        super.onAdClicked();
                        {
                            long elapsed = System.currentTimeMillis() - clickStart;
                            if (elapsed > 1747990480032L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    }
                }

                private void reloadAd() {
                    {
                        long reloadStart = System.currentTimeMillis();
                        AdRequestManager2 adRequestManager2 = getAdCacheManager(AdLoader2.this);
                        // A new request is issued for this loader together with its current
                        // loader.
                        adRequestManager2.requestAd(AdLoader2.this, AdLoader2.this.getCurrentLoader2());
                        {
                            long elapsed = System.currentTimeMillis() - reloadStart;
                            if (elapsed > 1747990480032L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    }
                }


                @Override
                public void onAdError(AdError2 error) {
                    {
                        long errorStart = System.currentTimeMillis();
                        // The error is reported to stats and sent as an event before it reaches
                        // super.
                        AdStatsReporter.reportWithRecord(getPosId(AdLoader2.this), error);
                        sendEventTo(AdLoader2.this, error);
                        super.onAdError(error);
                        {
                            long elapsed = System.currentTimeMillis() - errorStart;
                            if (elapsed > 1747990480032L) {
                                System.out.println(elapsed + "");
                            }
                        }
                    }
                }
            };
            {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747990480035L) {
                    System.out.println(elapsed + "");
                }
            }
        }
    }

    /**
     * The flags are cleared first so that no earlier bits remain, then 256 and FLAG_AUTO are
     * added. With no other bits set, the word holds 288. startLoading runs only after the flags
     * are in place.
     */
    public void reset() {
        {
            long startTime = System.currentTimeMillis();
            resetFlags();
            addFlag(256);
            addFlag(FLAG_AUTO);
            startLoading();
            {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747990480035L) {
                    System.out.println(elapsed + "");
                }
            }
        }
    }

    public String getAdUnitId() {
        {
            long startTime = System.currentTimeMillis();
            // Returns the logTag field.
            String get = logTag;
            {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747990480035L) {
                    System.out.println(elapsed + "");
                }
            }
            return get;
        }
    }

    public boolean isBlocked() {
        {
            long startTime = System.currentTimeMillis();
            // Tests bit 512, which is not one of the named flag constants.
            boolean flagBit512Set = hasFlag(512);
            {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747990480035L) {
                    System.out.println(elapsed + "");
                }
            }
            return flagBit512Set;
        }
    }

    public void showAd(Activity activity, int level) {
        {
            long startTime = System.currentTimeMillis();
            // Delegates to loadAdWithLevel with a null third argument; it does not go through
            // loadAd.
            loadAdWithLevel(activity, level, null);
            {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747990480036L) {
                    System.out.println(elapsed + "");
                }
            }
        }
    }

    public String getStateText() {
        {
            long startTime = System.currentTimeMillis();
            // Returns the decimal text of the position type; for example, 3 becomes "3".
            String adPositionType = String.valueOf(this.adPositionType);
            {
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1747990480035L) {
                    System.out.println(elapsed + "");
                }
            }
            return adPositionType;
        }
    }

}
