// Stand-in for the Baidu ad SDK (mobads) class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import standin.ads.Placeholder;

/** An express (template) ad: render() reports success, attaching its view reports exposure. */
public class ExpressResponse extends Bidding {
    private final View view;
    private ExpressInteractionListener listener;

    public interface ExpressInteractionListener {
        default void onAdClick() {}

        default void onAdExposed() {}

        default void onAdRenderFail(View view, String reason, int code) {}

        default void onAdRenderSuccess(View view, float width, float height) {}

        default void onAdUnionClick() {}
    }

    public interface ExpressDislikeListener {
        default void onDislikeWindowShow() {}

        default void onDislikeItemClick(String reason) {}

        default void onDislikeWindowClose() {}
    }

    ExpressResponse(Context c) {
        view = Placeholder.view(c, "BD express", 0xFF884400, () -> { if (listener != null) listener.onAdClick(); });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) { if (listener != null) listener.onAdExposed(); }

            public void onViewDetachedFromWindow(View v) {}
        });
    }

    public void setInteractionListener(ExpressInteractionListener l) { listener = l; }

    public void setAdDislikeListener(ExpressDislikeListener l) {}

    public interface ExpressCloseListener {
        void onAdClose(ExpressResponse r);
    }

    public void setAdCloseListener(ExpressCloseListener l) {}

    public void bindInteractionActivity(android.app.Activity a) {}

    /**
     * The Baidu SDK renders the template and can report onAdRenderFail. This stub only ever posts
     * onAdRenderSuccess, with size -1 by -2, to a listener set by then.
     */
    public void render() { Placeholder.post(() -> { if (listener != null) listener.onAdRenderSuccess(view, -1, -2); }); }

    public View getExpressAdView() { return view; }

    public boolean isAdAvailable() { return true; }

    public int getStyleType() { return 0; }
}
