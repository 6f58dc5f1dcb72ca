package unnamed;

import com.android.volley.DefaultRetryPolicy;

/** Volley retry policy of the config requests (timeout, retries, backoff). */
public class StandardRetryPolicy extends DefaultRetryPolicy {
    public StandardRetryPolicy(int timeoutMs, int maxRetries, float backoff) {
        super(timeoutMs, maxRetries, backoff);
    }
}
