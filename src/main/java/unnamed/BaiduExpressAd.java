/*
 * Loads, prices and shows one Baidu express (template) feed ad for a bidding slot, turning the
 * SDK's callbacks into the shared loader's listener and failure calls. loadAd requests ads through
 * the native manager and keeps only the first response. It reports that response's price, attaches
 * click, exposure, render, dislike and close listeners, then calls render(). The host listener's
 * onAdLoaded fires only after rendering succeeds. showAd later adds the rendered view to the ad
 * container. Many static pass-through accessors read or write positionId, adListener,
 * expressResponse and closed, and the anonymous callbacks reach instance state through them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 封装百度信息流模板广告
 */
public class BaiduExpressAd extends BiddingLoader {

    /**
     * Style type that showAd gives a narrower layout: three quarters of the screen width instead
     * of the full container width.
     */
    private static final int EXPRESS_STYLE_TYPE = 41;

    /**
     * Created once per loader with the slot's positionId and reused by loadAd for every request.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Set by onNativeLoad to the first returned ad, and null until then. showAd, getAdInstance and
     * getBidData all read it, so calling them before a successful load sees null.
     */
    private ExpressResponse expressResponse;
    /**
     * Becomes true the first time onAdClosed is forwarded, from either a dislike-item click or the
     * SDK close callback. Checking it in both places keeps the host from being told twice. Nothing
     * in this class resets it.
     */
    private boolean closed = false;

