// Stand-in for the Pangle (CSJ, ByteDance ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import java.util.HashMap;
import java.util.Map;
import standin.ads.Placeholder;

/** An express (template) ad: render() reports success; showing happens when its view is attached. */
public class TTNativeExpressAd {
    private final View view;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context c, String word) {
        view = Placeholder.view(c, word, 0xFF555555, () -> { if (listener != null) listener.onAdClicked(getExpressAdView(), 1); });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) { if (listener != null) listener.onAdShow(v, 1); }

            public void onViewDetachedFromWindow(View v) {}
        });
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public View getExpressAdView() { return view; }

    public void setExpressInteractionListener(ExpressAdInteractionListener l) { listener = l; }

    public void setDislikeCallback(Activity a, TTAdDislike.DislikeInteractionCallback cb) {}

    public void setDownloadListener(TTAppDownloadListener l) {}

    public void setSlideIntervalTime(int ms) {}

    /**
     * Success comes later through Placeholder.post with the fixed sizes -1 and -2, not a measured
     * size, and onRenderFail never fires, unlike the SDK's real template render.
     */
    public void render() { Placeholder.post(() -> { if (listener != null) listener.onRenderSuccess(view, -1, -2); }); }

    /**
     * Shows nothing here, unlike the SDK, which shows the ad.
     */
    public void showInteractionExpressAd(Activity a) {}

    public Map<String, Object> getMediaExtraInfo() { return new HashMap<>(); }

    public void win(Double price) {}

    public void loss(Double price, String reason, String bidder) {}

    public void destroy() {}
}
