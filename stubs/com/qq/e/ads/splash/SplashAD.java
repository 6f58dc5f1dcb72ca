// Stand-in for the GDT (Tencent ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;
import com.qq.e.comm.util.AdError;
import java.util.HashMap;
import java.util.Map;
import standin.ads.Placeholder;

/** A splash: the placeholder fills the container and is dismissed after Placeholder.playMillis. */
public class SplashAD {
    private final Context context;
    private final String posId;
    private final SplashADListener listener;
    private boolean loaded;

    /**
     * timeoutMillis is ignored here, whereas the SDK uses it as the fetch timeout.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int timeoutMillis) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public SplashAD(Context context, String posId, SplashADListener listener, int timeoutMillis, String token) {
        this(context, posId, listener, timeoutMillis);
    }

    public void fetchAdOnly() {
        Placeholder.post(() -> {
            if (Placeholder.empty(posId)) { listener.onNoAD(new AdError(4001, "no placement")); return; }
            loaded = true;
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000L);
        });
    }

    public void showAd(ViewGroup container) {
        if (!loaded || container == null) { listener.onNoAD(new AdError(4014, "not ready")); return; }
        Placeholder.into(container, Placeholder.view(context, "GDT splash", 0xFF0066CC, listener::onADClicked));
        listener.onADPresent();
        listener.onADExposure();
        // This is called once with the full time, whereas the SDK ticks the countdown down
        // repeatedly.
        listener.onADTick(Placeholder.playMillis);
        Placeholder.later(listener::onADDismissed, Placeholder.playMillis);
    }

    public int getECPM() { return 300; }

    public String getECPMLevel() { return "A"; }

    public Map<String, Object> getExtraInfo() { return new HashMap<>(); }

    public void sendWinNotification(int price) {}

    public void sendLossNotification(int price, int reason, String adnId) {}
}
