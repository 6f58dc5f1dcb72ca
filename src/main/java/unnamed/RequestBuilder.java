/*
 * Sends the two code sign-in requests. Each public method builds a small JSON body and posts it to
 * the base address joined with a fixed path. The post goes through a RequestBuilderFactory
 * builder, with the Volley listeners' methods as the success and error callbacks.
 */
package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;

import org.json.JSONObject;

/** The SDK's sign-in by code: asks the server for a code, then signs in with the session id and the code (token). */
public class RequestBuilder {
    private static final String PATH_CODE = "sendLoginCode";
    private static final String PATH_LOGIN = "loginByCode";
    private final String baseUrl;

    public RequestBuilder(String baseUrl) {
        // A null or empty address falls back to the shared RequestBase address.
        this.baseUrl = TextUtils.isEmpty(baseUrl) ? RequestBase.baseUrl() : baseUrl;
    }

    /**
     * The address is plain concatenation, so baseUrl needs its trailing slash. For example, a base
     * ending in "/" plus sendLoginCode gives ".../sendLoginCode".
     */
    private void post(String path, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The method references are bound here, so a null listener or errorListener throws before
        // any request is built.
        RequestBuilderFactory.create(AdConfigManager2.getContext())
                .url(baseUrl + path)
                .setParams(body)
                .successListener(listener::onResponse)
                .errorListener(errorListener::onErrorResponse)
                .build()
                .execute();
    }

    public void request(String sid, String token, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            // The token goes out under the key "code", next to the session id.
            body.put("sid", sid).put("code", token);
        } catch (Exception ignored) {
        }
        post(PATH_LOGIN, body, listener, errorListener);
    }

    public void requestCode(String target, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("target", target);
        } catch (Exception ignored) {
        }
        post(PATH_CODE, body, listener, errorListener);
    }
}
