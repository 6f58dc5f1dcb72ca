/*
 * Lazily creates one process-wide Volley queue, and both methods return that same queue.
 */
package unnamed;

import android.content.Context;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/** The network layer's one Volley queue. */
public final class CacheConfig {
  private static RequestQueue queue;

  private CacheConfig() {}

  public static synchronized RequestQueue getRequestQueue(Context context) {
    // Uses the application context, so any context passed on a later call is ignored.
    if (queue == null) queue = Volley.newRequestQueue(context.getApplicationContext());
    return queue;
  }

  public static RequestQueue createRequestQueue(Context context) {
    return getRequestQueue(context);
  }
}
