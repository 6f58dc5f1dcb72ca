package unnamed;

import android.content.Context;

/** The CSJ video adapters' record of a shown ad and of a video played to its end (kept in the ad log). */
public final class AdEventReporter {
    private static final String TAG = "AdEventReporter";
    private static final AdEventReporter INSTANCE = new AdEventReporter();

    private AdEventReporter() {}

    public static AdEventReporter getInstance(Context context) { return INSTANCE; }

    public static AdEventReporter forAdKey(Context context) { return INSTANCE; }

    public void reportShowInfo(String adId) { AppLogger.info(TAG, "show " + adId); }

    public void onAdShow(String adTitle) { reportShowInfo(adTitle); }

    public void reportVideoComplete() { AppLogger.info(TAG, "video complete"); }

    public void onVideoComplete() { reportVideoComplete(); }
}
