/*
 * Turns each stage of a CSJ ad's app download (progress, pause, failure, finish, install) into a
 * debug line under the showing loader's log tag. Each line pairs a short phrase with the app's
 * name.
 */
package unnamed;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.yao.guang.adcore.ad.loader.AdLoader;

/** Follows the download of a CSJ ad's app for the loader that showed the ad, in that loader's log. */
public class AppDownloadListener implements TTAppDownloadListener {
    private final AdLoader loader;

    public AppDownloadListener(AdLoader loader) { this.loader = loader; }

    private void log(String what, String appName) { AppLogger.debug(loader.logTag, what + " " + appName); }

    /**
     * Progress prints as current/total as the SDK reports them, for example "download 512/2048"
     * followed by the app name. Every callback ignores the file name.
     */
    @Override public void onDownloadActive(long total, long current, String fileName, String appName) { log("download " + current + "/" + total, appName); }

    @Override public void onDownloadPaused(long total, long current, String fileName, String appName) { log("download paused", appName); }

    @Override public void onDownloadFailed(long total, long current, String fileName, String appName) { log("download failed", appName); }

    @Override public void onDownloadFinished(long total, String fileName, String appName) { log("downloaded", appName); }

    @Override public void onInstalled(String fileName, String appName) { log("installed", appName); }
}
