package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;
import lombok.Data;

/**
 * What a position's loader (AdLoadManager2) keeps per id (position, scene or session): whether its result was handled,
 * its retry state, times, show and click counts, the params reported for it and its loader statistics.
 */
@Data
public class PositionRecord {
    private boolean handled, retryable, available = true, exceeded, blocked;
    private int priority, retryCount, flags, state, showCount, clickCount;
    private String sessionKey, resultText, description;
    private long startTime, startUptime, startedAt = android.os.SystemClock.uptimeMillis();
    private AdPositionParams posParams = new AdPositionParams();
    private AdRecord record = new AdRecord();
    private LoaderStats stats = new LoaderStats();
    private PositionConfigBean positionSetting;

    /** the pieces' other name for the position params */
    public AdPositionParams getParams() { return posParams; }

    /** a cached result is ready once it was handled; a dirty one is reported later */
    public boolean isReady() { return handled; }

    private boolean dirty;

    public void markDirty(boolean dirty) { this.dirty = dirty; }
}
