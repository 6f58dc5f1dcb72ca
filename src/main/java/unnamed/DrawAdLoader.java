/*
 * Loads one Draw video ad through the KsAdSDK load manager as a bidding-enabled adapter and shows
 * it inside the host container. reportBidStart hands loadDrawAd to runWhenReady instead of loading
 * at once. The load callback keeps the first ad in drawAd, passes its media extra info to
 * applyConfig, attaches an interaction listener that forwards clicks and impressions to
 * adListener, then calls onAdLoaded. SDK errors and empty results go to notifyFailure and
 * reportError instead. showAd returns early until a load has set drawAd, and getAdInfo reads the
 * SDK's ad template out of drawAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsDrawAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

/**
 * 快手 Draw 视频广告加载器
 */
public class DrawAdLoader extends KuaishouBidAdapter {

    /**
     * Set only by a load result with a non-null first entry; until then showAd does nothing.
     */
    private KsDrawAd drawAd;
    /**
     * Kept in a field so showAd can attach the same listener again before adding the view.
     */
    private KsDrawAd.AdInteractionListener adInteractionListener;

    public DrawAdLoader(Context context,
                        AdRequestParams adRequestParams,
                        PositionConfigBean.PositionConfigItem positionConfigItem,
                        AdListener2 adListener,
                        AdContainer2 adContainerProvider,
                        String posId) {
        super(context, adRequestParams, positionConfigItem, adListener, adContainerProvider, posId);
    }


    /**
     * Always true, marking this loader as bidding-enabled.
     */
    @Override
    public boolean isBiddingEnabled() {
        return true;
    }

    @Override
    public void reportBidStart() {
        // runWhenReady decides when loadDrawAd actually runs.
        runWhenReady(this::loadDrawAd);
    }

    private void loadDrawAd() {
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        loadManager.loadDrawAd(buildScene().build(), new KsLoadManager.DrawAdListener() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                // A load error is logged with its code and message, reported to the listener with
                // no payload, then passed to reportError as code, separator and message joined
                // into one string.
                AppLogger.errorDefault(positionId, StringCodec.decode("") + errorCode + StringCodec.decode("") + errorMsg);
                notifyFailure(null);
                reportError(errorCode + StringCodec.decode("") + errorMsg);
            }

            @Override
            public void onDrawAdLoad(@Nullable List<KsDrawAd> adList) {
                AppLogger.errorDefault(positionId, StringCodec.decode(""));
                // Only index 0 is used: a list of three ads keeps the first and drops the other
                // two, while a null list, an empty list or a null first entry takes the failure
                // branch.
                if (adList != null && adList.size() > 0 && adList.get(0) != null) {
                    drawAd = adList.get(0);
                    // Runs before onAdLoaded below, so whatever applyConfig sets is already in
                    // place when listeners hear of the load.
                    applyConfig(drawAd.getMediaExtraInfo());
                    // Only click and show events reach adListener; the five video playback
                    // callbacks are only logged.
                    adInteractionListener = new KsDrawAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            AppLogger.info(positionId, StringCodec.decode(""));
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }
                        }

                        @Override
                        public void onAdShow() {
                            AppLogger.info(positionId, StringCodec.decode(""));
                            if (adListener != null) {
                                adListener.onAdShow();
                            }
                        }

                        @Override
                        public void onVideoPlayEnd() {
                            AppLogger.info(positionId, StringCodec.decode(""));
                        }

                        @Override
                        public void onVideoPlayError() {
                            AppLogger.info(positionId, StringCodec.decode(""));
                        }

                        @Override
                        public void onVideoPlayPause() {
                            AppLogger.info(positionId, StringCodec.decode(""));
                        }

                        @Override
                        public void onVideoPlayResume() {
                            AppLogger.info(positionId, StringCodec.decode(""));
                        }

                        @Override
                        public void onVideoPlayStart() {
                            AppLogger.info(positionId, StringCodec.decode(""));
                        }
                    };
                    drawAd.setAdInteractionListener(adInteractionListener);

                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    // Same failure path as onError, but reportError gets a fixed message instead
                    // of an SDK code.
                    notifyFailure(null);
                    reportError(StringCodec.decode(""));
                }
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // The parent check stops the same draw view from being added twice, since Android's
        // addView rejects a child that already has a parent.
        if (drawAd == null || activity == null || drawAd.getDrawView(activity).getParent() != null) {
            return;
        }
        // With no container or no container view the ad is silently not shown and no failure is
        // reported.
        if (adContainer != null && adContainer.getContainerView() != null) {
            AppLogger.debug(positionId, StringCodec.decode("") + sceneId);
            // 将广告视图添加到容器中
            drawAd.setAdInteractionListener(adInteractionListener);
            adContainer.getContainerView().addView(drawAd.getDrawView(activity));
        }
    }

    @Override
    public Object getAdInfo() throws Throwable {
        // Reflection reads a private field of the SDK ad object to reach its AdTemplate; any
        // reflection failure propagates out through the declared Throwable.
        AdTemplate adTemplate = (AdTemplate) ReflectUtils.reflect(drawAd).field(StringCodec.decode("")).get();
        // Returns the first AdInfo, or null when the template is null or its list is empty.
        return adTemplate != null && adTemplate.adInfoList.size() > 0 ? adTemplate.adInfoList.get(0) : null;
    }
}
