/*
 * Fetches the ad position rules by POSTing to the adBlockConfig path through ApiBase's request
 * builder. requestJsonConfig hands back the raw JSON. requestConfig is layered on top of it: it
 * parses the same payload into AdBlockConfig with fastjson, and errors reach the caller's error
 * listener unchanged.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;

import org.json.JSONObject;

/** Asks the server for the ad position rules (AdBlockConfig), parsed or as the raw JSON payload. */
public class NetworkClient extends ApiBase {
    private static final String CONFIG_PATH = "adBlockConfig";

    public NetworkClient(Context context) {
        super(context);
    }

    public void requestJsonConfig(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // The method references turn the Volley listeners into the builder's callbacks. Nothing is
        // sent until execute() runs on the built request.
        newRequestBuilder()
                .url(buildUrl(CONFIG_PATH))
                .method(com.android.volley.Request.Method.POST)
                .successListener(listener::onResponse)
                .errorListener(errorListener::onErrorResponse)
                .build()
                .execute();
    }

    public void requestConfig(Response.Listener<AdBlockConfig> listener, Response.ErrorListener errorListener) {
        // The org.json object goes back to text so that fastjson can bind it to AdBlockConfig. The
        // error path skips parsing entirely.
        requestJsonConfig(json -> listener.onResponse(JSON.parseObject(json.toString(), AdBlockConfig.class)), errorListener);
    }
}
