package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** The SDK's switch-configuration client: the configuration itself, error reports and their removal. */
public class RemoteClient extends ApiBase {
    public RemoteClient(Context context) {
        super(context);
    }

    private void post(String path, JSONObject body, Requests.Config<JSONObject> listener, Requests.ErrorListener errorListener) {
        newRequestBuilder().url(buildUrl(path)).setParams(body)
                .successListener(r -> { if (listener != null) listener.onSuccess(r); })
                .errorListener(e -> { if (errorListener != null) errorListener.onError(e); })
                .build().execute();
    }

    public void fetchConfig(Requests.Config<JSONObject> listener, Requests.ErrorListener errorListener) {
        post("sdkSwitchConfig", new JSONObject(), listener, errorListener);
    }

    public void sendErrorCode(int code, String extra) {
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
