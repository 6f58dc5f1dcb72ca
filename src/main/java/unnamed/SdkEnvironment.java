package unnamed;

import android.content.Context;

/** The server environment the SDK talks to, from its config at start-up: 0 production, 1 test. */
public final class SdkEnvironment {
    private static volatile int environment;

    private SdkEnvironment() {}

    public static void init(Context context, int environment) {
        SdkEnvironment.environment = environment;
    }
}
