package unnamed;

/** Whether loaded ads may be kept for later shows, from the SDK config's cache setting ("1" or "true" allows it). */
public final class AdCacheSetting {
    private static volatile boolean cacheAllowed = true;

    private AdCacheSetting() {}

    public static void apply(String setting) {
        if (setting != null) cacheAllowed = "1".equals(setting) || Boolean.parseBoolean(setting);
    }
}
