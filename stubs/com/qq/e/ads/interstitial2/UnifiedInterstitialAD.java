// Stand-in for the GDT (Tencent ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import java.util.HashMap;
import java.util.Map;
import standin.ads.Placeholder;

/** Interstitial / full-screen video: a placeholder in a window; the "video" completes after Placeholder.playMillis. */
public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener media;
    private boolean loaded;
    private Dialog window;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener, Map<String, String> extra, String token) {
        this(activity, posId, listener);
    }

    /**
     * The options are ignored here, whereas the SDK applies them to the ad's video playback.
     */
    public void setVideoOption(VideoOption o) {}

    public void setMediaListener(UnifiedInterstitialMediaListener l) { media = l; }

    private void load() {
        Placeholder.post(() -> {
            if (Placeholder.empty(posId)) { listener.onNoAD(new AdError(4001, "no placement")); return; }
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
            listener.onRenderSuccess();
        });
    }

    public void loadAD() { load(); }

    public void loadFullScreenAD() { load(); }

    private void doShow(Activity a) {
        if (!loaded || window != null) return;
        Runnable end = () -> { if (media != null) media.onVideoComplete(); };
        window = Placeholder.window(a != null ? a : activity, "GDT interstitial", 0xFF3399FF, listener::onADClicked, () -> {
            Placeholder.cancel(end);
            if (media != null) media.onVideoPageClose();
            listener.onADClosed();
        });
        if (window == null) { listener.onRenderFail(); return; }
        listener.onADOpened();
        listener.onADExposure();
        if (media != null) { media.onVideoStart(); }
        Placeholder.later(end, Placeholder.playMillis);
    }

    public void show() { doShow(activity); }

    public void show(Activity a) { doShow(a); }

    public void showFullScreenAD(Activity a) { doShow(a); }

    public boolean isValid() { return loaded; }

    /**
     * This is a fixed value in this stub, whereas the SDK reports the loaded ad's eCPM.
     */
    public int getECPM() { return 300; }

    public String getECPMLevel() { return "A"; }

    public Map<String, Object> getExtraInfo() { return new HashMap<>(); }

    /**
     * This is empty here, whereas the SDK reports the bidding result to the ad network.
     */
    public void sendWinNotification(int price) {}

    public void sendLossNotification(int price, int reason, String adnId) {}

    public void close() { if (window != null) window.dismiss(); }

    public void destroy() { close(); }
}
