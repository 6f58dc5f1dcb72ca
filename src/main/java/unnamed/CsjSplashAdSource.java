/*
 * Loads a splash ad through the openadsdk splash API, reports its life cycle to the inherited
 * adListener, and can show it with an optional click-eye small-window mode. reportBidStart builds
 * an AdSlot with buildAdSlot5 and starts the load; failures report a track and a failure message,
 * and a render success stores the ad in splashAd, calls onAdLoaded and attaches show, click and
 * close listeners. showAd, getBidData and getExtraInfo work on that stored ad, so they have
 * nothing to use until a render has succeeded. When useIcon is set, showAd passes the ad to
 * SplashClickEyeHelper and the shared SplashClickEyeManager singleton, and the close listener and
 * the helper both release that singleton.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.global.AdSourceType;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

/**
 * CsjSplashAdSource - 穿山甲开屏广告数据源，支持点睛模式。
 */
public class CsjSplashAdSource extends BaseAdAdapter {

    /**
     * Null until onSplashRenderSuccess stores it through setSplashAd, so showAd returns early and
     * getExtraInfo returns null before then.
     */
    private CSJSplashAd splashAd;
    /**
     * Fixed at construction from the position config; it decides how buildAdSlot5 builds the slot,
     * whether showAd starts click-eye, what showIconToast does, and whether a close releases the
     * click-eye manager.
     */
    private final boolean useIcon;
    /**
     * Assigned only in showClickEye, so it stays null when click-eye was never started;
     * showIconToast checks for that null.
     */
    private SplashClickEyeManager clickEyeManager;
    /**
     * Kept in a field so the helper registered on the ad stays referenced by this source.
     */
    private SplashClickEyeHelper clickEyeListener;

    public CsjSplashAdSource(Context context,
                             AdRequestParams params,
                             PositionConfigBean.PositionConfigItem config,
                             AdListener2 listener,
                             AdContainer2 container,
                             String posId) {
        super(context, params, config, listener, container, posId);
        this.useIcon = config.isUseIcon();
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    /**
     * Builds the slot with buildAdSlot5, the same builder reportBidStart uses, so the token
     * request and the later load carry the same size and bid settings.
     */
    @Override
    public String getSlotKey() {
        // 获取bidding token
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot5(), true, 3);
    }

    @Override
    public Object getBidData() throws Throwable {
        // Passes the current splashAd, which is still null before a render success.
        return buildBidJson();
    }

    public JSONObject buildBidJson() throws Throwable {
       return parseJsonResult(splashAd);
    }

    @Override
    public Object getExtraInfo() {
        return splashAd;
    }

    @Override
    public void showAd(Activity activity) {
        // All three must be present; a show before render success or without a container view does
        // nothing and reports nothing.
        if (splashAd == null || adContainer == null || adContainer.getContainerView() == null) {
            return;
        }

        // 将开屏广告添加到容器布局
        splashAd.showSplashView(adContainer.getContainerView());

        // 如果需要使用小屏模式
        if (useIcon) {
            AppLogger.warnDefault(positionId, ResUtil.decode(""));
            // Read after showSplashView so the view passed to click-eye is the one that was just
            // attached to the container.
            View splashView = splashAd.getSplashView();
            showClickEye(activity, splashAd, splashView);
        } else {
            AppLogger.info(positionId, ResUtil.decode(""));
        }
    }

    /* ############################内部方法############################*/

    /**
     * 构建广告请求参数
     */
    private AdSlot buildAdSlot5() {

        // In icon mode the slot is built here; otherwise the inherited buildAdSlot is used
        // unchanged.
        if (useIcon) {
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(positionId)
                    .setImageAcceptedSize(1080, 1920);


            // The size starts at 1080x1920 and is overwritten only when a container view exists: a
            // laid-out container of 1080x2200 gives 1080x2200, while a 0x0 container that has not
            // been measured yet falls back to the app screen size; with no adContainer or no
            // container view, 1080x1920 stays.
            if (adContainer != null) {
                ViewGroup container = adContainer.getContainerView();
                if (container != null) {
                    int containerWidth = container.getWidth();
                    int containerHeight = container.getHeight();
                    if (containerWidth > 0 && containerHeight > 0) {
                        builder.setImageAcceptedSize(containerWidth, containerHeight);
                    } else {
                        int appWidth = ScreenUtils.getAppScreenWidth();
                        int appHeight = ScreenUtils.getAppScreenHeight();
                        builder.setImageAcceptedSize(appWidth, appHeight);
                    }
                }
            }

            // The bid payload is attached only when bidAdm is non-null and non-empty, so a plain
            // load sends no bid.
            if (!TextUtils.isEmpty(bidAdm)) {
                builder.withBid(bidAdm);
            }

            // Runs before build so that whatever the inherited configureBuilder sets is part of
            // the built slot.
            configureBuilder(builder);
            return builder.build();
        } else {
            return buildAdSlot();
        }
    }

