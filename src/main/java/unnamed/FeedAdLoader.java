/*
 * Extends AdLoader for native feed ads. Once a native ad is loaded, showFeedAd builds a feed-style
 * view for it inside the position's container and then tells the listener the ad was shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/** A loader of native feed ads: showFeedAd draws the loaded ad in a feed style inside the position's container. */
public abstract class FeedAdLoader extends AdLoader {
    public FeedAdLoader(Context context, AdRequestParams params, PositionConfigBean.PositionConfigItem item, AdListener2 listener,
                        AdContainer2 container, String tag) {
        super(context, params, item, listener, container, tag);
    }

    public void showFeedAd(Activity activity) {
        ViewGroup group = adContainer == null ? null : adContainer.getContainer();
        // With no loaded native ad or no container to draw into, a show failure with code -1 is
        // reported and the listener's onAdShowed is not called.
        if (nativeAd == null || group == null) {
            notifyShowFailed(-1, "no feed ad or container");
            return;
        }
        AdStyleFactory.createFeedStyleView(0, activity, group, nativeAd).setNativeDate(nativeAd);
        if (adListener != null) adListener.onAdShowed();
    }
}
