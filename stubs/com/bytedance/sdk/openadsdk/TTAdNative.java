// Stand-in for the Pangle (CSJ, ByteDance ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import java.util.Collections;
import java.util.List;
import standin.ads.Placeholder;

/** Loads answer on the main thread: one ad for a slot with a code id, an error for an empty one. */
public class TTAdNative {
    private final Context context;

    TTAdNative(Context c) { context = c; }

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        default void onFullScreenVideoCached() {}

        default void onFullScreenVideoCached(TTFullScreenVideoAd ad) {}
    }

    public interface NativeExpressAdListener {
        void onError(int code, String msg);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private static boolean bad(AdSlot s) { return s == null || Placeholder.empty(s.codeId); }

    /**
     * timeout is ignored here, so a load never fails by timing out.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener l, int timeout) {
        Placeholder.post(() -> {
            if (bad(slot)) { l.onSplashLoadFail(new CSJAdError(20001, "no ad")); return; }
            CSJSplashAd ad = new CSJSplashAd(context);
            l.onSplashLoadSuccess(ad);
            l.onSplashRenderSuccess(ad);
        });
    }

    public void loadSplashAd(AdSlot slot, CSJSplashAdListener l) { loadSplashAd(slot, l, 3500); }

    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener l) {
        Placeholder.post(() -> {
            if (bad(slot)) { l.onError(20001, "no ad"); return; }
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            l.onFullScreenVideoAdLoad(ad);
            l.onFullScreenVideoCached();
            l.onFullScreenVideoCached(ad);
        });
    }

    private void express(AdSlot slot, NativeExpressAdListener l, String word) {
        Placeholder.post(() -> {
            // One ad is always delivered, whatever count was asked for, since AdSlot drops
            // setAdCount.
            if (bad(slot)) l.onError(20001, "no ad");
            else l.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, word)));
        });
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener l) { express(slot, l, "CSJ banner"); }

    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener l) { express(slot, l, "CSJ feed"); }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener l) { express(slot, l, "CSJ interstitial"); }
}
