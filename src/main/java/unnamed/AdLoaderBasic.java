/*
 * Serves an ad that a plugin source already loaded: the source hands its result in through
 * setLoadResult, loadAd then completes at once and tells the listener, and showAd lets that result
 * display itself.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/** The loader of a plugin ad source's ad (AdLoaderDispatcher): loaded once the source gave its result, shown by it. */
public class AdLoaderBasic extends AdLoader implements AdLoaderCallbackHolder {
    private AdLoadResult result;

    public AdLoaderBasic(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem item, AdListener2 listener,
                         AdContainer2 container, String sessionId) {
        super(context, params, item, listener, container, sessionId);
    }

    @Override
    public void setLoadResult(AdLoadResult result, AdLoadParams params) { this.result = result; }

    @Override
    public void loadAd() {
        // With no stored result the base loader requests the ad itself, so setLoadResult must come
        // before loadAd for the shortcut to apply.
        if (result == null) {
            super.loadAd();
            return;
        }
        completeLoad();
        if (adListener != null) adListener.onAdLoaded();
    }

    @Override
    public void showAd(Activity activity) {
        // Without a result showAd does nothing.
        if (result != null) result.show(activity);
    }
}
