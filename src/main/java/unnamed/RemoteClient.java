/*
 * Posts three SDK requests through ApiBase.post, each with a small JSON body. Only the config
 * fetch passes callbacks, which Requests makes Volley listeners as well. Error reports and their
 * removal are sent with null listeners, so no answer is read.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** The SDK's switch-configuration client: the configuration itself, error reports and their removal. */
public class RemoteClient extends ApiBase {
    public RemoteClient(Context context) {
        super(context);
    }

    public void fetchConfig(Requests.Config<JSONObject> listener, Requests.ErrorListener errorListener) {
        post("sdkSwitchConfig", new JSONObject(), listener, errorListener);
    }

    public void sendErrorCode(int code, String extra) {
        // Any exception from building the body is swallowed, so the request still goes out with
        // whatever fields were set.
        JSONObject body = new JSONObject();
        try {
            body.put("code", code).put("extra", extra);
        } catch (Exception ignored) {
        }
        post("sdkErrorCode", body, null, null);
    }

    public void removeEvent(int code) {
        JSONObject body = new JSONObject();
        try {
            body.put("code", code);
        } catch (Exception ignored) {
        }
        post("sdkRemoveErrorCode", body, null, null);
    }
}
