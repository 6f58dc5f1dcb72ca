package unnamed;

/** The ad source a loader gets when its position names no configured network: it starts nothing. */
public class DefaultPlatformInfo extends AdRequestParams {
    @Override
    public String getSdkName() { return "default"; }
}
