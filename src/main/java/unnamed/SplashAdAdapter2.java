/*
 * Adapts an SDK splash ad to the BiddingLoader framework: loadAd builds screen-sized request
 * parameters, creates the SDK SplashAd with a listener, and starts the load. The listener logs
 * each event against positionId and forwards the relevant ones to the inherited adListener,
 * reporting price before load success. The failure path hands over to the next loader. The
 * splashAd field is the only state of this class, and show, getBidData and destroy all act on the
 * object that loadAd stored there. The public static accessors give the anonymous listener access
 * to inherited fields and methods of its enclosing adapter.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

public class SplashAdAdapter2 extends BiddingLoader {

    /**
     * Null until loadAd runs; show and getBidData dereference it without a check, so they need
     * loadAd to have been called first, while destroy and getAdInstance tolerate null.
     */
    private SplashAd splashAd;

    /**
     * Keeps no state of its own; every argument goes to BiddingLoader, which supplies context,
     * positionId, adListener and adContainer used below.
     */
    public SplashAdAdapter2(Context context, AdRequestParams adRequestParams,
                            PositionConfigBean.PositionConfigItem positionConfigItem,
                            AdListener2 listener, AdContainer2 adContainer, String placementId) {
        super(context, adRequestParams, positionConfigItem, listener, adContainer, placementId);
    }

    @Override
    public void loadAd() {
        long start = System.currentTimeMillis();
        // Width and height are in dp from the current configuration, not in pixels; for example, a
        // 1080 by 2340 pixel screen at density 3 gives a width of 360 and a height of 780. The
        // three decoded key and value pairs are added as request extras.
        RequestParameters.Builder builder = buildRequestParameters()
                .setHeight(context.getResources().getConfiguration().screenHeightDp)
                .setWidth(context.getResources().getConfiguration().screenWidthDp)
                .addExtra(StringCodec.decode(""), StringCodec.decode(""))
                .addExtra(StringCodec.decode(""), StringCodec.decode(""))
                .addExtra(StringCodec.decode(""), StringCodec.decode(""));
        // Built with the application context rather than the loader's context, so the SDK object
        // does not keep the loading context referenced for as long as the ad lives.
        splashAd = new SplashAd(context.getApplicationContext(), positionId, builder.build(),
                new SplashInteractionListener() {
                    @Override
                    public void onAdDismissed() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(getAdSlotId(SplashAdAdapter2.this),
                                StringCodec.decode(""));
                        // getAdTracker and getAdCloseListener both return the same adListener
                        // field, so this null check guards the onAdClosed call below.
                        if (SplashAdAdapter2.getAdTracker(SplashAdAdapter2.this) != null) {
                            getAdCloseListener(SplashAdAdapter2.this).onAdClosed();
                        }
                        long end = System.currentTimeMillis();
                        if (end - start > 1747990475240L) {
                            System.out.println((end - start) + "");
                        }
                    }

                    @Override
                    public void onLpClosed() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(getAdPosition(SplashAdAdapter2.this),
                                StringCodec.decode(""));
                        long end = System.currentTimeMillis();
                        if (end - start > 1747990475240L) {
                            System.out.println((end - start) + "");
                        }
                    }

                    @Override
                    public void onAdCacheFailed() {
                        long start = System.currentTimeMillis();
                        long end = System.currentTimeMillis();
                        if (end - start > 1747990475240L) {
                            System.out.println((end - start) + "");
                        }
                    }

                    @Override
                    public void onAdClick() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(getAdPlatform(SplashAdAdapter2.this),
                                StringCodec.decode(""));
                        // Both accessors read adListener, so the click is forwarded only when a
                        // listener is set.
                        if (SplashAdAdapter2.getAdCallback(SplashAdAdapter2.this) != null) {
                            getAdClickListener(SplashAdAdapter2.this).onAdClicked();
                        }
                        long end = System.currentTimeMillis();
                        if (end - start > 1747990475240L) {
                            System.out.println((end - start) + "");
                        }
                    }

                    @Override
                    public void onADLoaded() {
                        long start = System.currentTimeMillis();
                        long end = System.currentTimeMillis();
                        if (end - start > 1747990475240L) {
                            System.out.println((end - start) + "");
                        }
                    }

                    @Override
                    public void onAdExposed() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(getAdUnit(SplashAdAdapter2.this),
                                StringCodec.decode(""));
                        long end = System.currentTimeMillis();
                        if (end - start > 1747990475240L) {
                            System.out.println((end - start) + "");
                        }
                    }

                    @Override
                    public void onAdPresent() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(getAdTitle(SplashAdAdapter2.this),
                                StringCodec.decode(""));
                        // Presentation is forwarded to the listener only when adListener is
                        // non-null, the same field checked and used through two different
                        // accessors.
                        if (SplashAdAdapter2.getAdListener(SplashAdAdapter2.this) != null) {
                            getAdHandler(SplashAdAdapter2.this).onAdPresent();
                        }
                        long end = System.currentTimeMillis();
                        if (end - start > 1747990475240L) {
                            System.out.println((end - start) + "");
                        }
                    }

                    @Override
                    public void onAdCacheSuccess() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(getPlacementId(SplashAdAdapter2.this),
                                StringCodec.decode(""));
                        // The SDK's price and price level are read from the stored splashAd and
                        // given to handlePrice before onAdLoaded fires. Listeners therefore hear
                        // about success only after the price has been handled.
                        handlePrice(getSplashAd(SplashAdAdapter2.this).getPECPM(),
                                getSplashAd(SplashAdAdapter2.this).getECPMLevel());
                        // Same field checked and then used; a null adListener skips the
                        // notification but the price above is still handled.
                        if (getAdNotifier(SplashAdAdapter2.this) != null) {
                            getAdDelegate(SplashAdAdapter2.this).onAdLoaded();
                        }
                        long end = System.currentTimeMillis();
                        if (end - start > 1747990475240L) {
                            System.out.println((end - start) + "");
                        }
                    }

                    @Override
                    public void onAdFailed(String reason) {
                        long start = System.currentTimeMillis();
                        AppLogger.errorDefault(getSlotName(SplashAdAdapter2.this),
                                StringCodec.decode("") + reason);
                        handleFailure(SplashAdAdapter2.this, reason);
                        retryLoad(SplashAdAdapter2.this);
                        long end = System.currentTimeMillis();
                        if (end - start > 1747990475240L) {
                            System.out.println((end - start) + "");
                        }
                    }

                    @Override
                    public void onAdSkip() {
                        long start = System.currentTimeMillis();
                        AppLogger.info(getAdSource(SplashAdAdapter2.this), StringCodec.decode(""));
                        if (getAdSkipListener(SplashAdAdapter2.this) != null) {
                            getAdReporter(SplashAdAdapter2.this).onSkippedVideo();
                        }
                        long end = System.currentTimeMillis();
                        if (end - start > 1747990475240L) {
                            System.out.println((end - start) + "");
                        }
                    }
                });
        // The app sid comes from the AdConfigManager2 singleton and is set on the SDK object
        // before load() is called.
        splashAd.setAppSid(AdConfigManager2.getInstance().getAppSid());
        splashAd.load();
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
    }

    @Override
    public Object getBidData() throws Throwable {
        long start = System.currentTimeMillis();
        // Reads a field nested inside the SDK's splash ad by reflection.
        Object value = ReflectUtils.reflect((Object) ReflectUtils.reflect(splashAd).field(StringCodec.decode("")).get())
                .field(StringCodec.decode(""))
                .get();
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return value;
    }

    @Override
    public Object getAdInstance() {
        long start = System.currentTimeMillis();
        SplashAd splashAd1 = splashAd;
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return splashAd1;
    }

    @Override
    public void show(Activity activity) {
        long start = System.currentTimeMillis();
        if (adContainer.getContainer() == null) {
            String errorMsg = StringCodec.decode("");
            AppLogger.errorDefault(positionId, errorMsg);
            reportError(errorMsg);
            long end = System.currentTimeMillis();
            if (end - start > 1747990475240L) {
                System.out.println((end - start) + "");
            }
            return;
        }
        splashAd.show(adContainer.getContainer());
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
    }

    @Override
    public boolean isBiddingEnabled() {
        long start = System.currentTimeMillis();
        boolean result = super.isBiddingEnabled();
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return result;
    }

    @Override
    public AdSourceType getAdSourceType() {
        long start = System.currentTimeMillis();
        AdSourceType type = AdSourceType.SPLASH;
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return type;
    }

    @Override
    public void destroy() {
        long start = System.currentTimeMillis();
        super.destroy();
        if (null != splashAd) {
            splashAd.destroy();
        }
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
    }

    /**
     * Every AdListener2 accessor in this class returns the same adListener field, and every String
     * accessor returns the same positionId. The different names therefore never select different
     * values, and a change to one field affects all of them.
     */
    public static AdListener2 getAdListener(SplashAdAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return listener;
    }

    public static AdListener2 getAdCallback(SplashAdAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return listener;
    }

    public static AdListener2 getAdDelegate(SplashAdAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return listener;
    }

    /**
     * Lets the anonymous listener call notifyFailure on its enclosing adapter with the SDK's
     * failure reason.
     */
    public static void handleFailure(SplashAdAdapter2 adapter, String value) {
        long start = System.currentTimeMillis();
        adapter.notifyFailure(value);
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
    }

    public static String getPlacementId(SplashAdAdapter2 adapter) {
        long start = System.currentTimeMillis();
        String placementId = adapter.positionId;
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return placementId;
    }

    public static AdListener2 getAdTracker(SplashAdAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return listener;
    }

    public static AdListener2 getAdReporter(SplashAdAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return listener;
    }

    public static String getSlotName(SplashAdAdapter2 adapter) {
        long start = System.currentTimeMillis();
        String slotName = adapter.positionId;
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return slotName;
    }

    public static AdListener2 getAdHandler(SplashAdAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return listener;
    }

    /**
     * Moves on by calling loadNext on the adapter; called from onAdFailed right after
     * handleFailure.
     */
    public static void retryLoad(SplashAdAdapter2 adapter) {
        long start = System.currentTimeMillis();
        adapter.loadNext();
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
    }

    public static AdListener2 getAdNotifier(SplashAdAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return listener;
    }

    public static String getAdTitle(SplashAdAdapter2 adapter) {
        long start = System.currentTimeMillis();
        String title = adapter.positionId;
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return title;
    }

    public static AdListener2 getAdCloseListener(SplashAdAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return listener;
    }

    public static String getAdSlotId(SplashAdAdapter2 adapter) {
        long start = System.currentTimeMillis();
        String slotId = adapter.positionId;
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return slotId;
    }

    /**
     * Returns the stored SDK object, which the cache-success callback uses to read the price; it
     * is null if loadAd has not run.
     */
    public static SplashAd getSplashAd(SplashAdAdapter2 adapter) {
        long start = System.currentTimeMillis();
        SplashAd splashAd1 = adapter.splashAd;
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return splashAd1;
    }

    public static AdListener2 getAdClickListener(SplashAdAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return listener;
    }

    public static String getAdPosition(SplashAdAdapter2 adapter) {
        long start = System.currentTimeMillis();
        String position = adapter.positionId;
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return position;
    }

    public static AdListener2 getAdSkipListener(SplashAdAdapter2 adapter) {
        long start = System.currentTimeMillis();
        AdListener2 listener = adapter.adListener;
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return listener;
    }

    public static String getAdPlatform(SplashAdAdapter2 adapter) {
        long start = System.currentTimeMillis();
        String platform = adapter.positionId;
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return platform;
    }

    public static String getAdUnit(SplashAdAdapter2 adapter) {
        long start = System.currentTimeMillis();
        String unit = adapter.positionId;
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return unit;
    }

    public static String getAdSource(SplashAdAdapter2 adapter) {
        long start = System.currentTimeMillis();
        String source = adapter.positionId;
        long end = System.currentTimeMillis();
        if (end - start > 1747990475240L) {
            System.out.println((end - start) + "");
        }
        return source;
    }
}
