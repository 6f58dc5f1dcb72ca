/*
 * Sends requests to URLs built by ApiBase, using listeners the caller passes in. uploadEcpm sends
 * a GET and uploadEcpmFlagged sends a POST, and neither sets a body. Unlike EcpmUploadRequest, it
 * uses ApiBase's newRequest and buildUrl and catches nothing. Exceptions from building or
 * executing therefore reach the caller, not the error listener.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;

import org.json.JSONObject;

public class EcpmUploader extends ApiBase {

    private final String logTag = StringCodec.decode("");

    public EcpmUploader(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        long startTime = System.currentTimeMillis();
        String url = StringCodec.decode("");
        long elapsed = (System.currentTimeMillis() - startTime);
        if (elapsed > 1747990479877L) {
            System.out.println(elapsed + "");
        }
        return url;
    }

    public void uploadEcpm(Requests.Config<JSONObject> successConfig, Requests.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        // The built request is cast to JsonRequest, so the builder from newRequest must produce
        // that type or the cast throws ClassCastException.
        String url = buildUrl(StringCodec.decode(""));

        ((JsonRequest) newRequest()
                .url(url)
                .setSuccessListener(successConfig)
                .setErrorListener(errorListener)
                .setMethod(Request.Method.GET)
                .build()).execute();

        long elapsed = (System.currentTimeMillis() - startTime);
        if (elapsed > 1747990479877L) {
            System.out.println(elapsed + "");
        }
    }

    public void uploadEcpmFlagged(Requests.Config<JSONObject> successConfig, Requests.ErrorListener errorListener) {
        long startTime = System.currentTimeMillis();
        // Same as uploadEcpm except that the method is POST. No retry policy is set, so the
        // builder's default applies.
        String url = buildUrl(StringCodec.decode(""));

        ((JsonRequest) newRequest()
                .url(url)
                .setSuccessListener(successConfig)
                .setErrorListener(errorListener)
                .setMethod(Request.Method.POST)
                .build()).execute();

        long elapsed = (System.currentTimeMillis() - startTime);
        if (elapsed > 1747990479877L) {
            System.out.println(elapsed + "");
        }
    }
}
