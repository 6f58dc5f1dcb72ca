package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * Kuaishou personalized ad loader (AdLoaderFactory, adType 12). The Kuaishou SDK stand-in serves no personalized ads, so this loader
 * keeps the Kuaishou bidding of {@link KuaishouBidAdapter} and its load ends as "no ad" (AdLoader.reportBidStart).
 */
public class PersonalizedAdLoader extends KuaishouBidAdapter {

    public PersonalizedAdLoader(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfigItem,
              AdListener2 adListener, AdContainer2 adContainer, String posId) {
        super(context, adRequestParams, positionConfigItem, adListener, adContainer, posId);
    }
}
