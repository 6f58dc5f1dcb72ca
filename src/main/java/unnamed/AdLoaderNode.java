package unnamed;

import com.yao.guang.adcore.ad.data.PositionConfigBean;

/**
 * A node of a position's loader chain built from its config (AdLoadDispatcher): the auto-strategy and bidding nodes,
 * which show at once or only preload, and keep the config a bidding round answered with.
 */
public class AdLoaderNode extends AdShowController {
    private PositionConfigBean config;
    private long elapsedTime;

    public AdLoaderNode(Settings2 settings, PositionConfigBean config, boolean preloadOnly) {
        super(settings);
        this.config = config;
        this.isPreloaded = preloadOnly;
    }

    public PositionConfigBean getConfig() { return config; }

    public void setConfig(PositionConfigBean config) { this.config = config; }

    /** how long the bidding round that set the config took */
    public void setElapsedTime(long elapsedTime) { this.elapsedTime = elapsedTime; }

    public long getElapsedTime() { return elapsedTime; }
}
