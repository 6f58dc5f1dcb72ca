/*
 * Sends JSON requests over a Volley queue and reports each result through listeners. A Builder
 * collects the queue, URL, method (POST by default), params or a JSON array, the listeners, the
 * retry policy and the flags, and build() turns them into a client. On execute, a body is
 * assembled from device JSON that is timestamped, encoded and signed, and the params are wrapped
 * separately. Both go into an ApiRequest.JsonBodyRequest whose callbacks log the exchange and then
 * notify the listeners. The no-arg form instead forwards named operations to JsonRequestSender2.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.yao.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The builder path fills every field, and build() guarantees a non-null url; the no-arg
 * constructor leaves all fields null or zero.
 */
public class ApiClient {
  /**
   * Tag shared by every verbose log line in this class.
   */
  public static final String TAG = StringDecoder.decode("");
  public RequestQueue requestQueue;
  public JSONObject params;
  /**
   * A Volley Request.Method constant; POST unless the builder changed it.
   */
  public int method;
  @NonNull public String url;
  public JSONArray jsonArray;
  public Requests.Config<JSONObject> successListener;
  public Requests.ErrorListener errorListener;
  public DefaultRetryPolicy retryPolicy;
  public Context context;
  /**
   * Passed unchanged to JsonBodyRequest; 0 unless setFlags was called.
   */
  public int flags;

  /**
   * Copies the builder's fields without checks, because Builder.build() does the validation before
   * calling this.
   */
  public ApiClient(Builder builder) {
    this.params = builder.params;
    this.jsonArray = builder.jsonArray;
    this.url = builder.url;
    this.successListener = builder.successListener;
    this.errorListener = builder.errorListener;
    this.context = builder.context;
    this.retryPolicy = builder.retryPolicy;
    this.requestQueue = builder.requestQueue;
    this.method = builder.method;
    this.flags = builder.flags;
  }

  /** The form the app's callers use for the endpoints below, which go through JsonRequestSender2. */
  public ApiClient() {
  }

  /**
   * Each endpoint method creates a fresh JsonRequestSender2 and passes its own method name as the
   * operation, along with the caller's params and listener.
   */
  public void sendChannelRequest(JSONObject params, NetRequest.NetRequestListener listener) {
    new JsonRequestSender2().post("sendChannelRequest", params, listener);
  }

  public void fetchThemeTabs(JSONObject params, NetRequest.NetRequestListener listener) {
    new JsonRequestSender2().post("fetchThemeTabs", params, listener);
  }

  public void submitSettings(JSONObject params, NetRequest.NetRequestListener listener) {
    new JsonRequestSender2().post("submitSettings", params, listener);
  }

  public void fetchThemeDetail(JSONObject params, NetRequest.NetRequestListener listener) {
    new JsonRequestSender2().post("fetchThemeDetail", params, listener);
  }

  public void submitPayloadF(JSONObject params, NetRequest.NetRequestListener listener) {
    new JsonRequestSender2().post("submitPayloadF", params, listener);
  }

  public void sendPayloadWithFilterF(JSONObject params, NetRequest.NetRequestListener listener) {
    new JsonRequestSender2().post("sendPayloadWithFilterF", params, listener);
  }

  /**
   * Sends null params, so the sender gets no payload object for this operation.
   */
  public void sendProfileEmptyRequest(NetRequest.NetRequestListener listener) {
    new JsonRequestSender2().post("sendProfileEmptyRequest", null, listener);
  }

  /** A builder of a request to a full address (report links): request(url).onSuccess(..).onError(..).build().execute(). */
  public static Builder getInstance(Context context) {
    return newBuilder(context);
  }

  /**
   * Uses the plain encoding path (buildBody(false)); call sendSignedRequest for the
   * password-encoded variant.
   */
  public final void execute() {
    sendRequest();
  }