    /**
     * Starts the splash load. Nothing is reported on load success alone; the caller learns of a
     * usable ad only from onAdLoaded after render success, or of a failure from a load or render
     * failure callback.
     */
    @Override
    public void reportBidStart() {
        // 构建广告请求参数
        AdSlot adSlot = buildAdSlot5();

        TTAdNative adNative = createAdNative2();

        // The final argument, 5000, is the load timeout in milliseconds that is handed to the SDK.
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            // 广告加载失败回调
            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // Each failure path reports the track first and then the failure text, which is
                // the error code and the error message joined together.
                onLoadFailTrack(CsjSplashAdSource.this);
                setPosIdError(CsjSplashAdSource.this, error.getCode() + ResUtil.decode("") + error.getMsg());
                AppLogger.info(getPosIdForFailLog(CsjSplashAdSource.this), ResUtil.decode(""));
            }

            // 广告加载成功回调
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {
                // 广告加载成功，但尚未展示
            }

            // 广告渲染失败回调
            @Override
            public void onSplashRenderFail(CSJSplashAd csjSplashAd, CSJAdError error) {
                // A render failure is handled exactly like a load failure.
                onRenderFailTrack(CsjSplashAdSource.this);
                setPosIdRenderError(CsjSplashAdSource.this, error.getCode() + ResUtil.decode("") + error.getMsg());
                // 渲染失败
                AppLogger.info(getPosIdForRenderFail(CsjSplashAdSource.this), ResUtil.decode(""));
            }

