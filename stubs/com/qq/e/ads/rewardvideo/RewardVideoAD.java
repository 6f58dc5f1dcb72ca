// Stand-in for the GDT (Tencent ad network) SDK class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.qq.e.ads.rewardvideo;

import android.app.Dialog;
import android.content.Context;
import com.qq.e.comm.util.AdError;
import java.util.HashMap;
import java.util.Map;
import standin.ads.Placeholder;

/** A reward "video": shown in a window, it reports onVideoComplete and onReward once it has run Placeholder.playMillis; closing earlier gives no reward. */
public class RewardVideoAD {
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private boolean loaded, shown, ended;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * volumeOn is ignored here, whereas the SDK uses it to start the video with sound on or off.
     */
    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) { this(context, posId, listener); }

    public RewardVideoAD(Context context, String appId, RewardVideoADListener listener, boolean volumeOn, String posId) { this(context, posId, listener); }

    /**
     * The options are ignored here, whereas the SDK passes them on for server-side reward
     * verification.
     */
    public void setServerSideVerificationOptions(ServerSideVerificationOptions o) {}

    public void loadAD() {
        Placeholder.post(() -> {
            if (Placeholder.empty(posId)) { listener.onError(new AdError(4001, "no placement")); return; }
            loaded = true;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() { return shown; }

    public void showAD() {
        if (!loaded || shown) return;
        shown = true;
        Runnable end = () -> {
            ended = true;
            listener.onVideoComplete();
            Map<String, Object> m = new HashMap<>();
            m.put("transId", posId);
            listener.onReward(m);
        };
        Dialog d = Placeholder.window(context, "GDT reward", 0xFF3366CC, listener::onADClick, () -> {
            Placeholder.cancel(end);
            listener.onADClose();
        });
        if (d == null) { listener.onError(new AdError(4014, "no activity")); return; }
        listener.onADShow();
        listener.onADExpose();
        Placeholder.later(end, Placeholder.playMillis);
    }

    public void showAD(android.app.Activity a) { showAD(); }

    public int getECPM() { return 300; }

    public String getECPMLevel() { return "A"; }

    public Map<String, Object> getExtraInfo() { return new HashMap<>(); }

    public void sendWinNotification(int price) {}

    public void sendLossNotification(int price, int reason, String adnId) {}
}
