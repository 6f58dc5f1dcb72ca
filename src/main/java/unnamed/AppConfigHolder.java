package unnamed;

/** Switches of the ad SDK's start-up read by the network providers. */
public class AppConfigHolder {
    /** whether the networks may use their conversion optimisation (install-list reading): never without a config */
    public static boolean isOptimizeEnabled() { return false; }

    public static boolean isLogEnabled() { return AdConfigManager2.isDebugMode(); }
}