  /**
   * Runs as the Volley response callback built in createRequest, which captures the exact body
   * that was sent so the log can show it. A null response or null params is logged as an empty
   * string, and the success listener is optional.
   */
  private void onSuccess(String requestBody, JSONObject response) {
    long dt = System.currentTimeMillis();
    AppLogger.verbose(TAG, StringDecoder.decode(""));
    AppLogger.verbose(TAG, StringDecoder.decode(""));
    AppLogger.verbose(TAG, StringDecoder.decode("") + method);
    AppLogger.verbose(TAG, StringDecoder.decode("") + url);
    AppLogger.verbose(TAG, StringDecoder.decode("") + (params != null ? params.toString() : ""));
    AppLogger.verbose(TAG, StringDecoder.decode("") + requestBody);
    AppLogger.verbose(TAG, StringDecoder.decode("") + (response != null ? response.toString() : ""));
    AppLogger.verbose(TAG, StringDecoder.decode(""));

    if (successListener != null) {
      successListener.onSuccess(response);
    }

    dt = System.currentTimeMillis() - dt;
    if (dt > 1747990482202L) {
      System.out.println(dt + "");
    }
  }

  /**
   * Runs as the Volley error callback; it mirrors onSuccess but logs the error's message instead
   * of a response.
   */
  private void onError(String requestBody, VolleyError error) {
    long dt = System.currentTimeMillis();
    AppLogger.verbose(TAG, StringDecoder.decode(""));
    AppLogger.verbose(TAG, StringDecoder.decode(""));
    AppLogger.verbose(TAG, StringDecoder.decode("") + method);
    AppLogger.verbose(TAG, StringDecoder.decode("") + url);
    AppLogger.verbose(TAG, StringDecoder.decode("") + (params != null ? params.toString() : ""));
    AppLogger.verbose(TAG, StringDecoder.decode("") + requestBody);
    AppLogger.verbose(TAG, StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
    AppLogger.verbose(TAG, StringDecoder.decode(""));

    if (errorListener != null) {
      errorListener.onError(error);
    }

    dt = System.currentTimeMillis() - dt;
    if (dt > 1747990482202L) {
      System.out.println(dt + "");
    }
  }

  /**
   * The queue comes from CacheConfig.createRequestQueue(context), so a builder made here is ready
   * to send without further setup.
   */
  public static Builder newBuilder(Context context) {
    long dt = System.currentTimeMillis();
    Builder result =
        Builder.of(
            context,
            CacheConfig.createRequestQueue(context)
        );
    dt = System.currentTimeMillis() - dt;
    if (dt > 1747990482202L) {
      System.out.println(dt + "");
    }
    return result;
  }

  /**
   * The body holds device data, not the caller's params. A timestamp is added before encoding, so
   * the encoded string includes it. That string is then stored back into the same object, which
   * ends up with the raw fields, the timestamp and the encoded copy, for example {device fields,
   * ts, encoded(device fields + ts)}. RequestSigner runs last, so it sees the final field set.
   */
  public String buildBody(boolean addServicePassword) throws JSONException {
    long dt = System.currentTimeMillis();
    JSONObject deviceJson = DeviceInfo2.buildDeviceJson(context);
    deviceJson.put(StringDecoder.decode(""), System.currentTimeMillis());
    // Convert.encodeWithPassword is used only when the caller asks for it, which here means
    // sendSignedRequest.
    String paramsStr = addServicePassword ? Convert.encodeWithPassword(deviceJson) : Convert.encode(deviceJson);

    deviceJson.put(StringDecoder.decode(""), paramsStr);
    RequestSigner.addSignature(deviceJson);
    String requestBody = deviceJson.toString();
    dt = System.currentTimeMillis() - dt;
    if (dt > 1747990482202L) {
      System.out.println(dt + "");
    }
    return requestBody;
  }

  /**
   * The request carries both the wrapped params and the prebuilt body string. The lambdas capture
   * requestBody so the callbacks log what was actually sent.
   */
  public Request<?> createRequest(String requestBody, JSONObject params) {
    long dt = System.currentTimeMillis();
    Request<JSONObject> result =
        new ApiRequest.JsonBodyRequest(
            method,
            url,
            params,
            requestBody,
            response -> onSuccess(requestBody, response),
            error -> onError(requestBody, error),
            flags
        );

    if (retryPolicy != null) {
      result.setRetryPolicy(retryPolicy);
    } else {
      // The fallback is a 10000 ms timeout with 1 retry. A backoff multiplier of 1.0 makes Volley
      // double the timeout on the retry, so there are at most two attempts: 10 s, then 20 s.
      result.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
    }

    AppLogger.verbose(TAG, StringDecoder.decode(""));
    AppLogger.verbose(TAG, StringDecoder.decode(""));
    AppLogger.verbose(TAG, StringDecoder.decode("") + method);
    AppLogger.verbose(TAG, StringDecoder.decode("") + url);
    // A set but empty array is logged here, even though buildParams then falls back to params.
    if (jsonArray != null) {
      AppLogger.verbose(TAG, StringDecoder.decode("") + jsonArray.toString());
    } else {
      AppLogger.verbose(TAG, StringDecoder.decode("") + (this.params != null ? this.params.toString() : ""));
    }
    AppLogger.verbose(TAG, StringDecoder.decode("") + requestBody);
    AppLogger.verbose(TAG, StringDecoder.decode(""));
    dt = System.currentTimeMillis() - dt;
    if (dt > 1747990482202L) {
      System.out.println(dt + "");
    }
    return result;
  }

  /**
   * If buildBody throws JSONException, the stack trace is printed and nothing is queued, so
   * neither listener is ever called.
   */
  public final void sendRequest() {
    long dt = System.currentTimeMillis();
    String body = null;
    Request<?> request = null;
    try {
      body = buildBody(false);
      request =
          this.createRequest(
              body,
              buildParams()
          );

      this.requestQueue.add(request);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    dt = System.currentTimeMillis() - dt;
    if (dt > 1747990482202L) {
      System.out.println(dt + "");
    }
  }

  /**
   * Identical to sendRequest except that the device JSON is encoded with
   * Convert.encodeWithPassword.
   */
  public final void sendSignedRequest() {
    long dt = System.currentTimeMillis();
    String body = null;
    Request<?> request = null;
    try {
      body = buildBody(true);
      request =
          this.createRequest(
              body,
              buildParams()
          );

      this.requestQueue.add(request);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    dt = System.currentTimeMillis() - dt;
    if (dt > 1747990482202L) {
      System.out.println(dt + "");
    }
  }

  /**
   * A non-empty jsonArray takes precedence. A null or empty array falls back to params, which is
   * never null for builder-made clients because build() supplies an empty object.
   */
  public JSONObject buildParams() {
    long dt = System.currentTimeMillis();
    JSONObject result;
    if (jsonArray != null && jsonArray.length() > 0) {
      result = DeviceInfo2.wrapJsonArray(jsonArray);
    } else {
      result = DeviceInfo2.wrapJson(params);
    }
    dt = System.currentTimeMillis() - dt;
    if (dt > 1747990482202L) {
      System.out.println(dt + "");
    }
    return result;
  }

  /**
   * Defaults are POST and flags 0; instances come only from of(), which sets the context and
   * queue.
   */
  public static class Builder {
    private RequestQueue requestQueue;
    private JSONObject params;
    private JSONArray jsonArray;
    private int method = Request.Method.POST;
    private String url;
    private Requests.Config<JSONObject> successListener;
    private DefaultRetryPolicy retryPolicy;
    private Requests.ErrorListener errorListener;
    private Context context;
    private int flags = 0;

    private Builder(Context context) {
      this.context = context;
    }

    public static Builder of(Context context, RequestQueue requestQueue) {
      long dt = System.currentTimeMillis();
      Builder builder = new Builder(context);
      builder.requestQueue = requestQueue;
      dt = System.currentTimeMillis() - dt;
      if (dt > 1747990482202L) {
        System.out.println(dt + "");
      }
      return builder;
    }

    public Builder successListener(Requests.Config<JSONObject> successListener) {
      long dt = System.currentTimeMillis();
      this.successListener = successListener;
      dt = System.currentTimeMillis() - dt;
      if (dt > 1747990482202L) {
        System.out.println(dt + "");
      }
      return this;
    }

    public Builder setParams(JSONObject params) {
      long dt = System.currentTimeMillis();
      this.params = params;
      dt = System.currentTimeMillis() - dt;
      if (dt > 1747990482202L) {
        System.out.println(dt + "");
      }
      return this;
    }

    public Builder retryPolicy(DefaultRetryPolicy retryPolicy) {
      long dt = System.currentTimeMillis();
      this.retryPolicy = retryPolicy;
      dt = System.currentTimeMillis() - dt;
      if (dt > 1747990482202L) {
        System.out.println(dt + "");
      }
      return this;
    }

    public Builder errorListener(Requests.ErrorListener errorListener) {
      long dt = System.currentTimeMillis();
      this.errorListener = errorListener;
      dt = System.currentTimeMillis() - dt;
      if (dt > 1747990482202L) {
        System.out.println(dt + "");
      }
      return this;
    }

    /**
     * Switches the method to GET. A later setMethod call still overrides it.
     */
    public Builder request(String url) {
      return setMethod(Request.Method.GET).setUrl(url);
    }

    /**
     * Adapts a String listener by converting the JSONObject with String.valueOf, so a null
     * response arrives as the text "null".
     */
    public Builder onSuccess(Requests.Config<String> listener) {
      return successListener(response -> listener.onSuccess(String.valueOf(response)));
    }

    /**
     * Alias of errorListener, like setErrorListener below; the last call wins.
     */
    public Builder onError(Requests.ErrorListener listener) {
      return errorListener(listener);
    }

    public Builder setErrorListener(Requests.ErrorListener errorListener) {
      return errorListener(errorListener);
    }

    public Builder setRetryPolicy(DefaultRetryPolicy retryPolicy) {
      return retryPolicy(retryPolicy);
    }

    public Builder setFlags(int flags) {
      long dt = System.currentTimeMillis();
      this.flags = flags;
      dt = System.currentTimeMillis() - dt;
      if (dt > 1747990482202L) {
        System.out.println(dt + "");
      }
      return this;
    }

    /**
     * Only params and url are checked. Missing params become an empty JSONObject, and a missing
     * url throws IllegalArgumentException. The listeners, retry policy and context may stay null.
     */
    public ApiClient build() {
      long dt = System.currentTimeMillis();
      if (params == null) {
        params = new JSONObject();
      }
      if (url == null) {
        IllegalArgumentException ex = new IllegalArgumentException(StringDecoder.decode(""));
        dt = System.currentTimeMillis() - dt;
        if (dt > 1747990482202L) {
          System.out.println(dt + "");
        }
        throw ex;
      }
      ApiClient client = new ApiClient(this);
      dt = System.currentTimeMillis() - dt;
      if (dt > 1747990482202L) {
        System.out.println(dt + "");
      }
      return client;
    }

    /**
     * A non-empty array here replaces params as the request payload in buildParams.
     */
    public Builder setJsonArray(JSONArray jsonArray) {
      long dt = System.currentTimeMillis();
      this.jsonArray = jsonArray;
      dt = System.currentTimeMillis() - dt;
      if (dt > 1747990482202L) {
        System.out.println(dt + "");
      }
      return this;
    }

    public Builder setMethod(int method) {
      long dt = System.currentTimeMillis();
      this.method = method;
      dt = System.currentTimeMillis() - dt;
      if (dt > 1747990482202L) {
        System.out.println(dt + "");
      }
      return this;
    }

    public Builder setUrl(String url) {
      long dt = System.currentTimeMillis();
      this.url = url;
      dt = System.currentTimeMillis() - dt;
      if (dt > 1747990482202L) {
        System.out.println(dt + "");
      }
      return this;
    }
  }
}
