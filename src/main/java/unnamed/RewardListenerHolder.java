/*
 * Keeps at most one AdEventListener in a static field shared by the whole process: setListener
 * replaces any earlier listener, clearListener drops it, and hasListener reports through
 * getListener whether one is set, so callers can test before dispatching.
 */
package unnamed;

public class RewardListenerHolder {
    private static AdEventListener listener;

    public interface AdEventListener {
        void onAdEvent(int action, boolean isAd, DownloadListener2 target);

        void onAdLoaded(DownloadTask3 ad);

        void onAdClosed(DownloadTask3 ad);

        void onAdShown(DownloadTask3 ad);

        void onLoadFailed(DownloadTask3 ad);
    }



    public static void setListener(AdEventListener listener) {
        RewardListenerHolder.listener = listener;
    }

    public static AdEventListener getListener() {
        return listener;
    }

    public static void clearListener() {
        listener = null;
    }

    public static boolean hasListener() {
        return getListener() != null;
    }
}
