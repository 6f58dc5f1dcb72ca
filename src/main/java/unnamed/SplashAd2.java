/*
 * Loads and shows a KsAdSDK splash ad and forwards its events to the adapter's AdListener2.
 * reportBidStart queues loadSplashAd through runWhenReady. The load callback either stores the ad
 * in splashScreenAd, applies its media extra info and reports onAdLoaded, or ends the load with
 * finishLoad followed by notifyFailure. presentAd does nothing until a successful load has stored
 * the ad; after that, showSplashAd places the SDK's view into the strategy's container and maps
 * click, show, end and skip events onto the listener. The static helpers let the anonymous SDK
 * listeners reach the adapter's fields and inherited methods.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * Splash ad adapter for the KsAdSDK. Every method measures its own run time and prints it
 * only above a threshold that is never reached in practice.
 */
public class SplashAd2 extends KuaishouBidAdapter {
    /**
     * Null until a load succeeds; setSplashScreenAd is its only writer in this class, and
     * presentAd skips showing while it is null.
     */
    private KsSplashScreenAd splashScreenAd;

    /**
     * Passes every argument unchanged to KuaishouBidAdapter and adds no state of its own, so no ad
     * exists until reportBidStart has led to a successful load.
     */
    public SplashAd2(Context context,
                     AdRequestParams data,
                     PositionConfigBean.PositionConfigItem configBean,
                     AdListener2 callback,
                     AdContainer2 strategy,
                     String posId) {
        super(context, data, configBean, callback, strategy, posId);
    }

