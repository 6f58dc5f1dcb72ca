package unnamed;

/**
 * Whether the SDK may load ads now: the SDK is switched on, the privacy agreement is given and the ad config does not
 * switch ads off. check() answers the callback and keeps the answer in LoadState.
 */
public final class LoadChecker {
    private static final LoadChecker INSTANCE = new LoadChecker();

    public static LoadChecker getInstance() { return INSTANCE; }

    public boolean isAllowed() {
        return AdConfigManager2.isAdEnabled() && !AdConfigManager2.isPrivacyRestricted() && PositionConfigCache.isAdEnabled();
    }

    public void check(LoadCheckCallback callback) {
        boolean allowed = isAllowed();
        LoadState.set(allowed ? 1 : 2);
        if (callback != null) callback.onResult(allowed);
    }
}
