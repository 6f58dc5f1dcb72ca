/*
 * Adapts the ad SDK's unified banner view to the program's ad-loading base class. reportBidStart
 * builds the banner view with a listener and starts the load, attachBannerView puts the view into
 * the ad container, and loadRewardVideo and onAdFailed send win or loss notices to the view. The
 * SDK callbacks reach this instance's private state through the static accessors and relay load,
 * exposure, click and close events to the shared AdListener2. Two atomic counters let only the
 * first receive and first exposure through, and a failed flag lets the no-ad path run once.
 * getExtraInfo3 reads the ad's JSON out of the view's private fields by reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.ReflectUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Overrides the base class's bidding and lifecycle hooks; none of its own methods run until
 * reportBidStart has created bannerView, and the others null-check that field before use.
 */
public class BannerAd extends RewardVideoAdapter3 {

    /**
     * Null until reportBidStart gets past its activity check, and then replaced on each later call
     * to reportBidStart.
     */
    private UnifiedBannerView bannerView;
    /**
     * Set only by onNoAD, so the template update, refresh and failure report in that callback run
     * at most once per instance.
     */
    private boolean failed;
    /**
     * Counts onADReceive calls; only the call that raises it to 1 forwards price, extras and the
     * loaded event, and later calls are just logged.
     */
    private final AtomicInteger receiveCount = new AtomicInteger(0);
    /**
     * Counts onADExposure calls the same way, so the listener hears about exposure once.
     */
    private final AtomicInteger exposureCount = new AtomicInteger(0);

    public BannerAd(
            Context context,
            AdRequestParams requestParams,
            PositionConfigBean.PositionConfigItem positionConfigItem,
            AdListener2 listener,
            AdContainer2 container,
            String toastPrefix) {
        super(context, requestParams, positionConfigItem, listener, container, toastPrefix);
    }

