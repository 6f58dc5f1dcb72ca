package unnamed;

import com.blankj.utilcode.util.SPUtils;

/** Small persisted values of the SDK's start-up: the request timeout the server's configuration gave. */
public final class Storage {
    private static final String KEY_TIMEOUT = "timeout";

    private Storage() {}

    private static SPUtils prefs() { return SPUtils.getInstance("sdk_storage"); }

    public static void saveTimeout(long timeoutMillis) { prefs().put(KEY_TIMEOUT, timeoutMillis); }

    public static long getTimeout() { return prefs().getLong(KEY_TIMEOUT, 0L); }
}
