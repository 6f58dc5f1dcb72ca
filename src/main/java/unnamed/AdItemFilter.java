package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/** Decides which sources of a position's config are left out of its loader chain. */
public interface AdItemFilter {
    boolean shouldSkip(PositionConfigBean.PositionConfigItem item);
}
