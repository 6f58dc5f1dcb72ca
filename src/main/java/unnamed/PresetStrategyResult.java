package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

/** The preset ad strategies shipped with the app (PresetStrategyCache.load): one position config per item. */
public class PresetStrategyResult {
    public List<StrategyItem> items;
    public boolean hasBytes;
    public boolean valid;

    public static class StrategyItem {
        public PositionConfigBean adConfig;
        public List<String> adPositionIds;
        public int adPositionType;

        @Override
        public String toString() {
            return "StrategyItem{" + adPositionIds + ", type=" + adPositionType + '}';
        }
    }
}