    /**
     * The super constructor runs first, so positionId is already set when the native manager is
     * built from it on the next line.
     */
    public BaiduExpressAd(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem item2, AdListener2 listener, AdContainer2 adContainer, String codeId) {
        super(context, params, item2, listener, adContainer, codeId);
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    /**
     * Returns positionId and is used as the log tag in onNativeFail. Like every accessor here, it
     * times its own body and prints the elapsed milliseconds only when they exceed a fixed
     * threshold, and the timing never changes the returned value.
     */
    public static String getCodeId(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String codeId = baiduExpressAd.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return codeId;
    }

    /**
     * Returns adListener. onAdRenderSuccess calls onAdLoaded on the result after getAdCallback has
     * checked the same field for null.
     */
    public static AdListener2 getAdListener(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener = baiduExpressAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return listener;
    }

    /**
     * Returns positionId. Despite its name, it serves as the log tag inside onAdClose.
     */
    public static String getAdCodeId(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String codeId = baiduExpressAd.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return codeId;
    }

    /**
     * Hands the message to the inherited reportFailure. onNativeLoad calls it when the SDK
     * delivers a null or empty list, right before dispatchLoadFailure.
     */
    public static void reportError(BaiduExpressAd baiduExpressAd, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduExpressAd.reportFailure(str);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns adListener, used only as the null check before getAdListener forwards onAdLoaded.
     * Both read the same field, so the check guards the very object that is called.
     */
    public static AdListener2 getAdCallback(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener = baiduExpressAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return listener;
    }

    /**
     * Calls notifyFailure with null. Used by onNoAd after reportNoAdError has already passed along
     * the combined code-and-message text.
     */
    public static void dispatchFailure(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduExpressAd.notifyFailure(null);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
    }

    /**
     * Calls notifyFailure(null) after a render failure. It runs after reportRenderError, so the
     * failure text is handed over before the failure notice.
     */
    public static void dispatchRenderFailure(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduExpressAd.notifyFailure(null);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
    }

    /**
     * Reads the closed flag. The dislike-item and close callbacks both test it so that onAdClosed
     * reaches the host at most once.
     */
    public static boolean isClosed(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = baiduExpressAd.closed;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return z;
    }

    /**
     * Returns adListener. onAdExposed calls onAdExposed on it after getRenderListener's null check
     * on the same field.
     */
    public static AdListener2 getAdListenerRef(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener = baiduExpressAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return listener;
    }

    /**
     * Returns positionId as the log tag when onNativeLoad starts, before the list is checked.
     */
    public static String getLoadCodeId(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String codeId = baiduExpressAd.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return codeId;
    }

    /**
     * Returns positionId as the log tag for onAdRenderFail.
     */
    public static String getRenderFailCodeId(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String codeId = baiduExpressAd.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return codeId;
    }

    /**
     * Returns positionId as the log tag for onVideoDownloadSuccess.
     */
    public static String getVideoSuccessCodeId(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String codeId = baiduExpressAd.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return codeId;
    }

    /**
     * Stores the response in the instance field and returns the argument unchanged. onNativeLoad
     * calls it with list element 0 before any other use of the response.
     */
    public static ExpressResponse setExpressResponse(BaiduExpressAd baiduExpressAd, ExpressResponse expressResponse) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduExpressAd.expressResponse = expressResponse;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return expressResponse;
    }

    /**
     * Calls notifyFailure(null) for the empty-list case in onNativeLoad, after reportError.
     */
    public static void dispatchLoadFailure(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduExpressAd.notifyFailure(null);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns positionId as the log tag for onDislikeWindowClose.
     */
    public static String getDislikeCodeIdForWindow(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String codeId = baiduExpressAd.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return codeId;
    }

    /**
     * Passes the no-ad text, such as a code followed by the SDK message, to reportFailure before
     * dispatchFailure sends the failure notice.
     */
    public static void reportNoAdError(BaiduExpressAd baiduExpressAd, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduExpressAd.reportFailure(str);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns adListener. onAdClose calls onAdClosed on it once getDislikeWindowListener's null
     * check and the closed flag allow it.
     */
    public static AdListener2 getCloseListener(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener = baiduExpressAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return listener;
    }

    /**
     * Returns positionId. Despite its name, it is the log tag for onAdRenderSuccess, not for
     * exposure.
     */
    public static String getExposeCodeId(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String codeId = baiduExpressAd.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return codeId;
    }

    /**
     * Returns the stored response. onNativeLoad calls it once for each price read and listener
     * attachment, so it must run after setExpressResponse.
     */
    public static ExpressResponse getExpressResponse(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        ExpressResponse response = baiduExpressAd.expressResponse;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return response;
    }

    /**
     * Reports the render error text from onAdRenderFail before dispatchRenderFailure.
     */
    public static void reportRenderError(BaiduExpressAd baiduExpressAd, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduExpressAd.reportFailure(str);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns adListener. The dislike-item callback calls onAdClosed on it after
     * getDislikeListenerCopy's null check.
     */
    public static AdListener2 getDislikeListener(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener = baiduExpressAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return listener;
    }

    /**
     * Returns adListener, used only as the null check in onAdExposed.
     */
    public static AdListener2 getRenderListener(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener = baiduExpressAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return listener;
    }

    /**
     * Reports the failure text built in onNativeFail through reportFailure.
     */
    public static void reportLoadError(BaiduExpressAd baiduExpressAd, String str) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduExpressAd.reportFailure(str);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
    }

    /**
     * Calls notifyFailure(null) as the final step of onNativeFail.
     */
    public static void dispatchLoadFailureAgain(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduExpressAd.notifyFailure(null);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
    }

    /**
     * Returns positionId as the log tag for onAdUnionClick.
     */
    public static String getUnionClickCodeId(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String codeId = baiduExpressAd.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return codeId;
    }

    /**
     * Returns positionId. Despite its name, it is the log tag for onLpClosed.
     */
    public static String getDislikeCodeId(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String codeId = baiduExpressAd.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return codeId;
    }

    /**
     * Writes the closed flag and returns the value written. Both close paths call it with true
     * right after forwarding onAdClosed.
     */
    public static boolean setClosed(BaiduExpressAd baiduExpressAd, boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        baiduExpressAd.closed = z;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return z;
    }

    /**
     * Returns adListener, used only as the null check in onDislikeItemClick.
     */
    public static AdListener2 getDislikeListenerCopy(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener = baiduExpressAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return listener;
    }

    /**
     * Returns positionId as the log tag for onAdExposed.
     */
    public static String getExposeAdCodeId(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String codeId = baiduExpressAd.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return codeId;
    }

    /**
     * Returns positionId as the log tag for onNoAd.
     */
    public static String getNoAdCodeId(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String codeId = baiduExpressAd.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return codeId;
    }

    /**
     * Returns positionId as the log tag for onVideoDownloadFailed.
     */
    public static String getVideoDownloadCodeId(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String codeId = baiduExpressAd.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return codeId;
    }

    /**
     * Returns positionId. Despite its name, it is the log tag for onDislikeItemClick.
     */
    public static String getClickCodeId(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String codeId = baiduExpressAd.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return codeId;
    }

    /**
     * Returns positionId as the log tag for onDislikeWindowShow.
     */
    public static String getDislikeShowCodeId(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String codeId = baiduExpressAd.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return codeId;
    }

    /**
     * Returns adListener. onAdClick calls onAdClicked on it after getExposeListener's null check.
     */
    public static AdListener2 getClickListener(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener = baiduExpressAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return listener;
    }

    /**
     * Returns adListener. Despite its name, it is the null check in onAdClick.
     */
    public static AdListener2 getExposeListener(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener = baiduExpressAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return listener;
    }

    /**
     * Returns adListener. Despite its name, it is the null check in onAdClose.
     */
    public static AdListener2 getDislikeWindowListener(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        AdListener2 listener = baiduExpressAd.adListener;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return listener;
    }

    /**
     * Returns positionId. Despite its name, it is the log tag for onAdClick.
     */
    public static String getRenderCodeId(BaiduExpressAd baiduExpressAd) {
        long currentTimeMillis = System.currentTimeMillis();
        String codeId = baiduExpressAd.positionId;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return codeId;
    }

    /**
     * Reads a field of the loaded response by reflection, naming the field with a decoded string,
     * and returns its value as the bid data. It depends on onNativeLoad having stored a response
     * first, and any reflection failure comes out through the declared Throwable.
     */
    @Override
    public Object getBidData() throws Throwable {
        long currentTimeMillis = System.currentTimeMillis();
        Object bidData = ReflectUtils.reflect(expressResponse).field(StringDecoder.decode("")).get();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return bidData;
    }

    /**
     * Returns the response stored by onNativeLoad, or null if no load has succeeded yet.
     */
    @Override
    public Object getAdInstance() {
        long currentTimeMillis = System.currentTimeMillis();
        ExpressResponse response = expressResponse;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return response;
    }

    /**
     * Attaches the loaded ad view to the host container. It reports show failure with code -100 in
     * two cases: when no response exists or the SDK marks it unavailable, and when the container
     * or the express view is null. Otherwise it chooses the size by style type. For style 41 on a
     * 1080-pixel-wide screen, the width is 1080*3/4 = 810 and the height wraps content. Any other
     * style fills the container width. The interaction activity is bound before the view is added.
     */
    @Override
    public void showAd(Activity activity) {
        long currentTimeMillis = System.currentTimeMillis();
        if (expressResponse != null && expressResponse.isAdAvailable()) {
            View expressAdView = expressResponse.getExpressAdView();
            if (adContainer.getContainer() == null || expressAdView == null) {
                notifyShowFailed(-100, StringDecoder.decode(""));
            } else {
                ViewGroup.LayoutParams layoutParams = expressResponse.getStyleType() == EXPRESS_STYLE_TYPE ? new ViewGroup.LayoutParams((ScreenUtils.getScreenWidth() * 3) / 4, ViewGroup.LayoutParams.WRAP_CONTENT) : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                expressResponse.bindInteractionActivity(activity);
                adContainer.getContainer().addView(expressAdView, layoutParams);
            }
        } else {
            notifyShowFailed(-100, StringDecoder.decode(""));
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
    }

    /**
     * Leaves the bidding decision to the inherited implementation without changing it.
     */
    @Override
    public boolean isBiddingEnabled() {
        long currentTimeMillis = System.currentTimeMillis();
        boolean z = super.isBiddingEnabled();
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return z;
    }

    /**
     * Reports this loader as a FEED ad source type in every case.
     */
    @Override
    public AdSourceType getAdSourceType() {
        long currentTimeMillis = System.currentTimeMillis();
        AdSourceType type = AdSourceType.FEED;
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
        return type;
    }

    /**
     * Starts an asynchronous express-ad request. The SDK callbacks decide the outcome: a load
     * failure or no-ad reaches notifyFailure, and a usable list leads to pricing, listener setup
     * and rendering. This method only builds the request, sets the app SID from the shared config,
     * and returns without waiting.
     */
    @Override
    public void loadAd() {
        long currentTimeMillis = System.currentTimeMillis();
        final RequestParameters build = buildRequestParameters().build();
        nativeManager.setAppSid(AdConfigManager2.getInstance().getAppSid());
        // The listener is anonymous and lives as long as the SDK keeps it. Every callback reaches
        // this loader's fields through the static accessors, passing the enclosing instance.
        nativeManager.loadExpressAd(build, new BaiduNativeManager.ExpressAdListener() {
            @Override  // com.baidu.mobads.sdk.api.BaiduNativeManager.ExpressAdListener
            public void onLpClosed() {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(BaiduExpressAd.getDislikeCodeId(BaiduExpressAd.this), StringDecoder.decode(""));
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1747990475246L) {
                    System.out.println(l + "");
                }
            }

            @Override  // com.baidu.mobads.sdk.api.BaiduNativeManager.ExpressAdListener
            public void onNativeFail(int i, String str, ExpressResponse expressResponse) {
                long currentTimeMillis = System.currentTimeMillis();
                String str2 = i + StringDecoder.decode("") + str;
                AppLogger.errorDefault(BaiduExpressAd.getCodeId(BaiduExpressAd.this), StringDecoder.decode("") + str2);
                BaiduExpressAd.reportLoadError(BaiduExpressAd.this, str2);
                BaiduExpressAd.dispatchLoadFailureAgain(BaiduExpressAd.this);
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1747990475246L) {
                    System.out.println(l + "");
                }
            }

            @Override  // com.baidu.mobads.sdk.api.BaiduNativeManager.ExpressAdListener
            public void onNativeLoad(List<ExpressResponse> list) {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(BaiduExpressAd.getLoadCodeId(BaiduExpressAd.this), StringDecoder.decode(""));
                if (list != null && list.size() != 0) {
                    BaiduExpressAd.setExpressResponse(BaiduExpressAd.this, list.get(0));
                    // Passes the response's PECPM and ECPM level to the inherited handlePrice; how
                    // they are interpreted is decided there.
                    BaiduExpressAd.this.handlePrice(BaiduExpressAd.getExpressResponse(BaiduExpressAd.this).getPECPM(), BaiduExpressAd.getExpressResponse(BaiduExpressAd.this).getECPMLevel());
                    // These interaction callbacks turn SDK events into host events: a click
                    // becomes onAdClicked, an exposure becomes onAdExposed, and a successful
                    // render becomes onAdLoaded. A render failure becomes reportFailure followed
                    // by notifyFailure. Each forward to the host is skipped when adListener is
                    // null.
                    BaiduExpressAd.getExpressResponse(BaiduExpressAd.this).setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                        @Override  // com.baidu.mobads.sdk.api.ExpressResponse.ExpressInteractionListener
                        public void onAdClick() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AppLogger.errorDefault(BaiduExpressAd.getRenderCodeId(BaiduExpressAd.this), StringDecoder.decode(""));
                            if (BaiduExpressAd.getExposeListener(BaiduExpressAd.this) != null) {
                                BaiduExpressAd.getClickListener(BaiduExpressAd.this).onAdClicked();
                            }
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1747990475246L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override  // com.baidu.mobads.sdk.api.ExpressResponse.ExpressInteractionListener
                        public void onAdExposed() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AppLogger.errorDefault(BaiduExpressAd.getExposeAdCodeId(BaiduExpressAd.this), StringDecoder.decode(""));
                            if (BaiduExpressAd.getRenderListener(BaiduExpressAd.this) != null) {
                                BaiduExpressAd.getAdListenerRef(BaiduExpressAd.this).onAdExposed();
                            }
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1747990475246L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override  // com.baidu.mobads.sdk.api.ExpressResponse.ExpressInteractionListener
                        public void onAdRenderFail(View view, String str, int i) {
                            long currentTimeMillis = System.currentTimeMillis();
                            String str2 = i + StringDecoder.decode("") + str;
                            AppLogger.errorDefault(BaiduExpressAd.getRenderFailCodeId(BaiduExpressAd.this), StringDecoder.decode("") + str2);
                            BaiduExpressAd.reportRenderError(BaiduExpressAd.this, str2);
                            BaiduExpressAd.dispatchRenderFailure(BaiduExpressAd.this);
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1747990475246L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override  // com.baidu.mobads.sdk.api.ExpressResponse.ExpressInteractionListener
                        public void onAdRenderSuccess(View view, float f, float f2) {
                            long currentTimeMillis = System.currentTimeMillis();
                            AppLogger.errorDefault(BaiduExpressAd.getExposeCodeId(BaiduExpressAd.this), StringDecoder.decode("") + f + StringDecoder.decode("") + f2);
                            if (BaiduExpressAd.getAdCallback(BaiduExpressAd.this) != null) {
                                BaiduExpressAd.getAdListener(BaiduExpressAd.this).onAdLoaded();
                            }
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1747990475246L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override  // com.baidu.mobads.sdk.api.ExpressResponse.ExpressInteractionListener
                        public void onAdUnionClick() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AppLogger.errorDefault(BaiduExpressAd.getUnionClickCodeId(BaiduExpressAd.this), StringDecoder.decode(""));
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1747990475246L) {
                                System.out.println(l + "");
                            }
                        }
                    });
                    // Dislike handling: choosing a dislike item closes the ad once, guarded by the
                    // closed flag, while showing or closing the dislike window itself is only
                    // logged.
                    BaiduExpressAd.getExpressResponse(BaiduExpressAd.this).setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
                        @Override  // com.baidu.mobads.sdk.api.ExpressResponse.ExpressDislikeListener
                        public void onDislikeItemClick(String str) {
                            long currentTimeMillis = System.currentTimeMillis();
                            AppLogger.info(BaiduExpressAd.getClickCodeId(BaiduExpressAd.this), StringDecoder.decode("") + str);
                            // Shares the closed flag with onAdClose, so whichever path runs first
                            // notifies the host and the other does nothing.
                            if (BaiduExpressAd.getDislikeListenerCopy(BaiduExpressAd.this) != null && !BaiduExpressAd.isClosed(BaiduExpressAd.this)) {
                                BaiduExpressAd.getDislikeListener(BaiduExpressAd.this).onAdClosed();
                                BaiduExpressAd.setClosed(BaiduExpressAd.this, true);
                            }
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1747990475246L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override  // com.baidu.mobads.sdk.api.ExpressResponse.ExpressDislikeListener
                        public void onDislikeWindowClose() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AppLogger.info(BaiduExpressAd.getDislikeCodeIdForWindow(BaiduExpressAd.this), StringDecoder.decode(""));
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1747990475246L) {
                                System.out.println(l + "");
                            }
                        }

                        @Override  // com.baidu.mobads.sdk.api.ExpressResponse.ExpressDislikeListener
                        public void onDislikeWindowShow() {
                            long currentTimeMillis = System.currentTimeMillis();
                            AppLogger.info(BaiduExpressAd.getDislikeShowCodeId(BaiduExpressAd.this), StringDecoder.decode(""));
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1747990475246L) {
                                System.out.println(l + "");
                            }
                        }
                    });
                    // The SDK close callback goes through the same once-only guard as the dislike
                    // item. The flag is set after onAdClosed returns, so the host is notified
                    // before the flag changes.
                    BaiduExpressAd.getExpressResponse(BaiduExpressAd.this).setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
                        @Override  // com.baidu.mobads.sdk.api.ExpressResponse.ExpressCloseListener
                        public void onAdClose(ExpressResponse expressResponse) {
                            long currentTimeMillis = System.currentTimeMillis();
                            AppLogger.info(BaiduExpressAd.getAdCodeId(BaiduExpressAd.this), StringDecoder.decode(""));
                            if (BaiduExpressAd.getDislikeWindowListener(BaiduExpressAd.this) != null && !BaiduExpressAd.isClosed(BaiduExpressAd.this)) {
                                BaiduExpressAd.getCloseListener(BaiduExpressAd.this).onAdClosed();
                                BaiduExpressAd.setClosed(BaiduExpressAd.this, true);
                            }
                            long l = System.currentTimeMillis() - currentTimeMillis;
                            if (l > 1747990475246L) {
                                System.out.println(l + "");
                            }
                        }
                    });
                    // Rendering starts only after all three listeners are attached, so the render
                    // success or failure callback always finds them in place.
                    BaiduExpressAd.getExpressResponse(BaiduExpressAd.this).render();
                    long l = System.currentTimeMillis() - currentTimeMillis;
                    if (l > 1747990475246L) {
                        System.out.println(l + "");
                    }
                    // The return ends the success path early; without it, the code below would
                    // also report an empty-list failure for a good load.
                    return;
                }
                // Reached when the list is null or has no elements: it reports with a decoded
                // message, then sends the failure notice.
                BaiduExpressAd.reportError(BaiduExpressAd.this, StringDecoder.decode(""));
                BaiduExpressAd.dispatchLoadFailure(BaiduExpressAd.this);
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1747990475246L) {
                    System.out.println(l + "");
                }
            }

            @Override  // com.baidu.mobads.sdk.api.BaiduNativeManager.ExpressAdListener
            public void onNoAd(int i, String str, ExpressResponse expressResponse) {
                long currentTimeMillis = System.currentTimeMillis();
                String str2 = i + StringDecoder.decode("") + str;
                AppLogger.errorDefault(BaiduExpressAd.getNoAdCodeId(BaiduExpressAd.this), StringDecoder.decode("") + str2);
                BaiduExpressAd.reportNoAdError(BaiduExpressAd.this, str2);
                BaiduExpressAd.dispatchFailure(BaiduExpressAd.this);
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1747990475246L) {
                    System.out.println(l + "");
                }
            }

            @Override  // com.baidu.mobads.sdk.api.BaiduNativeManager.ExpressAdListener
            public void onVideoDownloadFailed() {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(BaiduExpressAd.getVideoDownloadCodeId(BaiduExpressAd.this), StringDecoder.decode(""));
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1747990475246L) {
                    System.out.println(l + "");
                }
            }

            @Override  // com.baidu.mobads.sdk.api.BaiduNativeManager.ExpressAdListener
            public void onVideoDownloadSuccess() {
                long currentTimeMillis = System.currentTimeMillis();
                AppLogger.info(BaiduExpressAd.getVideoSuccessCodeId(BaiduExpressAd.this), StringDecoder.decode(""));
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1747990475246L) {
                    System.out.println(l + "");
                }
            }
        });
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1747990475247L) {
            System.out.println(l + "");
        }
    }
}