            // 广告渲染成功回调
            @Override
            public void onSplashRenderSuccess(CSJSplashAd splashAd) {
                AppLogger.info(getPosId(CsjSplashAdSource.this), ResUtil.decode(""));

                // Stored before the listener is notified, so a showAd call made from inside
                // onAdLoaded already finds the ad.
                setSplashAd(CsjSplashAdSource.this, splashAd);

                applyExtras(splashAd.getMediaExtraInfo());
                // 广告渲染成功，通知外部
                if (getAdListenerForShow(CsjSplashAdSource.this) != null) {
                    getAdListenerForLoad(CsjSplashAdSource.this).onAdLoaded();
                }

                // 设置下载监听器
                if (splashAd.getInteractionType() == 4) {
                    splashAd.setDownloadListener(new AppDownloadListener(CsjSplashAdSource.this));
                }

                // Attached after onAdLoaded has returned, so the show, click and close events that
                // follow reach the same adListener.
                splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    // 广告展示回调
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {

                        AppLogger.info(getPosIdForLog(CsjSplashAdSource.this), ResUtil.decode(""));

                        if (getAdListenerForRenderOk(CsjSplashAdSource.this) != null) {
                            getAdListenerForAdShow(CsjSplashAdSource.this).onAdShow();
                        }
                    }

                    // 广告点击回调
                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {

                        AppLogger.info(getPosIdForClick(CsjSplashAdSource.this), ResUtil.decode(""));

                        if (getAdListenerForClick(CsjSplashAdSource.this) != null) {
                            getAdListenerForAdClick(CsjSplashAdSource.this).onAdClicked();
                        }

                    }

                    // 广告关闭回调
                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int closeType) {
                        // showIconToast runs for every close type before dispatch. Types 1 and 3
                        // and any unlisted type call onAdClosed only; types 2 and 4 call
                        // onVideoFinish and then onAdClosed. With a non-null listener, every close
                        // therefore ends in onAdClosed.
                        AppLogger.info(getPosIdForClose(CsjSplashAdSource.this), ResUtil.decode("") + closeType);
                        showIconToastTimed(CsjSplashAdSource.this);
                        if (closeType == 1) {
                            AppLogger.info(getPosIdForCloseLog(CsjSplashAdSource.this), ResUtil.decode(""));
                            if (getAdListenerForCloseCheck(CsjSplashAdSource.this) != null) {
                                getAdListenerForAdClosed(CsjSplashAdSource.this).onAdClosed();
                            }

                        } else if (closeType == 2 || closeType == 4) {
                            AppLogger.info(getPosIdForSkip(CsjSplashAdSource.this), ResUtil.decode(""));
                            if (getAdListenerForSkipCheck(CsjSplashAdSource.this) != null) {
                                getAdListenerForSkip(CsjSplashAdSource.this).onVideoFinish();
                                getAdListenerForClose(CsjSplashAdSource.this).onAdClosed();
                            }

                        } else if (closeType == 3) {
                            AppLogger.info(getPosIdForRender(CsjSplashAdSource.this), ResUtil.decode(""));
                            if (getAdListenerForRenderFail(CsjSplashAdSource.this) != null) {
                                getAdListenerForAdCloseCheck(CsjSplashAdSource.this).onAdClosed();
                            }

                        } else {
                            if (getAdListenerForRenderSkip(CsjSplashAdSource.this) != null) {
                                getAdListenerForCloseAlt(CsjSplashAdSource.this).onAdClosed();
                            }
                        }
                        // In icon mode the singleton is released only when no click-eye window is
                        // showing, so a visible small window outlives the closed splash.
                        boolean isShowClickEye = SplashClickEyeManager.getInstance().isShowing();

                        if (getUseIcon(CsjSplashAdSource.this) == true && isShowClickEye == false) {
                            SplashClickEyeManager.getInstance().release();
                        }
                    }
                });
            }
        }, 5000);
    }

    /**
     * The static accessors below only forward: every getAdListenerFor* returns the same
     * adListener, every getPosId* returns positionId, and both error setters call notifyFailure,
     * so they can be swapped for one another.
     */
    public static String getPosId(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.positionId;
    }

    public static AdListener2 getAdListenerForLoad(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.adListener;
    }

    public static void setPosIdError(CsjSplashAdSource csjSplashAdSource, String str) {
        csjSplashAdSource.notifyFailure(str);
    }

    public static void setPosIdRenderError(CsjSplashAdSource csjSplashAdSource, String str) {
        csjSplashAdSource.notifyFailure(str);
    }

    /**
     * This one and onRenderFailTrack both call reportTrack and do nothing else.
     */
    public static void onLoadFailTrack(CsjSplashAdSource csjSplashAdSource) {
        csjSplashAdSource.reportTrack();
    }

    public static String getPosIdForFailLog(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.positionId;
    }

    public static String getPosIdForRenderFail(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.positionId;
    }

    public static void onRenderFailTrack(CsjSplashAdSource csjSplashAdSource) {
        csjSplashAdSource.reportTrack();
    }

    public static boolean getUseIcon(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.useIcon;
    }

    public static String getPosIdForCloseLog(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.positionId;
    }

    public static AdListener2 getAdListenerForCloseCheck(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.adListener;
    }

    public static AdListener2 getAdListenerForRenderOk(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.adListener;
    }

    public static String getPosIdForLog(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.positionId;
    }

    public static String getPosIdForSkip(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.positionId;
    }

    public static AdListener2 getAdListenerForClose(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.adListener;
    }

    public static AdListener2 getAdListenerForSkipCheck(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.adListener;
    }

    public static String getPosIdForClose(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.positionId;
    }

    public static String getPosIdForClick(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.positionId;
    }

    public static AdListener2 getAdListenerForClick(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.adListener;
    }

    public static String getPosIdForRender(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.positionId;
    }

    public static AdListener2 getAdListenerForRenderFail(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.adListener;
    }

    public static AdListener2 getAdListenerForAdCloseCheck(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.adListener;
    }

    public static AdListener2 getAdListenerForRenderSkip(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.adListener;
    }

    public static AdListener2 getAdListenerForCloseAlt(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.adListener;
    }

    public static AdListener2 getAdListenerForAdShow(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.adListener;
    }

    public static AdListener2 getAdListenerForSkip(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.adListener;
    }

    /**
     * Returns its argument so the call can be used inline.
     */
    public static CSJSplashAd setSplashAd(CsjSplashAdSource csjSplashAdSource, CSJSplashAd cSJSplashAd) {
        csjSplashAdSource.splashAd = cSJSplashAd;
        return cSJSplashAd;
    }

    public static AdListener2 getAdListenerForAdClick(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.adListener;
    }

    public static AdListener2 getAdListenerForAdClosed(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.adListener;
    }

    public static void showIconToastTimed(CsjSplashAdSource csjSplashAdSource) {
        csjSplashAdSource.showIconToast();
    }

    /**
     * Called only from showAd, which has already checked adContainer and its view, so adContainer
     * is not null here.
     */
    private void showClickEye(Activity activity,
                              CSJSplashAd csjSplashAd,
                              View splashView) {
        if (csjSplashAd == null || splashView == null) {
            //没有广告，或者广告试图为空
            return;
        }

        clickEyeListener = new SplashClickEyeHelper(activity,
                csjSplashAd,
                adContainer.getContainerView(),
                splashView,
                adContainer.isClickEyeEnabled());

        // The listener is registered before the manager's show so that a ready-to-show callback
        // from the SDK reaches the helper.
        csjSplashAd.setSplashClickEyeListener(clickEyeListener);

        clickEyeManager = SplashClickEyeManager.getInstance();
        clickEyeManager.show(csjSplashAd, splashView, activity.getWindow().getDecorView());
    }

    /**
     * In icon mode with a manager present, it logs whether click-eye is showing, and shows a toast
     * only in debug builds when it is not showing; in icon mode without a manager it does nothing,
     * and outside icon mode it only writes a debug log.
     */
    private void showIconToast() {
        boolean enabled = useIcon;
        SplashClickEyeManager manager;
        if (enabled && (manager = clickEyeManager) != null) {
            boolean showing = manager.isShowing();
            String message = ResUtil.decode("") + showing;
            AppLogger.warnDefault(null, message);
            // 仅在调试模式下且点睛未展示时提示
            if (DebugConfig.isDebug() && !showing) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        } else if (!enabled) {
            AppLogger.debug(null, ResUtil.decode(""));
        }
    }

    public static AdListener2 getAdListenerForShow(CsjSplashAdSource csjSplashAdSource) {
        return csjSplashAdSource.adListener;
    }


    /**
     * Receives the SDK's click-eye callbacks for one splash ad. When the SDK reports it is ready,
     * it marks the singleton ready, and if click-eye is enabled and the activity, ad and container
     * are all present, it asks the manager to show the window with a callback. That callback draws
     * the ad's click-eye view into the container and releases the manager, and the close callback
     * releases the manager too.
     */
    public static class SplashClickEyeHelper implements CSJSplashAd.SplashClickEyeListener {
        private static final String logTag = ResUtil.decode("");
        private CSJSplashAd splashAd;
        private ViewGroup container;
        private View view;
        private boolean clickEyeEnabled = false;
        /**
         * A soft reference, so the helper does not keep the activity alive; every use must handle
         * get() returning null.
         */
        private SoftReference<Activity> activityRef;

        public SplashClickEyeHelper(Activity activity,
                             CSJSplashAd splashAd,
                             ViewGroup container,
                             View view,
                             boolean clickEyeEnabled) {
            this.activityRef = new SoftReference<>(activity);
            this.splashAd = splashAd;
            this.container = container;
            this.view = view;
            this.clickEyeEnabled = clickEyeEnabled;
        }

        private void finishActivity() {
            if (activityRef.get() == null) {
                return;
            }
            activityRef.get().finish();
        }

        @Override
        public void onSplashClickEyeClick() {
            AppLogger.debug(logTag, ResUtil.decode(""));
        }

        @Override
        public void onSplashClickEyeClose() {
            // When the SDK closes the small window, the singleton manager is released; the
            // isShowing result is not used.
            AppLogger.debug(logTag, ResUtil.decode(""));
            SplashClickEyeManager splashClickEyeManager = SplashClickEyeManager.getInstance();
            splashClickEyeManager.isShowing();
            splashClickEyeManager.release();
        }

        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd csjSplashAd) {
            AppLogger.debug(logTag, ResUtil.decode(""));
            // Marked ready before the show attempt, even when the guards in showClickEyeWhenReady
            // stop the show.
            SplashClickEyeManager.getInstance().setReadyToShow(true);
            showClickEyeWhenReady(csjSplashAd);
        }

        private void showClickEyeWhenReady(final CSJSplashAd splashAd) {

            // The null check reads the field this.splashAd, while the callback below uses the
            // parameter, which shadows that field inside this method.
            if (activityRef.get() == null || this.splashAd == null || container == null) {
                return;
            }

            // When the container disabled click-eye, the window is never shown, although the
            // manager is already marked ready.
            if (!clickEyeEnabled) {
                return;
            }
            // onShow draws the ad's small view into the stored container and then releases the
            // manager; onClose ignores its type.
            SplashClickEyeManager.getInstance().showWithCallback(view, container, new SplashClickEyeManager.ClickEyeCallback() {
                @Override
                public void onShow() {
                    splashAd.showSplashClickEyeView(getContainer(SplashClickEyeHelper.this));
                    SplashClickEyeManager.getInstance().release();
                }

                @Override
                public void onClose(int type) {
                }
            });
        }

        /**
         * Static accessor that the anonymous callback uses to reach the helper's container.
         */
        public static ViewGroup getContainer(SplashClickEyeHelper splashClickEyeHelper) {
            return splashClickEyeHelper.container;
        }
    }
}
