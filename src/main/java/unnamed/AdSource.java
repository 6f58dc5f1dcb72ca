package unnamed;

import android.app.Activity;
import android.content.Context;

/** An ad source delivered as a plugin (wrapped by AdLoader2 to act as an AdRequestParams source). */
public interface AdSource {
    String getName();

    String getAdInfo();

    /** starts the plugin's SDK and answers when it is ready */
    void fetch(Context context, AdConfig config, AdRequestParams.InitCallback callback);

    void show(Activity activity);

    /** whether the source reports its ads' events back to the loader */
    default boolean supportsCallback() { return false; }

    // loads one ad of a kind; null when the source has none of that kind
    default AdLoadResult loadBanner(Context context, AdLoadParams params) { return null; }

    default AdLoadResult loadInterstitial(Context context, AdLoadParams params) { return null; }

    default AdLoadResult loadSplash(Context context, AdLoadParams params) { return null; }

    default AdLoadResult loadReward(Context context, AdLoadParams params) { return null; }

    default AdLoadResult loadFullScreen(Context context, AdLoadParams params) { return null; }

    default AdLoadResult loadFeed(Context context, AdLoadParams params) { return null; }

    default AdLoadResult loadDraw(Context context, AdLoadParams params) { return null; }
}
