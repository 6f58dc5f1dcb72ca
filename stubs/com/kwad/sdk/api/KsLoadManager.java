// Stand-in for the Kuaishou ad SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.kwad.sdk.api;

import android.content.Context;
import androidx.annotation.Nullable;
import java.util.Collections;
import java.util.List;
import standin.ads.Placeholder;

/** Every load answers on the main thread: one ad for a scene with a position id, an error for id 0. */
public class KsLoadManager {
    private final Context context;

    KsLoadManager(Context context) { this.context = context; }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(@Nullable List<KsFeedAd> list);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(@Nullable List<KsDrawAd> list);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNum);

        void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list);

        void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNum);

        void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad);
    }

    /**
     * Only a null scene or a position id of zero or less fails, always with 40003 and "no ad",
     * whereas the SDK gets its answer from its ad server.
     */
    private static boolean bad(KsScene s) { return s == null || s.posId <= 0; }

    public void loadConfigFeedAd(KsScene s, FeedAdListener l) {
        // Gives exactly one ad whatever adNum the scene asked for.
        Placeholder.post(() -> { if (bad(s)) l.onError(40003, "no ad"); else l.onFeedAdLoad(Collections.singletonList(new KsFeedAd())); });
    }

    public void loadFeedAd(KsScene s, FeedAdListener l) { loadConfigFeedAd(s, l); }

    public void loadDrawAd(KsScene s, DrawAdListener l) {
        Placeholder.post(() -> { if (bad(s)) l.onError(40003, "no ad"); else l.onDrawAdLoad(Collections.singletonList(new KsDrawAd())); });
    }

    public void loadInterstitialAd(KsScene s, InterstitialAdListener l) {
        Placeholder.post(() -> {
            if (bad(s)) { l.onError(40003, "no ad"); return; }
            l.onRequestResult(1);
            l.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd()));
        });
    }

    public void loadFullScreenVideoAd(KsScene s, FullScreenVideoAdListener l) {
        Placeholder.post(() -> {
            if (bad(s)) { l.onError(40003, "no ad"); return; }
            List<KsFullScreenVideoAd> ads = Collections.singletonList(new KsFullScreenVideoAd());
            l.onFullScreenVideoResult(ads);
            l.onFullScreenVideoAdLoad(ads);
        });
    }

    public void loadSplashScreenAd(KsScene s, SplashScreenAdListener l) {
        Placeholder.post(() -> {
            if (bad(s)) { l.onError(40003, "no ad"); return; }
            l.onRequestResult(1);
            l.onSplashScreenAdLoad(new KsSplashScreenAd());
        });
    }

    public String getBidRequestToken(KsScene s) { return ""; }
}
