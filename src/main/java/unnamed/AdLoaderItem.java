package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import com.yao.guang.adcore.ad.loader.AdLoader;

/** One source of an ad slot's bid round: its config item, bid place and sizing, and the loader made for it. */
public class AdLoaderItem {
    public PositionConfigBean.PositionConfigItem configItem;
    public GeoIndex.Place responseData;
    public Object adItem;
    public AdLoader loader;
    public int priority;
    public final java.util.concurrent.atomic.AtomicBoolean loaded = new java.util.concurrent.atomic.AtomicBoolean();
}
