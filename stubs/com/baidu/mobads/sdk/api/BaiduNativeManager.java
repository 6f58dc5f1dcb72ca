// Stand-in for the Baidu ad SDK (mobads) class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import java.util.Collections;
import java.util.List;
import standin.ads.Placeholder;

public class BaiduNativeManager {
    private final Context context;
    private final String adPlaceId;

    public interface FeedAdListener {
        default void onNativeLoad(List<NativeResponse> list) {}

        default void onNativeFail(int code, String msg, NativeResponse r) {}

        default void onNoAd(int code, String msg, NativeResponse r) {}

        default void onVideoDownloadSuccess() {}

        default void onVideoDownloadFailed() {}

        default void onLpClosed() {}
    }

    public interface ExpressAdListener {
        default void onNativeLoad(List<ExpressResponse> list) {}

        default void onNativeFail(int code, String msg, ExpressResponse r) {}

        default void onNoAd(int code, String msg, ExpressResponse r) {}

        default void onVideoDownloadSuccess() {}

        default void onVideoDownloadFailed() {}

        default void onLpClosed() {}
    }

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    public BaiduNativeManager(Context context, String adPlaceId, boolean bidding) { this(context, adPlaceId); }

    public void setBidFloor(int cents) {}

    public void setAppSid(String appSid) {}

    /**
     * Nothing is requested here, unlike the Baidu SDK. After a post, the listener gets one local
     * response or onNoAd with code 3040, chosen by the ad place id. Bid floor and app sid are
     * ignored.
     */
    public void loadFeedAd(RequestParameters p, FeedAdListener l) {
        Placeholder.post(() -> {
            if (Placeholder.empty(adPlaceId)) l.onNoAd(3040, "no ad", null);
            else l.onNativeLoad(Collections.singletonList(new XAdNativeResponse(context)));
        });
    }

    public void loadPortraitVideoAd(RequestParameters p, FeedAdListener l) { loadFeedAd(p, l); }

    public void loadContentAd(RequestParameters p, FeedAdListener l) { loadFeedAd(p, l); }

    public void loadExpressAd(RequestParameters p, ExpressAdListener l) {
        Placeholder.post(() -> {
            if (Placeholder.empty(adPlaceId)) l.onNoAd(3040, "no ad", null);
            else l.onNativeLoad(Collections.singletonList(new ExpressResponse(context)));
        });
    }
}
