package unnamed;

import android.content.Context;

/** The application the SDK's request parameters are read from, kept at start-up (AppContext.init). */
public final class ParamCache {
    private static volatile Context context;

    private ParamCache() {}

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }
}
