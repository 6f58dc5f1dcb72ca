/*
 * Supplies an endpoint URL, a per-context timeout and retry count, and an asynchronous enabled
 * check.
 */
package unnamed;

import android.content.Context;

public interface ServiceConfig {
    void queryEnabled(Context context, ResultCallback6<Boolean> callback);

    String getEndpointUrl();

    int getTimeout(Context context);

    int getRetryCount(Context context);
}
