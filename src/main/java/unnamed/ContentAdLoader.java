package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * Kuaishou content ad loader (AdLoaderFactory, adType 11). The Kuaishou SDK stand-in serves no content ads, so this loader
 * keeps the Kuaishou bidding of {@link KuaishouBidAdapter} and its load ends as "no ad" (AdLoader.reportBidStart).
 */
public class ContentAdLoader extends KuaishouBidAdapter {

    public ContentAdLoader(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfigItem,
              AdListener2 adListener, AdContainer2 adContainer, String posId) {
        super(context, adRequestParams, positionConfigItem, adListener, adContainer, posId);
    }
}
