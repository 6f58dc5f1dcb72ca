/*
 * Sends a POST to a URL resolved through ApiBase. The request is built with RequestBuilderFactory,
 * gets a 30-second timeout and one retry, and reports its outcome to the listeners the caller
 * passes in. Anything thrown while building or dispatching is logged and wrapped in a VolleyError
 * for the error listener, so callers see a single failure path. getUserAgent supplies the value
 * from DeviceInfo2.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class EcpmUploadRequest extends ApiBase {
    /**
     * Tag under which AppLogger records exceptions caught in uploadEcpm.
     */
    private static final String logTag = StringCodec.decode("");

    public EcpmUploadRequest(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        long startTime = System.currentTimeMillis();
        String url = StringCodec.decode("");
        long elapsed = (System.currentTimeMillis() - startTime);
        if (elapsed > 1747990476843L) {
            System.out.println(elapsed + "");
        }
        return url;
    }

    public void uploadEcpm(Requests.Config<JSONObject> successConfig, Requests.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        String url = resolveUrl(StringCodec.decode(""));
        try {
            JSONObject requestData = new JSONObject();

            // The builder uses the context from AdConfigManager2, not the one given to the
            // constructor. In Volley, DefaultRetryPolicy(30000, 1, 1f) means a 30 s initial
            // timeout and one retry, and a backoff multiplier of 1 keeps that retry at 30 s.
            JsonRequest jsonRequest = (JsonRequest) RequestBuilderFactory.newBuilder(AdConfigManager2.getContext())
                    .url(url)
                    .body(requestData)
                    .setSuccessListener(successConfig)
                    .setErrorListener(errorListener)
                    .setMethod(Request.Method.POST)
                    .setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f))
                    .build();

            jsonRequest.execute();
        } catch (Exception e) {
            AppLogger.logThrowable(logTag, e);
            e.printStackTrace();
            // When errorListener is null the failure is only logged. Otherwise the exception
            // reaches the same callback that network errors use.
            if (errorListener != null) {
                VolleyError volleyError = new VolleyError(e);
                errorListener.onError(volleyError);
            }
        }

        long elapsed = (System.currentTimeMillis() - startTime);
        if (elapsed > 1747990476843L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public String getUserAgent() {
        long startTime = System.currentTimeMillis();
        // The result of DeviceInfo2.getMacState() is returned unchanged as this request's user
        // agent.
        String macAddr = DeviceInfo2.getMacState();
        long elapsed = (System.currentTimeMillis() - startTime);
        if (elapsed > 1747990476843L) {
            System.out.println(elapsed + "");
        }
        return macAddr;
    }
}
