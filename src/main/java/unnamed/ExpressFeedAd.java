/*
 * Feed ad loader that passes its constructor arguments to FeedAdLoader and shows ads through the
 * inherited showFeedAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

public class ExpressFeedAd extends FeedAdLoader {

    @Override
    public void showAd(Activity activity) {
        // Display is left entirely to the inherited feed logic with the given activity.
        showFeedAd(activity);
    }

    public ExpressFeedAd(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener, AdContainer2 requestKey19, String s) {
        super(context, adRequestParams, positionConfigItem, adListener, requestKey19, s);
    }
}
