// Stand-in for the GDT (Tencent ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;
import com.qq.e.comm.util.AdError;
import java.util.HashMap;
import java.util.Map;
import standin.ads.Placeholder;

/** A banner: this view shows the placeholder once loaded; exposure is reported when it is attached. */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean loaded;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener, Map<String, String> extra, String token) {
        this(activity, posId, listener);
    }

    public void setRefresh(int seconds) {}

    public void loadAD() {
        Placeholder.post(() -> {
            if (Placeholder.empty(posId)) { listener.onNoAD(new AdError(4001, "no placement")); return; }
            loaded = true;
            Placeholder.into(this, Placeholder.view(getContext(), "GDT banner", 0xFF6699CC, listener::onADClicked));
            listener.onADReceive();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) listener.onADExposure();
    }

    public int getECPM() { return 300; }

    public String getECPMLevel() { return "A"; }

    public Map<String, Object> getExtraInfo() { return new HashMap<>(); }

    public void sendWinNotification(int price) {}

    public void sendLossNotification(int price, int reason, String adnId) {}

    public void destroy() {
        removeAllViews();
        listener.onADClosed();
    }
}
