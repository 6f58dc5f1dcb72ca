/*
 * Wraps one KsAdSDK feed ad for the bidding base class. reportBidStart builds a scene for a single
 * ad, sized to the container width when it is known, and defers requestFeedAd through
 * runWhenReady. On success the first returned ad is stored, muted and given an interaction
 * listener that forwards clicks, shows and dislikes to adListener; on an SDK error or an empty
 * result loadNext runs and then notifyFailure. showAd later reapplies that listener and attaches
 * the ad's view to the container. The anonymous callbacks reach the wrapper's state only through
 * the static helpers at the end.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

/**
 * Keeps one loaded ad at a time: each successful load overwrites feedAd and adInteractionListener
 * through setFeedAd and setAdInteractionListener2.
 */
public class KsFeedAdWrapper extends KuaishouBidAdapter {
    /**
     * Null until a load succeeds; showAd returns early while it is null, and getAdInfo reads its
     * internal ad data by reflection.
     */
    private KsFeedAd feedAd;
    /**
     * Created anew on each successful load, set on feedAd right away, and set on it again in
     * showAd just before the view is added.
     */
    private KsFeedAd.AdInteractionListener adInteractionListener;

    /**
     * Adds nothing beyond the base constructor; both fields of this class stay null until a load
     * succeeds.
     */
    public KsFeedAdWrapper(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfig, AdListener2 callbackListener, AdContainer2 adContainer, String slotName) {
        super(context, adRequestParams, positionConfig, callbackListener, adContainer, slotName);
    }

