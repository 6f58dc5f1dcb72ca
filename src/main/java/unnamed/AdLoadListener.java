package unnamed;

import com.yao.guang.adcore.ad.data.BottomAdPoolConfig;
import com.yao.guang.adcore.ad.data.HighEcpmPositionConfigBean;

/**
 * The callback of one pool item's load (AdPoolManager): it keeps the item and the config result the pool's loader
 * (AdLoadManager2) then serves from.
 */
public class AdLoadListener {
    private final BottomAdPoolConfig.BottomAdPoolConfigItem item;
    private HighEcpmPositionConfigBean.HighEcpmPositionConfigItem result;

    public AdLoadListener(BottomAdPoolConfig.BottomAdPoolConfigItem item) { this.item = item; }

    public BottomAdPoolConfig.BottomAdPoolConfigItem getItem() { return item; }

    public HighEcpmPositionConfigBean.HighEcpmPositionConfigItem getResult() { return result; }

    public void onResult(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem result) { this.result = result; }
}
