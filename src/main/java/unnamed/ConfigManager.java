package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

import java.util.Collections;
import java.util.List;

/**
 * The preset position configs (PresetStrategyCache) as holders per position, the retry switch of config requests,
 * and the cached configs PositionConfigCache keeps (under the names the loaders use).
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private volatile List<PresetStrategyResult.StrategyItem> presets;

    public static ConfigManager getInstance() { return INSTANCE; }

    /** reads the preset position configs at start-up (AppContext) */
    public void init(android.content.Context context) { presets(); }

    private List<PresetStrategyResult.StrategyItem> presets() {
        if (presets == null) {
            List<PresetStrategyResult.StrategyItem> items = null;
            try {
                items = new PresetStrategyCache().load(AdConfigManager2.getContext()).items;
            } catch (Exception ignored) {
            }
            presets = items == null ? Collections.emptyList() : items;
        }
        return presets;
    }

    /** the preset config of this position; presetCache tells whether there is one */
    public PositionConfigHolder getPositionHolder(String positionId, int adType) {
        PositionConfigHolder holder = new PositionConfigHolder();
        for (PresetStrategyResult.StrategyItem item : presets()) {
            if (item.adPositionIds != null && item.adPositionIds.contains(positionId)) {
                holder.presetCache = true;
                holder.setPositionConfig(item.adConfig);
            }
        }
        return holder;
    }

    /** the preset of this position, else the first preset of the position type (0: any) */
    public PositionConfigHolder getDefaultPositionHolder(String positionId, int positionType) {
        PositionConfigHolder holder = getPositionHolder(positionId, 0);
        if (!holder.presetCache) {
            for (PresetStrategyResult.StrategyItem item : presets()) {
                if (positionType == 0 || item.adPositionType == positionType) {
                    holder.setPositionConfig(item.adConfig);
                    break;
                }
            }
        }
        return holder;
    }

    public boolean isRetryEnabled(String positionId) {
        AdBlockConfig config = PositionConfigCache.getTypeShowCountCache();
        return config != null && config.maxRetry > 0;
    }

    public static PositionConfigBean getPositionConfig(String positionId) {
        return PositionConfigCache.getPositionConfig(positionId);
    }

    public static AdBlockConfig getTypeShowCountCache() { return PositionConfigCache.getTypeShowCountCache(); }

    public static AdBlockConfig getConfig() { return getTypeShowCountCache(); }

    public static AdBlockConfig getAdBlockConfig() { return getTypeShowCountCache(); }
}
