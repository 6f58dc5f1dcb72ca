package unnamed;

import java.util.function.Supplier;

/** What SdkInitializer starts SdkFacade with: the app id, switches, and where the user id and config value are read. */
public class SdkConfig2 {
    private boolean debug, verbose, async;
    private String appId;
    private Supplier<String> userIdProvider, configProvider;

    public void setDebug(boolean debug) { this.debug = debug; }

    public void setAppId(String appId) { this.appId = appId; }

    public void setVerbose(boolean verbose) { this.verbose = verbose; }

    public void setAsync(boolean async) { this.async = async; }

    public void setUserIdProvider(Supplier<String> provider) { userIdProvider = provider; }

    public void setConfigProvider(Supplier<String> provider) { configProvider = provider; }

    public String getAppId() { return appId; }

    public boolean isVerbose() { return verbose; }

    public Supplier<String> getUserIdProvider() { return userIdProvider; }

    public Supplier<String> getConfigProvider() { return configProvider; }
}
