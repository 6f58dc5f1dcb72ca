// Stand-in for the Baidu ad SDK (mobads) class of the same name: no real SDK, nothing fetched; see standin.ads.Placeholder.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.View;
import java.util.Collections;
import java.util.List;

/** A native (self-rendered) ad record; registering its views reports exposure, a tap on them reports a click. */
public class NativeResponse extends Bidding {
    public static final int INFO_FLOW_MATERIAL_TYPE_NORMAL = 0;
    final Context context;

    public enum MaterialType { NORMAL, VIDEO, HTML }

    public interface AdInteractionListener {
        default void onADExposed() {}

        default void onADExposureFailed(int reason) {}

        default void onADStatusChanged() {}

        default void onAdClick() {}

        default void onADUnionClick() {}

        default void onAdUnionClick() {}
    }

    NativeResponse(Context c) { context = c; }

    public String getTitle() { return "Baidu ad"; }

    public String getDesc() { return "stand-in"; }

    public String getIconUrl() { return ""; }

    public String getImageUrl() { return ""; }

    public String getVideoUrl() { return ""; }

    public String getBrandName() { return "Baidu"; }

    public String getAdLogoUrl() { return ""; }

    public String getBaiduLogoUrl() { return ""; }

    public String getAppPackage() { return ""; }

    public List<String> getMultiPicUrls() { return Collections.emptyList(); }

    public MaterialType getMaterialType() { return MaterialType.NORMAL; }

    public int getStyleType() { return 0; }

    public int getMainPicWidth() { return 0; }

    public int getMainPicHeight() { return 0; }

    public int getAdActionType() { return 1; }

    public boolean isNeedDownloadApp() { return false; }

    /**
     * Always true here, so an ad never counts as expired.
     */
    public boolean isAdAvailable(Context c) { return true; }

    public int getDuration() { return 0; }

    public void preloadVideoMaterial() {}

    public void recordImpression(View container) {}

    public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener l) {
        if (l == null) return;
        for (View v : clickViews) v.setOnClickListener(x -> l.onAdClick());
        if (creativeViews != null) for (View v : creativeViews) v.setOnClickListener(x -> l.onAdClick());
        // Exposure is reported at registration, whether the views are visible or not, where the
        // SDK waits until the ad is on screen.
        l.onADExposed();
    }

    public void unionLogoClick() {}
}
