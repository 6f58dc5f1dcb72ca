package unnamed;

/** Stands in the source map for a network that has no adapter or plugin: it never becomes ready. */
public class AdFallbackResult extends AdRequestParams {
    private final String name;

    public AdFallbackResult(String name) {
        this.name = name;
        markFailed();
    }

    @Override
    public String getSdkName() { return name; }
}
