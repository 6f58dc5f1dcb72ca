package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/** The filter in force when the SDK's filter switch is on: sources whose placement the ad config blacklists. */
public class AdItemSkipper implements AdItemFilter {
    @Override
    public boolean shouldSkip(PositionConfigBean.PositionConfigItem item) {
        return item != null && AdPositionManager.getInstance().isBlacklisted(item.getAdId());
    }
}
