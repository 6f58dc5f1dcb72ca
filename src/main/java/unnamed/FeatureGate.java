package unnamed;

/**
 * The SDK's start-up stage, for code that needs the SDK this far: 0 = loaded, 1 = the application is bound,
 * 2 = the service started (AdConfigManager2).
 */
public final class FeatureGate {
    private FeatureGate() {}

    public static int stage() {
        if (AdConfigManager2.isInitialized()) return 2;
        return AdConfigManager2.getApplication() != null ? 1 : 0;
    }

    public static boolean isReady(int stage) {
        return stage() >= stage;
    }

    public static boolean greaterThanOrEqual(int stage) {
        return isReady(stage);
    }

    /** Logs when the SDK has not reached {@code stage} yet. */
    public static void check(int stage) {
        if (!isReady(stage)) AppLogger.warnDefault("FeatureGate", "SDK stage " + stage() + " < " + stage);
    }
}
