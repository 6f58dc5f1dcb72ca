package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * Base of the SDK's API clients: an address is host + service path + endpoint (DeviceInfo2.buildSign). The subclasses
 * override the service path, the host and the address under their own names; each name is declared here and the
 * address methods use whichever one the subclass gave. A hidden (empty) host falls back to the API base-address setting.
 */
public abstract class ApiBase {
    protected final Context context;

    public ApiBase(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    // the service path
    public String getPath() { return null; }

    public String getPrefix() { return null; }

    public String getServerPath() { return null; }

    public String getSourceName() { return null; }

    public String getEventName() { return null; }

    public String getUrl() { return null; }

    public String getChannelName() { return null; }

    public String getChannel() { return null; }

    public String getRequestKey() { return null; }

    // the host
    public String getSourceTag() { return null; }

    public String getFallbackKey() { return null; }

    // the device state sent along
    public String getUserAgent() { return null; }

    public String getState() { return getUserAgent(); }

    protected String servicePath() {
        String[] names = {getPath(), getPrefix(), getServerPath(), getSourceName(), getEventName(), getUrl(),
                getChannelName(), getChannel(), getRequestKey()};
        for (String n : names) if (n != null) return n;
        return "";
    }

    protected String host() {
        String h = getSourceTag() != null ? getSourceTag() : getFallbackKey();
        return TextUtils.isEmpty(h) ? RequestBase.baseUrl() : h;
    }

    // the address of an endpoint, under the subclasses' names
    public String buildUrl(String endpoint) {
        return DeviceInfo2.buildSign(host(), servicePath(), endpoint);
    }

    public String sign(String host, String endpoint) {
        return DeviceInfo2.buildSign(TextUtils.isEmpty(host) ? host() : host, servicePath(), endpoint);
    }

    public String signUrl(String endpoint) { return buildUrl(endpoint); }

    public String buildKey(String endpoint) { return buildUrl(endpoint); }

    public String encryptPayload(String endpoint) { return buildUrl(endpoint); }

    public String resolveUrl(String endpoint) { return buildUrl(endpoint); }

    public String resolveKey(String endpoint) { return buildUrl(endpoint); }

    /** A JSON request builder bound to this client's context. */
    public RequestBuilderFactory.RequestBuilder newRequest() {
        return RequestBuilderFactory.create(context);
    }

    public RequestBuilderFactory.RequestBuilder newRequestBuilder() { return newRequest(); }

    public RequestBuilderFactory.RequestBuilder builder() { return newRequest(); }

    /** Posts {@code body} to an endpoint of this client; either listener may be null. */
    protected void post(String endpoint, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        newRequestBuilder()
                .url(buildUrl(endpoint))
                .setParams(body)
                .successListener(response -> { if (listener != null) listener.onResponse(response); })
                .errorListener(error -> { if (errorListener != null) errorListener.onErrorResponse(error); })
                .build()
                .execute();
    }
}
