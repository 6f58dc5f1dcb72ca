package unnamed;

import android.content.Context;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * Kuaishou reward video ad loader (AdLoaderFactory, adType 1). The Kuaishou SDK stand-in serves no reward video ads, so this loader
 * keeps the Kuaishou bidding of {@link KuaishouBidAdapter} and its load ends as "no ad" (AdLoader.reportBidStart).
 */
public class RewardVideoPresenter extends KuaishouBidAdapter {

    public RewardVideoPresenter(Context context, AdRequestParams adRequestParams, PositionConfigBean.PositionConfigItem positionConfigItem,
              AdListener2 adListener, AdContainer2 adContainer, String posId) {
        super(context, adRequestParams, positionConfigItem, adListener, adContainer, posId);
    }
}