    /**
     * The static accessors below let the anonymous listener read or write this instance's fields;
     * each wraps its single read, write or call in the same timing check used by every method
     * here.
     */
    public static String getTagForClose(BannerAd banner) {
        long t = System.currentTimeMillis();
        String result = banner.logTag;
        long elapsed = System.currentTimeMillis() - t;
        // The elapsed milliseconds are printed only when they exceed this constant; the value is
        // returned either way.
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Returns the value it stored; only onNoAD calls it, with true.
     */
    public static boolean setFailed(BannerAd banner, boolean value) {
        long t = System.currentTimeMillis();
        banner.failed = value;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
        return value;
    }

    /**
     * Passes the message to the inherited reportFailure; onNoAD builds it from the SDK error code
     * and message.
     */
    public static void handleError(BannerAd banner, String message) {
        long t = System.currentTimeMillis();
        banner.reportFailure(message);
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
    }

    public static AtomicInteger getReceiveCount(BannerAd banner) {
        long t = System.currentTimeMillis();
        AtomicInteger result = banner.receiveCount;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * Calls the inherited loadNext; onNoAD calls it before reporting the failure.
     */
    public static void invokeRefresh(BannerAd banner) {
        long t = System.currentTimeMillis();
        banner.loadNext();
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
    }

    public static String getTagForExposure(BannerAd banner) {
        long t = System.currentTimeMillis();
        String result = banner.logTag;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    /**
     * These getters all return the same adListener field; each callback reads it once to
     * null-check and again to call it.
     */
    public static AdListener2 getClickListener(BannerAd banner) {
        long t = System.currentTimeMillis();
        AdListener2 result = banner.adListener;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener2 getExposureListener(BannerAd banner) {
        long t = System.currentTimeMillis();
        AdListener2 result = banner.adListener;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener2 getClickListenerRef(BannerAd banner) {
        long t = System.currentTimeMillis();
        AdListener2 result = banner.adListener;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static boolean isFailed(BannerAd banner) {
        long t = System.currentTimeMillis();
        boolean result = banner.failed;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener2 getCloseListenerRef(BannerAd banner) {
        long t = System.currentTimeMillis();
        AdListener2 result = banner.adListener;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener2 getCloseListener(BannerAd banner) {
        long t = System.currentTimeMillis();
        AdListener2 result = banner.adListener;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static UnifiedBannerView getBannerView(BannerAd banner) {
        long t = System.currentTimeMillis();
        UnifiedBannerView result = banner.bannerView;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getTagForError(BannerAd banner) {
        long t = System.currentTimeMillis();
        String result = banner.logTag;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getTagForClick(BannerAd banner) {
        long t = System.currentTimeMillis();
        String result = banner.logTag;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static String getTagForReceive(BannerAd banner) {
        long t = System.currentTimeMillis();
        String result = banner.logTag;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AtomicInteger getExposureCount(BannerAd banner) {
        long t = System.currentTimeMillis();
        AtomicInteger result = banner.exposureCount;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener2 getReceiveListener(BannerAd banner) {
        long t = System.currentTimeMillis();
        AdListener2 result = banner.adListener;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener2 getExposureListenerRef(BannerAd banner) {
        long t = System.currentTimeMillis();
        AdListener2 result = banner.adListener;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    public static AdListener2 getReceiveListenerRef(BannerAd banner) {
        long t = System.currentTimeMillis();
        AdListener2 result = banner.adListener;
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
        return result;
    }

    @Override
    public void attachBannerView(Activity activity) {
        long t = System.currentTimeMillis();
        if (bannerView != null && adContainer != null && adContainer.getContainerView() != null && bannerView.getParent() == null) {
            adContainer.getContainerView().addView(bannerView);
            // Hands ViewHelper the container, the banner view and a reference to destroyBanner.
            ViewHelper.attachView(adContainer.getContainerView(), bannerView, this::destroyBanner);
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void reportBidStart() {
        long t = System.currentTimeMillis();
        Activity activity = getActivity();
        if (activity == null) {
            String msg = StringCodec.decode("");
            AppLogger.info(logTag, msg);
            loadNext();
            reportFailure(msg);
            if (AdConfigManager2.getInstance().isDebug()) {
                Toast.makeText(context, StringCodec.decode("") + logTag + " " + msg, Toast.LENGTH_SHORT).show();
            }
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1747990473409L) {
                System.out.println(elapsed + "");
            }
            return;
        }
        // Built before the view because both UnifiedBannerView constructors take the listener.
        UnifiedBannerADListener bannerListener = new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                long t = System.currentTimeMillis();
                AppLogger.info(getTagForError(BannerAd.this), StringCodec.decode("") + error.getErrorCode());
                // A second no-ad callback finds failed already true and only logs.
                if (!isFailed(BannerAd.this)) {
                    updateTemplate("", 0, 3);
                    invokeRefresh(BannerAd.this);
                    handleError(BannerAd.this, error.getErrorCode() + StringCodec.decode("") + error.getErrorMsg());
                    setFailed(BannerAd.this, true);
                }
                long elapsed = System.currentTimeMillis() - t;
                if (elapsed > 1747990473409L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADClosed() {
                long t = System.currentTimeMillis();
                // Logs the close and forwards it when a listener is set.
                AppLogger.info(getTagForClose(BannerAd.this), StringCodec.decode(""));
                if (getCloseListenerRef(BannerAd.this) != null) {
                    getCloseListener(BannerAd.this).onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - t;
                if (elapsed > 1747990473409L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADReceive() {
                long t = System.currentTimeMillis();
                // incrementAndGet returns the new count, so the first receive sees 1; a third
                // receive sees 3, logs and returns early.
                int val = getReceiveCount(BannerAd.this).incrementAndGet();
                // Logs the count with the view's eCPM and eCPM level.
                AppLogger.info(getTagForReceive(BannerAd.this), StringCodec.decode("") + val
                        + StringCodec.decode("") + getBannerView(BannerAd.this).getECPM() + StringCodec.decode("") + getBannerView(BannerAd.this).getECPMLevel());
                if (val > 1) {
                    long elapsed = System.currentTimeMillis() - t;
                    if (elapsed > 1747990473409L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                // Price and extras are passed on before onAdLoaded, so the listener runs after
                // both.
                onPriceUpdated(getBannerView(BannerAd.this).getECPM(), getBannerView(BannerAd.this).getECPMLevel());
                onExtrasReceived(getBannerView(BannerAd.this).getExtraInfo());
                if (getReceiveListenerRef(BannerAd.this) != null) {
                    getReceiveListener(BannerAd.this).onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - t;
                if (elapsed > 1747990473409L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADExposure() {
                long t = System.currentTimeMillis();
                // Same pattern as receive: exposure count 1 notifies the listener, any higher
                // count only logs.
                int val = getExposureCount(BannerAd.this).incrementAndGet();
                AppLogger.info(getTagForExposure(BannerAd.this), StringCodec.decode("") + val);
                if (val > 1) {
                    long elapsed = System.currentTimeMillis() - t;
                    if (elapsed > 1747990473409L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                if (getExposureListenerRef(BannerAd.this) != null) {
                    getExposureListener(BannerAd.this).onAdExposure();
                }
                long elapsed = System.currentTimeMillis() - t;
                if (elapsed > 1747990473409L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADClicked() {
                long t = System.currentTimeMillis();
                // Clicks are not counted, so every click is forwarded.
                AppLogger.info(getTagForClick(BannerAd.this), StringCodec.decode(""));
                if (getClickListenerRef(BannerAd.this) != null) {
                    getClickListener(BannerAd.this).onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - t;
                if (elapsed > 1747990473409L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onADLeftApplication() {
                long t = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - t;
                if (elapsed > 1747990473409L) {
                    System.out.println(elapsed + "");
                }
            }
        };

        // The activity is fetched again rather than reusing the one checked above.
        Activity targetActivity = getActivity();
        // TextUtils.isEmpty is true for null or empty, so only a non-empty pendingResult selects
        // the five-argument constructor, with null as its fourth argument.
        if (TextUtils.isEmpty(pendingResult)) {
            bannerView = new UnifiedBannerView(targetActivity, positionId, bannerListener);
        } else {
            bannerView = new UnifiedBannerView(targetActivity, positionId, bannerListener, null, pendingResult);
        }

        if (AdConfigManager2.getInstance() != null) {
            // A negative interval is clamped to 0 by Math.max: -5 becomes 0 and 30 stays 30; with
            // no manager instance the refresh is 0 as well.
            int interval = AdConfigManager2.getInstance().getBannerRefreshInterval();
            AppLogger.info(logTag, StringCodec.decode("") + interval);
            bannerView.setRefresh(Math.max(interval, 0));
        } else {
            bannerView.setRefresh(0);
        }
        // Starts the load; the outcome arrives only through the listener callbacks above.
        bannerView.loadAD();
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public boolean isBiddingEnabled() {
        long t = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    @Override
    public void loadRewardVideo() {
        long t = System.currentTimeMillis();
        if (bannerView != null) {
            bannerView.sendWinNotification(pendingIndex);
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public void onAdFailed(String pendingExtraInfo, int i) {
        long t = System.currentTimeMillis();
        if (bannerView != null) {
            AppLogger.debug(logTag, StringCodec.decode("") + getContainer().getContainerView() + StringCodec.decode("") + positionId + StringCodec.decode("") + pendingExtraInfo + StringCodec.decode("") + i);
            bannerView.sendLossNotification(i, 1, pendingExtraInfo);
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Follows a chain of private fields, named by strings decoded at run time: a View array in the
     * banner view, its first entry, an object in that view, another object in that, and finally a
     * JSONObject. It returns null at the first null link or an empty array, and a lookup failure
     * propagates to the caller, as the throws clause allows.
     */
    public JSONObject getReflectedJson() throws Throwable {
        long t = System.currentTimeMillis();
        View[] childViews = ReflectUtils.reflect(bannerView).field(StringCodec.decode("")).get();
        if (childViews == null || childViews.length == 0) {
            long elapsed = System.currentTimeMillis() - t;
            if (elapsed > 1747990473409L) {
                System.out.println(elapsed + "");
            }
            return null;
        } else {
            // Only the first child view is inspected; any others are ignored.
            View targetView = childViews[0];
            if (targetView == null) {
                long elapsed = System.currentTimeMillis() - t;
                if (elapsed > 1747990473409L) {
                    System.out.println(elapsed + "");
                }
                return null;
            } else {
                Object adBean1 = ReflectUtils.reflect(targetView).field(StringCodec.decode("")).get();
                if (adBean1 == null) {
                    long elapsed = System.currentTimeMillis() - t;
                    if (elapsed > 1747990473409L) {
                        System.out.println(elapsed + "");
                    }
                    return null;
                } else {
                    Object adDataUnified = ReflectUtils.reflect(adBean1).field(StringCodec.decode("")).get();
                    if (adDataUnified == null) {
                        long elapsed = System.currentTimeMillis() - t;
                        if (elapsed > 1747990473409L) {
                            System.out.println(elapsed + "");
                        }
                        return null;
                    } else {
                        // This can still be null if the last field holds null, so callers must
                        // handle a null result on every path.
                        JSONObject jsonObject = ReflectUtils.reflect(adDataUnified).field(StringCodec.decode("")).get();
                        long elapsed = System.currentTimeMillis() - t;
                        if (elapsed > 1747990473409L) {
                            System.out.println(elapsed + "");
                        }
                        return jsonObject;
                    }
                }
            }
        }
    }

    @Override
    public void destroyBanner() {
        long t = System.currentTimeMillis();
        super.destroyBanner();
        // Logs with a null tag, unlike the other calls here, which use logTag.
        AppLogger.info(null, StringCodec.decode(""));
        if (bannerView != null) {
            bannerView.destroy();
        }
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public Object getExtraInfo3() throws Throwable {
        long t = System.currentTimeMillis();
        JSONObject jsonObject = getReflectedJson();
        long elapsed = System.currentTimeMillis() - t;
        if (elapsed > 1747990473409L) {
            System.out.println(elapsed + "");
        }
        return jsonObject;
    }
}
