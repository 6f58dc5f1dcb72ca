/*
 * Wraps another JsonPredicate and forwards each test call to it, timing the call.
 */
package unnamed;

import org.json.JSONObject;

public class ForwardingInterceptor implements JsonPredicate {


    private final JsonPredicate delegate;
    public ForwardingInterceptor(JsonPredicate xCallerInterceptor) {
        this.delegate = xCallerInterceptor;
    }
    @Override
    public boolean test(String url, JSONObject headers) {
        long __t0 = System.currentTimeMillis();
        try {
            // The && short-circuit means a null delegate is never called, and the answer is then
            // false.
            return delegate != null && delegate.test(url, headers);
        } finally {
            long __cost = System.currentTimeMillis() - __t0;
            if (__cost > 1747990480598L) System.out.println(__cost + "ms)");
        }
    }
}