    /**
     * Returns true on every call; the result depends on neither the loaded ad nor the position
     * config.
     */
    @Override
    public boolean isBiddingEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
        return true;
    }

    /**
     * Shows nothing unless splashScreenAd is set and the strategy exposes a non-null ViewGroup, so
     * a call made before the load callback fires is silently skipped.
     */
    @Override
    public void presentAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        if (splashScreenAd != null) {
            AdContainer2 strategy = adContainer;
            if (strategy != null && strategy.getAdContainer() != null) {
                // Logs the inherited finalPrice under the adapter's tag just before the view is
                // attached.
                Logger3.debug(logTag, StringDecoder.decode("") + finalPrice);
                showSplashAd(activity, adContainer.getAdContainer());
            }
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Reads a non-public template field of the loaded ad by reflection, using the decoded field
     * name, and returns that template's first AdInfo. It relies on splashScreenAd having been set
     * by a load. Reflection failures are not caught and surface through the declared Throwable, so
     * callers must handle them.
     */
    @Override
    public Object getAdInfo() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        AdTemplate adTemplate = (AdTemplate) ReflectUtils.reflect(splashScreenAd).field(StringDecoder.decode("")).get();
        AdInfo adInfo = null;
        // The size check guards get(0): a template with two entries yields the first one, while a
        // null template or an empty list leaves the result null.
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            adInfo = adTemplate.adInfoList.get(0);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
        return adInfo;
    }

    /**
     * Starts loading only indirectly: the lambda goes to the inherited runWhenReady, and
     * loadSplashAd runs only when that method invokes it, so this call returns before any ad
     * arrives.
     */
    @Override
    public void reportBidStart() {
        long currentTimeMillis = System.currentTimeMillis();
        runWhenReady(() -> loadSplashAd());
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Sends one splash request built from buildScene() and returns at once; every result arrives
     * later through the listener below, never through this method's return.
     */
    private void loadSplashAd() {
        long currentTimeMillis = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadSplashScreenAd(buildScene().build(), new KsLoadManager.SplashScreenAdListener() {
            // Handles a finished load. A null ad counts as no ad: the load is ended with
            // finishLoad, notifyFailure is called, and the method returns early so nothing below
            // runs with a null ad.
            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                long currentTimeMillis = System.currentTimeMillis();
                Logger3.info(getLoadTag(SplashAd2.this), StringDecoder.decode("") + ksSplashScreenAd);
                if (ksSplashScreenAd == null) {
                    notifyNoAdLoaded(SplashAd2.this);
                    reportNoAd(SplashAd2.this, StringDecoder.decode(""));
                    long elapsed = System.currentTimeMillis() - currentTimeMillis;
                    if (elapsed > 1747990475472L) {
                        System.out.println(elapsed + "");
                    }
                    return;
                }
                // The ad must be stored first, because getSplashAd reads it back from the field
                // for applyConfig, and because presentAd does nothing until the field is set when
                // the listener later hears onAdLoaded.
                setSplashScreenAd(SplashAd2.this, ksSplashScreenAd);
                SplashAd2 adapter = SplashAd2.this;
                adapter.applyConfig(getSplashAd(adapter).getMediaExtraInfo());
                // The listener is optional; with no adListener the ad is still stored and
                // configured, but no one is told it loaded.
                if (getLoadListener(SplashAd2.this) != null) {
                    getLoadCallback(SplashAd2.this).onAdLoaded();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990475472L) {
                    System.out.println(elapsed + "");
                }
            }

            // The result code is ignored; only the timing lines run.
            @Override
            public void onRequestResult(int i) {
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990475472L) {
                    System.out.println(elapsed + "");
                }
            }

            // On a load failure the SDK code and message are logged, the load is ended, and
            // failure is reported with the code, the decoded separator and the message joined as
            // the reason; for code 5 and message m, the reason is 5, the separator, then m.
            // splashScreenAd is left unchanged.
            @Override
            public void onError(int i, String str) {
                long currentTimeMillis = System.currentTimeMillis();
                Logger3.errorDefault(getErrorTag(SplashAd2.this),
                        StringDecoder.decode("") + i + StringDecoder.decode("") + str);
                notifyAdLoadError(SplashAd2.this);
                reportLoadError(SplashAd2.this, i + StringDecoder.decode("") + str);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990475472L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Asks the stored ad for its view and adds that view to the given container. The field is
     * dereferenced without a check, which relies on presentAd, the caller, having confirmed that
     * it is non-null.
     */
    private void showSplashAd(Activity activity, ViewGroup viewGroup) {
        long currentTimeMillis = System.currentTimeMillis();
        View view = splashScreenAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            // Forwards a click to onAdClicked only when a listener is set; the null check and the
            // call read adListener through two separate helpers.
            @Override
            public void onAdClicked() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger3.info(getClickTag(SplashAd2.this), StringDecoder.decode(""));
                if (getClickListener(SplashAd2.this) != null) {
                    getClickCallback(SplashAd2.this).onAdClicked();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990475472L) {
                    System.out.println(elapsed + "");
                }
            }

            // Maps the SDK's start of display to onAdShowed, guarded by the same listener null
            // check.
            @Override
            public void onAdShowStart() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger3.info(getShowStartTag(SplashAd2.this), StringDecoder.decode(""));
                if (getStartListener(SplashAd2.this) != null) {
                    getStartCallback(SplashAd2.this).onAdShowed();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990475472L) {
                    System.out.println(elapsed + "");
                }
            }

            // A normal end of display is reported as onAdClosed, the same callback used for skips,
            // so the listener cannot tell the two apart.
            @Override
            public void onAdShowEnd() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger3.info(getShowEndTag(SplashAd2.this), StringDecoder.decode(""));
                if (getShowEndCallback(SplashAd2.this) != null) {
                    getCloseCallback(SplashAd2.this).onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990475472L) {
                    System.out.println(elapsed + "");
                }
            }

            // A show error is only logged with its code and message; the listener gets no
            // callback, so it hears nothing about a failed show.
            @Override
            public void onAdShowError(int i, String str) {
                long currentTimeMillis = System.currentTimeMillis();
                Logger3.info(getShowErrorTag(SplashAd2.this),
                        StringDecoder.decode("") + i + StringDecoder.decode("") + str);
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990475472L) {
                    System.out.println(elapsed + "");
                }
            }

            // Skipping also ends in onAdClosed when a listener is set.
            @Override
            public void onSkippedAd() {
                long currentTimeMillis = System.currentTimeMillis();
                Logger3.info(getSkipTag(SplashAd2.this), StringDecoder.decode(""));
                if (getSkipListener(SplashAd2.this) != null) {
                    getSkipCallback(SplashAd2.this).onAdClosed();
                }
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990475472L) {
                    System.out.println(elapsed + "");
                }
            }

            // This and the next two download-tips dialog events are accepted but change no state
            // and reach no listener.
            @Override
            public void onDownloadTipsDialogShow() {
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990475472L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onDownloadTipsDialogDismiss() {
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990475472L) {
                    System.out.println(elapsed + "");
                }
            }

            @Override
            public void onDownloadTipsDialogCancel() {
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - currentTimeMillis;
                if (elapsed > 1747990475472L) {
                    System.out.println(elapsed + "");
                }
            }
        });
        // Only a non-null view is attached; when getView returns null the container is left as it
        // was.
        if (view != null) {
            viewGroup.addView(view);
        }
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Writes the ad into the private field and returns it, so the anonymous load listener can set
     * the field through the adapter reference.
     */
    public static KsSplashScreenAd setSplashScreenAd(SplashAd2 adapter, KsSplashScreenAd ksSplashScreenAd) {
        long currentTimeMillis = System.currentTimeMillis();
        adapter.splashScreenAd = ksSplashScreenAd;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
        return ksSplashScreenAd;
    }

    /**
     * This and every other tag getter below return the same inherited logTag, so all log lines
     * from one adapter share a single tag.
     */
    public static String getLoadTag(SplashAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = adapter.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Returns the stored ad, which is null before a successful load; the load callback calls this
     * right after setSplashScreenAd, so there it sees the new ad.
     */
    public static KsSplashScreenAd getSplashAd(SplashAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        KsSplashScreenAd ksSplashScreenAd = adapter.splashScreenAd;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
        return ksSplashScreenAd;
    }

    /**
     * Tag used when a show error is logged.
     */
    public static String getShowErrorTag(SplashAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = adapter.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * This and every other AdListener2 getter below return the same inherited adListener. Callers
     * use one getter for the null check and another for the call, and each read fetches the field
     * again.
     */
    public static AdListener2 getShowEndCallback(SplashAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adEventListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
        return adEventListener;
    }

    /**
     * Tag used when a click is logged.
     */
    public static String getClickTag(SplashAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = adapter.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Serves as the null check before onAdLoaded.
     */
    public static AdListener2 getLoadListener(SplashAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adEventListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
        return adEventListener;
    }

    public static AdListener2 getClickCallback(SplashAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adEventListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
        return adEventListener;
    }

    /**
     * Tag used when a skip is logged.
     */
    public static String getSkipTag(SplashAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = adapter.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Ends the load through the inherited finishLoad. notifyAdLoadError does the same, and each
     * caller follows it with a notifyFailure call.
     */
    public static void notifyNoAdLoaded(SplashAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        adapter.finishLoad();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Supplies the listener that receives onAdClosed at the end of display.
     */
    public static AdListener2 getCloseCallback(SplashAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adEventListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
        return adEventListener;
    }

    /**
     * Passes the failure reason to the inherited notifyFailure. reportNoAd is identical; they
     * differ only in which load callback uses them.
     */
    public static void reportLoadError(SplashAd2 adapter, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        adapter.notifyFailure(str);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Supplies the listener that receives onAdClosed on a skip.
     */
    public static AdListener2 getSkipCallback(SplashAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adEventListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
        return adEventListener;
    }

    /**
     * Supplies the listener that receives onAdLoaded after the ad is stored and configured.
     */
    public static AdListener2 getLoadCallback(SplashAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adEventListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
        return adEventListener;
    }

    /**
     * Serves as the null check before a skip is forwarded.
     */
    public static AdListener2 getSkipListener(SplashAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adEventListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
        return adEventListener;
    }

    /**
     * Tag used when the start of display is logged.
     */
    public static String getShowStartTag(SplashAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = adapter.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Supplies the listener that receives onAdShowed.
     */
    public static AdListener2 getStartCallback(SplashAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adEventListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
        return adEventListener;
    }

    /**
     * Serves as the null check before onAdShowed.
     */
    public static AdListener2 getStartListener(SplashAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adEventListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
        return adEventListener;
    }

    /**
     * Serves as the null check before a click is forwarded.
     */
    public static AdListener2 getClickListener(SplashAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 adEventListener = adapter.adListener;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
        return adEventListener;
    }

    /**
     * Used only on the no-ad path, after notifyNoAdLoaded, with the decoded reason string.
     */
    public static void reportNoAd(SplashAd2 adapter, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        adapter.notifyFailure(str);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Used only from onError, before reportLoadError, so the load is ended before the failure is
     * reported.
     */
    public static void notifyAdLoadError(SplashAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        adapter.finishLoad();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Tag used when a load error is logged.
     */
    public static String getErrorTag(SplashAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = adapter.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
        return str;
    }

    /**
     * Tag used when the end of display is logged.
     */
    public static String getShowEndTag(SplashAd2 adapter) {
        long currentTimeMillis = System.currentTimeMillis();
        String str = adapter.logTag;
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1747990475472L) {
            System.out.println(elapsed + "");
        }
        return str;
    }
}
