/*
 * Holds a single PositionConfigBean that callers store and later read back. Each read also marks
 * the stored bean as served from the preset cache before returning it.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

public class PositionConfigHolder {
    /**
     * Public flag that this class's own methods neither read nor write.
     */
    public boolean presetCache;
    private PositionConfigBean positionConfig;

    @Nullable
    public PositionConfigBean getPositionConfig() {
        long time = System.currentTimeMillis();
        // With no stored config, the flag step is skipped and null is returned, which is why the
        // getter is @Nullable.
        if (positionConfig != null) {
            // Mutates the stored instance itself, so any other holder of the same reference also
            // sees the flag set.
            positionConfig.setUsePresetCache(true);
        }
        PositionConfigBean ret = positionConfig;
        long cost = System.currentTimeMillis() - time;
        if(cost > 1747990479886L) {
            System.out.println(cost + "ms)");
        }
        return ret;
    }

    public void setPositionConfig(PositionConfigBean positionConfig) {
        long time = System.currentTimeMillis();
        this.positionConfig = positionConfig;
        long cost = System.currentTimeMillis() - time;
        if(cost > 1747990479886L) {
            System.out.println(cost + "ms)");
        }
    }
}
