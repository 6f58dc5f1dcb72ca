/*
 * Volley retry policy that keeps DefaultRetryPolicy's timeout, retry count and backoff behavior
 * and adds a debug log of the retry count.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;

public class ReportingRetryPolicy extends DefaultRetryPolicy {

    public ReportingRetryPolicy(int initialTimeOut, int maxNumRetries, float backoffCoeficient) {
        super(initialTimeOut, maxNumRetries, backoffCoeficient);
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        long at = System.currentTimeMillis();
        // Runs first, so the logged count includes this retry; when retries are exhausted it
        // throws and nothing is logged.
        super.retry(error);
        AppLogger.debug(StringCodec.decode(""), StringCodec.decode("") + getCurrentRetryCount());
        long time = System.currentTimeMillis() - at;
        if (time > 1747990479881L) {
            System.out.println(time + "");
        }
    }
}