    /**
     * 请求快手 feed 广告
     */
    private void requestFeedAd(KsScene.Builder sceneBuilder) {
        // Every method in this class takes a start time and, before each return, prints the
        // elapsed milliseconds only when they exceed a fixed threshold; the value a method returns
        // does not depend on it.
        long methodStartTime = System.currentTimeMillis();

        // The builder is turned into a scene only here, when the deferred call from reportBidStart
        // runs, so the adNum and width set earlier are included.
        KsAdSDK.getLoadManager().loadConfigFeedAd(sceneBuilder.build(), new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int code, String msg) {
                long methodStartTime = System.currentTimeMillis();

                // Logs the SDK code and message under logTag, then calls loadNext and only
                // afterwards notifyFailure with a message built from the code and message.
                AppLogger.errorDefault(getSlotName(KsFeedAdWrapper.this), StringCodec.decode("") + code + StringCodec.decode("") + msg);
                refreshAd(KsFeedAdWrapper.this);
                reportError(KsFeedAdWrapper.this, code + StringCodec.decode("") + msg);

                long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
                if (methodExecutionTime > 1747990475470L) {
                    System.out.println(methodExecutionTime + "");
                }
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> ksFeedAdList) {
                long methodStartTime = System.currentTimeMillis();

                AppLogger.errorDefault(getSlotId(KsFeedAdWrapper.this), StringCodec.decode(""));

                // Only index 0 is taken: a null list, an empty list or a null first element all go
                // to the failure branch, and with two ads in the list the second is dropped.
                // getFeedAd below re-reads the field just set.
                if (ksFeedAdList != null && ksFeedAdList.size() > 0 && ksFeedAdList.get(0) != null) {
                    setFeedAd(KsFeedAdWrapper.this, ksFeedAdList.get(0));
                    // The ad's media extra info goes to applyConfig before any listener is
                    // attached.
                    applyConfig(getFeedAd(KsFeedAdWrapper.this).getMediaExtraInfo());
                    // Sound is turned off for every loaded video ad.
                    getFeedAd(KsFeedAdWrapper.this).setVideoSoundEnable(false);

                    // The listener is kept in adInteractionListener rather than only passed to the
                    // ad, because showAd sets the same instance on feedAd again before displaying
                    // it.
                    setAdInteractionListener2(KsFeedAdWrapper.this, new KsFeedAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            long methodStartTime = System.currentTimeMillis();

                            AppLogger.info(getSlotCode(KsFeedAdWrapper.this),
                                    StringCodec.decode(""));
                            // getCallbackListener and getAdListener both return adListener, so
                            // this null check does guard the call; the same pairing holds for the
                            // show and dislike callbacks below.
                            if (getCallbackListener(KsFeedAdWrapper.this) != null) {
                                getAdListener(KsFeedAdWrapper.this).onAdClicked();
                            }

                            long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
                            if (methodExecutionTime > 1747990475470L) {
                                System.out.println(methodExecutionTime + "");
                            }
                        }

                        @Override
                        public void onAdShow() {
                            long methodStartTime = System.currentTimeMillis();

                            AppLogger.info(getSlotKey(KsFeedAdWrapper.this),
                                    StringCodec.decode(""));
                            if (getRelayListener(KsFeedAdWrapper.this) != null) {
                                getBridgeListener(KsFeedAdWrapper.this).onAdShowed();
                            }

                            long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
                            if (methodExecutionTime > 1747990475470L) {
                                System.out.println(methodExecutionTime + "");
                            }
                        }

                        @Override
                        public void onDislikeClicked() {
                            long methodStartTime = System.currentTimeMillis();

                            AppLogger.info(getSlotTag(KsFeedAdWrapper.this),
                                    StringCodec.decode(""));
                            // A dislike click is reported to the listener as onAdClosed.
                            if (getDelegateListener(KsFeedAdWrapper.this) != null) {
                                getHostListener(KsFeedAdWrapper.this).onAdClosed();
                            }

                            long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
                            if (methodExecutionTime > 1747990475470L) {
                                System.out.println(methodExecutionTime + "");
                            }
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {
                            long methodStartTime = System.currentTimeMillis();

                            long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
                            if (methodExecutionTime > 1747990475470L) {
                                System.out.println(methodExecutionTime + "");
                            }
                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {
                            long methodStartTime = System.currentTimeMillis();

                            long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
                            if (methodExecutionTime > 1747990475470L) {
                                System.out.println(methodExecutionTime + "");
                            }
                        }
                    });

                    // onAdLoaded is sent only after the listener is attached to the ad, and only
                    // when adListener is set; with no listener the ad still stays stored.
                    getFeedAd(KsFeedAdWrapper.this).setAdInteractionListener(getAdInteractionListener(KsFeedAdWrapper.this));
                    if (getTargetListener(KsFeedAdWrapper.this) != null) {
                        getForwardListener(KsFeedAdWrapper.this).onAdLoaded();
                    }
                } else {
                    // Same loadNext-then-notifyFailure order as onError, but with a fixed message
                    // instead of one built from an SDK code.
                    reloadAd(KsFeedAdWrapper.this);
                    notifyError(KsFeedAdWrapper.this, StringCodec.decode(""));
                }

                long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
                if (methodExecutionTime > 1747990475470L) {
                    System.out.println(methodExecutionTime + "");
                }
            }
        });

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
    }


    @Override
    public void showAd(Activity activity) {
        long methodStartTime = System.currentTimeMillis();

        // Three cases show nothing: no ad loaded yet, no activity, or a feed view that already has
        // a parent. ViewGroup.addView throws IllegalStateException for a child that already has a
        // parent, so this check keeps an attached view from being added again. The short-circuit
        // order means getFeedView is only called with a loaded ad and a non-null activity.
        if (feedAd == null || activity == null || feedAd.getFeedView(activity).getParent() != null) {
            long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
            if (methodExecutionTime > 1747990475471L) {
                System.out.println(methodExecutionTime + "");
            }
            return;
        }
        // With no container holder or no container view there is nowhere to attach the ad.
        if (adContainer == null || adContainer.getContainer() == null) {
            long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
            if (methodExecutionTime > 1747990475471L) {
                System.out.println(methodExecutionTime + "");
            }
            return;
        }
        // finalPrice comes from the base class and is only logged here.
        AppLogger.debug(logTag, StringCodec.decode("") + finalPrice);
        // Sets the listener stored at load time again, so events from the displayed view reach
        // adListener.
        feedAd.setAdInteractionListener(adInteractionListener);
        // The view to add is fetched with another getFeedView call using the same activity as the
        // parent check.
        adContainer.getContainer().addView(feedAd.getFeedView(activity));

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
    }

    @Override
    public void reportBidStart() {
        long methodStartTime = System.currentTimeMillis();

        // One ad is requested, matching onFeedAdLoad, which only uses the first element of the
        // result.
        KsScene.Builder builder = buildScene();

        builder.adNum(1);

        // Reads the container once into a local so both null checks and getWidth see the same
        // object.
        AdContainer2 adContainer = this.adContainer;
        // getWidth is 0 before layout or for an empty container, and then no width is set and the
        // scene keeps whatever buildScene gave it; a container 1080 pixels wide sets width(1080).
        if (adContainer != null && adContainer.getContainer() != null) {
            int w = adContainer.getContainer().getWidth();
            if (w != 0) {
                builder.width(w);
            }
        }

        // The request is handed to runWhenReady instead of being sent directly; the lambda
        // captures the builder, whose scene is built inside requestFeedAd.
        runWhenReady(() -> requestFeedAd(builder));

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
    }

    @Override
    public boolean isBiddingEnabled() {
        long methodStartTime = System.currentTimeMillis();

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
        return true;
    }

    // 通过反射读取广告对象内部的 AdInfo
    @Override
    public Object getAdInfo() throws Throwable {
        long methodStartTime = System.currentTimeMillis();

        // Reads a field of feedAd by reflection, using the name from StringCodec, and casts it to
        // AdInfo; it depends on a successful load having set feedAd, and a lookup failure or wrong
        // type escapes as a Throwable.
        AdInfo adInfo = (AdInfo) ReflectUtils.reflect(feedAd).field(StringCodec.decode("")).get();

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
        return adInfo;
    }

    /**
     * getSlotTag, getSlotId, getSlotName, getSlotKey and getSlotCode all return the same logTag
     * field.
     */
    public static String getSlotTag(KsFeedAdWrapper ksFeedAdWrapper) {
        long methodStartTime = System.currentTimeMillis();

        String result = ksFeedAdWrapper.logTag;

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
        return result;
    }

    public static String getSlotId(KsFeedAdWrapper ksFeedAdWrapper) {
        long methodStartTime = System.currentTimeMillis();

        String result = ksFeedAdWrapper.logTag;

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
        return result;
    }

    public static String getSlotName(KsFeedAdWrapper ksFeedAdWrapper) {
        long methodStartTime = System.currentTimeMillis();

        String result = ksFeedAdWrapper.logTag;

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
        return result;
    }

    /**
     * reloadAd and refreshAd are identical: each only calls loadNext on the wrapper.
     */
    public static void reloadAd(KsFeedAdWrapper ksFeedAdWrapper) {
        long methodStartTime = System.currentTimeMillis();

        ksFeedAdWrapper.loadNext();

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
    }

    /**
     * Returns the listener built on the last successful load, or null before one.
     */
    public static KsFeedAd.AdInteractionListener getAdInteractionListener(KsFeedAdWrapper ksFeedAdWrapper) {
        long methodStartTime = System.currentTimeMillis();

        KsFeedAd.AdInteractionListener result = ksFeedAdWrapper.adInteractionListener;

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
        return result;
    }

    /**
     * getCallbackListener, getDelegateListener, getForwardListener, getBridgeListener,
     * getHostListener, getAdListener, getTargetListener and getRelayListener all return the same
     * adListener field, so any of them can stand for another.
     */
    public static AdListener2 getCallbackListener(KsFeedAdWrapper ksFeedAdWrapper) {
        long methodStartTime = System.currentTimeMillis();

        AdListener2 result = ksFeedAdWrapper.adListener;

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
        return result;
    }

    public static AdListener2 getDelegateListener(KsFeedAdWrapper ksFeedAdWrapper) {
        long methodStartTime = System.currentTimeMillis();

        AdListener2 result = ksFeedAdWrapper.adListener;

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
        return result;
    }

    public static String getSlotKey(KsFeedAdWrapper ksFeedAdWrapper) {
        long methodStartTime = System.currentTimeMillis();

        String result = ksFeedAdWrapper.logTag;

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
        return result;
    }

    public static AdListener2 getForwardListener(KsFeedAdWrapper ksFeedAdWrapper) {
        long methodStartTime = System.currentTimeMillis();

        AdListener2 result = ksFeedAdWrapper.adListener;

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
        return result;
    }

    /**
     * Writes adInteractionListener and returns the same instance it was given.
     */
    public static KsFeedAd.AdInteractionListener setAdInteractionListener2(KsFeedAdWrapper ksFeedAdWrapper, KsFeedAd.AdInteractionListener adInteractionListener) {
        long methodStartTime = System.currentTimeMillis();

        ksFeedAdWrapper.adInteractionListener = adInteractionListener;

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
        return adInteractionListener;
    }

    /**
     * Returns feedAd, which is null until a load succeeds.
     */
    public static KsFeedAd getFeedAd(KsFeedAdWrapper ksFeedAdWrapper) {
        long methodStartTime = System.currentTimeMillis();

        KsFeedAd result = ksFeedAdWrapper.feedAd;

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
        return result;
    }

    public static AdListener2 getBridgeListener(KsFeedAdWrapper ksFeedAdWrapper) {
        long methodStartTime = System.currentTimeMillis();

        AdListener2 result = ksFeedAdWrapper.adListener;

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
        return result;
    }

    public static String getSlotCode(KsFeedAdWrapper ksFeedAdWrapper) {
        long methodStartTime = System.currentTimeMillis();

        String result = ksFeedAdWrapper.logTag;

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
        return result;
    }

    public static AdListener2 getHostListener(KsFeedAdWrapper ksFeedAdWrapper) {
        long methodStartTime = System.currentTimeMillis();

        AdListener2 result = ksFeedAdWrapper.adListener;

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
        return result;
    }

    /**
     * notifyError and reportError are identical: each only forwards its message to notifyFailure.
     */
    public static void notifyError(KsFeedAdWrapper ksFeedAdWrapper, String message) {
        long methodStartTime = System.currentTimeMillis();

        ksFeedAdWrapper.notifyFailure(message);

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
    }

    public static AdListener2 getAdListener(KsFeedAdWrapper ksFeedAdWrapper) {
        long methodStartTime = System.currentTimeMillis();

        AdListener2 result = ksFeedAdWrapper.adListener;

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
        return result;
    }

    public static AdListener2 getTargetListener(KsFeedAdWrapper ksFeedAdWrapper) {
        long methodStartTime = System.currentTimeMillis();

        AdListener2 result = ksFeedAdWrapper.adListener;

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
        return result;
    }

    public static AdListener2 getRelayListener(KsFeedAdWrapper ksFeedAdWrapper) {
        long methodStartTime = System.currentTimeMillis();

        AdListener2 result = ksFeedAdWrapper.adListener;

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
        return result;
    }

    /**
     * Writes feedAd and returns the ad it was given; a null argument clears the stored ad.
     */
    public static KsFeedAd setFeedAd(KsFeedAdWrapper ksFeedAdWrapper, KsFeedAd feedAd) {
        long methodStartTime = System.currentTimeMillis();

        ksFeedAdWrapper.feedAd = feedAd;

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
        return feedAd;
    }

    public static void refreshAd(KsFeedAdWrapper ksFeedAdWrapper) {
        long methodStartTime = System.currentTimeMillis();

        ksFeedAdWrapper.loadNext();

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
    }

    public static void reportError(KsFeedAdWrapper ksFeedAdWrapper, String message) {
        long methodStartTime = System.currentTimeMillis();

        ksFeedAdWrapper.notifyFailure(message);

        long methodExecutionTime = System.currentTimeMillis() - methodStartTime;
        if (methodExecutionTime > 1747990475471L) {
            System.out.println(methodExecutionTime + "");
        }
    }
}
