package unnamed;

import android.content.Context;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of the network layer's requests (ApiRequest, JsonRequest, ProtoRequest, ProtobufRequest): what a Builder
 * gathers (method, address, JSON params or array, listeners, retry policy, flags), and execute(), which hands the
 * Volley request that createRequest makes to the queue. The subclasses name the same settings differently
 * (requestUrl / requestKey03 / url ...); each such name holds the one value.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public abstract class BaseRequest<R extends BaseRequest<R, T>, T> {
  protected final Context context;
  protected final RequestQueue requestQueue;
  // method
  protected int requestMethod, requestKey06, requestCount;
  // address
  protected String requestUrl, requestKey03, url, networkTryCount;
  protected DefaultRetryPolicy retryPolicy, requestKey05, requestRetryPolicy;
  // JSON params, and the JSON array sent instead of them when there is one
  protected JSONObject params, defaultBody;
  protected JSONArray requestBody, body;
  protected Object target;
  protected Requests.Config<T> successListener, successCallback, consumer;
  protected Requests.ErrorListener errorListener;
  protected int flags, requestState;
  protected boolean convertEnabled;

  public BaseRequest(Builder<R, T> builder) {
    context = builder.context;
    requestQueue = builder.requestQueue;
    requestMethod = requestKey06 = requestCount = builder.method;
    requestUrl = requestKey03 = url = networkTryCount = builder.url;
    retryPolicy = requestKey05 = requestRetryPolicy = builder.retryPolicy;
    params = defaultBody = builder.params;
    requestBody = body = builder.jsonArray;
    target = builder.jsonArray;
    successListener = successCallback = consumer = builder.successListener;
    errorListener = builder.errorListener;
    flags = requestState = builder.flags;
    convertEnabled = builder.convert;
  }

  /** The Volley request for this one: its header value (the auth token) and its params. */
  public abstract Request<?> createRequest(String headerValue, JSONObject params);

  public void execute() {
    RequestQueue queue = requestQueue != null ? requestQueue : CacheConfig.getRequestQueue(context);
    queue.add(createRequest(buildHeaderValue(false), getParams()));
  }

  /** The JSON sent: the array under the params when one is set. */
  public JSONObject getParams() {
    JSONObject out = params != null ? params : new JSONObject();
    if (requestBody != null) {
      try {
        out = new JSONObject(out.toString()).put(StringCodec.decode(""), requestBody);
      } catch (Exception ignored) {
        // keep the params as they are
      }
    }
    return out;
  }

  /** The header value that goes with a request: the app's header JSON (BuilderHolder), encoded when asked. */
  public String buildHeaderValue(boolean encoded) {
    JSONObject head;
    try {
      head = BuilderHolder.builder.getHeaders();
    } catch (RuntimeException e) {
      head = null;
    }
    String text = head != null ? head.toString() : "{}";
    return encoded ? android.util.Base64.encodeToString(text.getBytes(), android.util.Base64.NO_WRAP) : text;
  }

  public String getAuthToken(boolean encoded) {
    return buildHeaderValue(encoded);
  }

  public abstract static class Builder<R extends BaseRequest<R, T>, T> {
    protected final Context context;
    protected final RequestQueue requestQueue;
    protected int method = Request.Method.POST;
    // the address under the names the subclass builders check
    protected String url, body, target;
    protected JSONObject params;
    protected JSONArray jsonArray;
    protected Requests.Config<T> successListener;
    protected Requests.ErrorListener errorListener;
    protected DefaultRetryPolicy retryPolicy;
    protected int flags;
    protected boolean convert = true;

    public Builder(Context context, RequestQueue requestQueue) {
      this.context = context;
      this.requestQueue = requestQueue;
    }

    public abstract BaseRequest build();

    public Context getContext() { return context; }

    public Builder<R, T> setUrl(String url) {
      this.url = this.body = this.target = url;
      return this;
    }

    public Builder<R, T> withUrl(String url) { return setUrl(url); }

    public Builder<R, T> url(String url) { return setUrl(url); }

    public Builder<R, T> setMethod(int method) {
      this.method = method;
      return this;
    }

    public Builder<R, T> withMethod(int method) { return setMethod(method); }

    public Builder<R, T> method(int method) { return setMethod(method); }

    public Builder<R, T> setParams(JSONObject params) {
      this.params = params;
      return this;
    }

    public Builder<R, T> body(JSONObject body) { return setParams(body); }

    public Builder<R, T> setBody(JSONObject body) { return setParams(body); }

    public Builder<R, T> setJsonBody(JSONObject body) { return setParams(body); }

    public Builder<R, T> setListener(Requests.Config<T> listener) { return setSuccessListener(listener); }

    public Builder<R, T> retry(int maxRetries) {
      return setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, maxRetries, 1f));
    }

    /** plain requests are not encrypted; the JSON builder records it */
    public Builder<R, T> setEncrypted(boolean encrypted) { return this; }

    public Builder<R, T> setJsonArray(JSONArray jsonArray) {
      this.jsonArray = jsonArray;
      return this;
    }

    public Builder<R, T> setSuccessListener(Requests.Config<T> listener) {
      this.successListener = listener;
      return this;
    }

    public Builder<R, T> withSuccess(Requests.Config<T> listener) { return setSuccessListener(listener); }

    public Builder<R, T> success(Requests.Config<T> listener) { return setSuccessListener(listener); }

    public Builder<R, T> setErrorListener(Requests.ErrorListener listener) {
      this.errorListener = listener;
      return this;
    }

    public Builder<R, T> withError(Requests.ErrorListener listener) { return setErrorListener(listener); }

    public Builder<R, T> error(Requests.ErrorListener listener) { return setErrorListener(listener); }

    public Builder<R, T> setRetryPolicy(DefaultRetryPolicy policy) {
      this.retryPolicy = policy;
      return this;
    }

    public Builder<R, T> withRetryPolicy(DefaultRetryPolicy policy) { return setRetryPolicy(policy); }

    // under the names the SDK's report clients use
    public Builder<R, T> retryPolicy(DefaultRetryPolicy policy) { return setRetryPolicy(policy); }

    public Builder<R, T> path(String url) { return setUrl(url); }

    public Builder<R, T> jsonBody(JSONObject body) { return setParams(body); }

    public Builder<R, T> listener(Requests.Config<T> listener) { return setSuccessListener(listener); }

    public Builder<R, T> successListener(Requests.Config<T> listener) { return setSuccessListener(listener); }

    public Builder<R, T> errorListener(Requests.ErrorListener listener) { return setErrorListener(listener); }

    public Builder<R, T> setFlags(int flags) {
      this.flags = flags;
      return this;
    }

    public Builder<R, T> setConvert(boolean convert) {
      this.convert = convert;
      return this;
    }
  }
}
