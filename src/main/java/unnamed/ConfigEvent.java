package unnamed;

/** Posted on EventBus when a new ad block config was applied. */
public class ConfigEvent {
    public final AdBlockConfig config;

    public ConfigEvent(AdBlockConfig config) {
        this.config = config;
    }
}
