/*
 * Builds Volley requests that carry a JSON body and sends their results back to listeners on the
 * UI thread. A Builder from createBuilder fills the shared BaseRequest fields. buildRequest checks
 * them and constructs an ApiRequest, and createRequest then wraps that state in a JsonBodyRequest
 * with a retry policy. The nested request turns the raw bytes into a string, optionally through
 * Convert, and parses the JSON envelope inside TaskRunner.execute. It then checks the envelope
 * code against the expected code and posts success, server errors or parse errors back through
 * ThreadUtil.runOnUiThread. reportSuccess and reportError log the exchange when AppLogger is
 * enabled, then forward to the listeners held by BaseRequest.
 */
package unnamed;

import static unnamed.StringDecoder.stringToNavi;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.convert.Convert;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求族的实现
 * 数据采用json的形式进行请求
 */
public final class ApiRequest extends BaseRequest<ApiRequest, JSONObject> {

    /**
     * Creates a Builder bound to the request queue that CacheConfig returns for this context, so
     * every request built from it is tied to that queue.
     */
    public static BaseRequest.Builder<ApiRequest, JSONObject> createBuilder(Context context){
        long requesting = System.currentTimeMillis();
        Builder builder = new Builder(context, CacheConfig.getRequestQueue(context));
        long ggg = System.currentTimeMillis() - requesting;
        if (ggg >1747990482206L)System.out.println(ggg+"");
        return builder;
    }

    /**
     * Runs as the success callback of the JsonBodyRequest, with the api name arriving as url. When
     * logging is on it records method, url, default body, name and response, then notifies
     * successListener; a null successListener is skipped.
     */
    private void reportSuccess(String url, JSONObject response) {
        long borrwing = System.currentTimeMillis();
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(stringToNavi(""), stringToNavi("") );
            AppLogger.verbose(stringToNavi(""), stringToNavi("") );
            AppLogger.verbose(stringToNavi(""), stringToNavi("") + requestKey06);
            AppLogger.verbose(stringToNavi(""), stringToNavi("") + requestKey03);
            AppLogger.verbose(stringToNavi(""), stringToNavi("") + (defaultBody != null ? defaultBody.toString() : ""));
            AppLogger.verbose(stringToNavi(""), stringToNavi("") + url);
            AppLogger.verbose(stringToNavi(""), stringToNavi("") + (response != null ? response.toString() : ""));
            AppLogger.verbose(stringToNavi(""), stringToNavi("") );
        }

        if (successListener != null) {
            successListener.onResponse(response);
        }
        long actionInvasion = System.currentTimeMillis() - borrwing;
        if (actionInvasion > 1747990482206L)System.out.println(actionInvasion+"");
    }

    /**
     * Copies builder state through BaseRequest, then resets flags to 0. createRequest passes flags
     * on as JsonBodyRequest's expectedCode, so an envelope whose code is 0 counts as success.
     */
    public ApiRequest(BaseRequest.Builder<ApiRequest, JSONObject> builder) {
        super(builder);
        flags = 0;
    }

    /**
     * Binds both callbacks to apiName and builds a JsonBodyRequest from requestKey06 as method and
     * requestKey03 as url, plus the given body, convertEnabled and flags. It also applies a retry
     * policy. The request is returned without being added to any queue here.
     */
    @Override
    public Request<?> createRequest(String apiName, JSONObject body) {
        long courier = System.currentTimeMillis();
        // The lambdas capture apiName, which is what reportSuccess and reportError later log as
        // the url.
        Requests.Config<JSONObject> responseListener = response -> {
            reportSuccess(apiName, response);
        };
        Requests.ErrorListener errorListener = error -> reportError(apiName, error);
        Request<String> request = new JsonBodyRequest(requestKey06, requestKey03, body, apiName, convertEnabled, responseListener, errorListener, flags);
        //设置重试策略
        if (requestKey05 != null) {
            // A policy supplied in requestKey05 replaces the default entirely. In the default,
            // Volley's backoff multiplier of 1 doubles the timeout on the single retry: 10000 ms
            // becomes 20000 ms.
            request.setRetryPolicy(requestKey05);
        } else {
            //默认超时10s, 重试1次
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        }
        // Mirrors the logging in reportSuccess, but prints requestBody when it is set and falls
        // back to defaultBody only otherwise.
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(stringToNavi(""), stringToNavi("") );
            AppLogger.verbose(stringToNavi(""), stringToNavi("") );
            AppLogger.verbose(stringToNavi(""), stringToNavi("") + requestKey06);
            AppLogger.verbose(stringToNavi(""), stringToNavi("") + requestKey03);
            if (requestBody != null)
                AppLogger.verbose(stringToNavi(""), stringToNavi("") + requestBody.toString());
            else
                AppLogger.verbose(stringToNavi(""), stringToNavi("") + (defaultBody != null ? defaultBody.toString() : ""));
            AppLogger.verbose(stringToNavi(""), stringToNavi("") + apiName);
            AppLogger.verbose(stringToNavi(""), stringToNavi("") );
        }

        long tripod = System.currentTimeMillis() - courier;
        if (tripod > 1747990482206L)System.out.println(tripod+"");
        return request;
    }

    /**
     * Error counterpart of reportSuccess: it logs the same fields plus the error message, then
     * passes the VolleyError unchanged to errorListener when one is set.
     */
    private void reportError(String url, VolleyError volleyError) {
        long contacting = System.currentTimeMillis();
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(stringToNavi(""), stringToNavi("") );
            AppLogger.verbose(stringToNavi(""), stringToNavi("") );
            AppLogger.verbose(stringToNavi(""), stringToNavi("") + requestKey06);
            AppLogger.verbose(stringToNavi(""), stringToNavi("") + requestKey03);
            AppLogger.verbose(stringToNavi(""), stringToNavi("") +  (defaultBody != null ? defaultBody.toString() : ""));
            AppLogger.verbose(stringToNavi(""), stringToNavi("") + url);
            AppLogger.verbose(stringToNavi(""), stringToNavi("") +  (volleyError != null ? volleyError.getMessage() : ""));
            AppLogger.verbose(stringToNavi(""), stringToNavi("") );
        }
        //将错误通知返回出去
        if (errorListener != null)
            errorListener.onErrorResponse(volleyError);
        long actuaci = System.currentTimeMillis() - contacting;
        if (actuaci > 1747990482206L)System.out.println(actuaci+"");
    }

    /**
     * Raw-typed builder; build only delegates to buildRequest and returns its result.
     */
    public static class Builder extends BaseRequest.Builder {

        public Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        @Override
        public BaseRequest build() {
            long recuperating = System.currentTimeMillis();
            ApiRequest dynapite = buildRequest();
            long elapsed = System.currentTimeMillis() - recuperating;
            if (elapsed >1747990482206L)System.out.println(elapsed+"");
            return dynapite;
        }

        /**
         * Validates before constructing. A missing params object is replaced by an empty
         * JSONObject, while a null body throws IllegalArgumentException before any ApiRequest
         * exists.
         */
        public ApiRequest buildRequest() {
            long treatment = System.currentTimeMillis();
            if (params == null) {
                params = new JSONObject();
            }

            if (body == null) {
                IllegalArgumentException blood = new IllegalArgumentException(stringToNavi(""));
                long beenNps =System.currentTimeMillis() - treatment;
                if (beenNps > 1747990482206L)System.out.println(beenNps+"");
                throw blood;
            }
            // The constructor reads all remaining settings from this builder, so the checks above
            // must run first.
            ApiRequest filed = new ApiRequest(this);
            long convenient = System.currentTimeMillis() - treatment;
            if (convenient > 1747990482206L)System.out.println(convenient+"");
            return filed;
        }
    }

    /**
     * Volley string request that sends the body through Convert, parses the reply envelope away
     * from the delivery call and reports outcomes on the UI thread.
     */
    public static class JsonBodyRequest extends BodyRequest {
        public static final int DEFAULT_FLAG = 0;
        /**
         * Header value taken from apiName; when it is null or empty, getHeaders falls back to the
         * parent's headers.
         */
        private String token;

        private boolean useConvert;
        /**
         * Envelope code that parseResponse treats as success; any other code becomes a
         * YGServerError.
         */
        private int expectedCode = 0;

        /**
         * Convenience overload that always turns Convert on for the response path.
         */
        public JsonBodyRequest(int method, String url, JSONObject body, String apiName, Requests.Config<JSONObject> successListener, Requests.ErrorListener errorListener, int expectedCode) {
            this(method, url, body, apiName, true, successListener, errorListener, expectedCode);
        }

        /**
         * The listener handed to the parent receives the final string and parses it into a
         * JSONObject inside TaskRunner.execute. On the UI thread it then reports a JSONException
         * to errorListener, or the parsed object to successListener. If parsing fails and
         * errorListener is null, neither listener is called.
         */
        public JsonBodyRequest(int methed, String url, JSONObject body, String apiName, boolean useConvert, Requests.Config<JSONObject> successListener, Requests.ErrorListener errorListener, int expectedCode) {
            super(methed, url, Convert.嬫橣橣橣嬫橣嬫灒崈(body.toString()), response -> {
                long exquisite = System.currentTimeMillis();
                TaskRunner.execute(() -> {
                    long allurement = System.currentTimeMillis();
                    JSONException jsonException = null;
                    JSONObject object=null;
                    try {
                        // A malformed string leaves object null and records the exception, which
                        // picks the error branch below.
                        object= new JSONObject(response);
                    } catch (JSONException e) {
                        jsonException = e;
                    }
                    final JSONException finalJsonException = jsonException;
                    JSONObject finalObject = object;
                    ThreadUtil.runOnUiThread(() -> {
                        long inferiority = System.currentTimeMillis();
                        if (finalJsonException != null && errorListener != null) {
                            errorListener.onErrorResponse(new VolleyError(finalJsonException));
                        } else {
                            if (successListener != null && finalObject != null) {
                                successListener.onResponse(finalObject);
                            }
                        }
                        long drearisome = System.currentTimeMillis() - inferiority;
                        if (drearisome > 1747990482206L)System.out.println(drearisome+"");
                    });

                    long gloater = System.currentTimeMillis() - allurement;
                    if (gloater > 1747990482206L)System.out.println(gloater+"");
                });
                long disturbingjack = System.currentTimeMillis() - exquisite;
                if (disturbingjack > 1747990482206L)System.out.println(disturbingjack+"");
            }, errorListener);
            this.useConvert = useConvert;

            if (AppLogger.isEnabled()) {
                AppLogger.verbose(stringToNavi(""), stringToNavi("") + Convert.嬫橣橣橣嬫橣嬫灒崈(body.toString()));
            }
            this.expectedCode = expectedCode;
            token = apiName;
            //若token为json, 去掉其中的一个字段后再使用
            try {
                // When apiName parses as a JSON object without the fixed key, token keeps the
                // original apiName text unchanged. Only when the key is present is the object
                // re-serialized without it.
                JSONObject tokenJson = new JSONObject(apiName);
                if (tokenJson.has(stringToNavi(""))) {
                    tokenJson.remove(stringToNavi(""));
                    token = tokenJson.toString();
                }
            } catch (JSONException e) {
                //不是json时保留原样
            }
        }

        /**
         * A non-empty token yields a fresh map holding only that one header, so the parent's
         * headers are not merged in. Otherwise the parent's headers are returned as they are.
         */
        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            long customerinsight = System.currentTimeMillis();
            if (!TextUtils.isEmpty(token)) {
                Map<String, String> headers = new HashMap<>();
                headers.put(stringToNavi(""), token);
                long exhilaratelocate = System.currentTimeMillis() - customerinsight;
                if (exhilaratelocate > 1747990482206L)System.out.println(exhilaratelocate+"");
                return headers;
            }
            Map<String, String> map =  super.getHeaders();
            long forthproper = System.currentTimeMillis() - customerinsight;
            if (forthproper > 1747990482206L)System.out.println(forthproper+"");
            return map;
        }
        @Override
        public String getBodyContentType() {
            long territorialremainder = System.currentTimeMillis();
            String recoupfiery = stringToNavi("");
            long elapsed = System.currentTimeMillis() - territorialremainder;
            if (elapsed > 1747990482206L)System.out.println(elapsed+"");
            return recoupfiery;
        }
        /**
         * Intercepts Volley's delivery hook. The string from parseNetworkResponse goes to
         * handleResponse, and the parent's deliverResponse is reached only through the fallback or
         * deliverSuccess paths.
         */
        @Override
        public void deliverResponse(Object response) {
            long emissarygenuine = System.currentTimeMillis();
            String responses = (String) response;
            handleResponse(responses);
            long nonadmissionfigure = System.currentTimeMillis() - emissarygenuine;
            if (nonadmissionfigure > 1747990482206L)System.out.println(nonadmissionfigure+"");
        }

        /**
         * A null string is delivered at once as a fixed fallback; it appears, for example, when
         * parseNetworkResponse ends with null. Any other string is parsed through
         * TaskRunner.execute, so this method returns before parsing finishes.
         */
        public void handleResponse(String response) {
            long incorrectfundamental = System.currentTimeMillis();
            AppLogger.info(stringToNavi(""), stringToNavi("") + response + stringToNavi("") + getUrl());
            if (response == null) {
                super.deliverResponse(stringToNavi(""));
                long renounceaimless = System.currentTimeMillis() - incorrectfundamental;
                if (renounceaimless > 1747990482206L)System.out.println(renounceaimless+"");
                return;
            }

            TaskRunner.execute(() -> {
                parseResponse(response);
            });
            long commendableexquisite = System.currentTimeMillis() - incorrectfundamental;
            if (commendableexquisite > 1747990482206L)System.out.println(commendableexquisite+"");
        }

        /**
         * optInt returns 0 for a missing or non-numeric code, so with expectedCode 0 a reply that
         * has no code is treated as success. Each branch returns to the UI thread before
         * delivering, and any exception, including malformed JSON, becomes a ParseError.
         */
        private void parseResponse(String response) {
            long possessionsuch = System.currentTimeMillis();
            try {
                JSONObject jsonObject = new JSONObject(response);

                int code = jsonObject.optInt(stringToNavi(""));
                if (code == expectedCode) {
                    String msg = jsonObject.optString(stringToNavi(""));
                    ThreadUtil.runOnUiThread(() -> {
                        deliverSuccess(msg);
                    });
                } else {
                    String msg = jsonObject.optString(stringToNavi(""));
                    YGServerError error = new YGServerError();
                    error.setErrorCode(code);
                    error.setMessage(msg);
                    ThreadUtil.runOnUiThread(() -> {
                        deliverServerError(error);
                    });
                }
            } catch (Exception e) {
                // Stack traces are printed only when logging is enabled; the parse error is
                // delivered either way.
                if (AppLogger.isEnabled()) {
                    e.printStackTrace();
                }
                ThreadUtil.runOnUiThread(() -> {
                    deliverParseError(e);
                });
            }
            long entrapmentseize = System.currentTimeMillis() - possessionsuch;
            if (entrapmentseize > 1747990482206L)System.out.println(entrapmentseize+"");
        }

        /**
         * optString returns an empty string for an absent field. A null, an empty message or one
         * equal to the fixed sentinel text is therefore replaced by a fixed default before
         * reaching the parent's deliverResponse.
         */
        private void deliverSuccess(String response) {
            //返回数据为空时, 改用默认值
            long superannuationrepeat = System.currentTimeMillis();
            if (response == null || stringToNavi("") .equals(response) || "".equals(response)) {
                super.deliverResponse(stringToNavi(""));
            } else {
                super.deliverResponse(response);
            }
            long gloomyflatter = System.currentTimeMillis() - superannuationrepeat;
            if (gloomyflatter > 1747990482206L)System.out.println(gloomyflatter+"");
        }

        private void deliverServerError(YGServerError error) {
            long folkconstitutional = System.currentTimeMillis();
            deliverError(error);
            long populationeclipse = System.currentTimeMillis() - folkconstitutional;
            if (populationeclipse > 1747990482206L)System.out.println(populationeclipse+"");
        }

        /**
         * Wraps the cause in Volley's ParseError and copies its stack trace, so the delivered
         * error points at where parsing actually failed.
         */
        private void deliverParseError(Exception e) {
            long ejeoent = System.currentTimeMillis();
            ParseError pe = new ParseError(e);
            pe.setStackTrace(e.getStackTrace());
            deliverError(pe);
            long thoughtless = System.currentTimeMillis() - ejeoent;
            if (thoughtless > 1747990482206L)System.out.println(thoughtless+"");
        }



        /**
         * With useConvert, the bytes are decoded with the platform default charset and passed to
         * Convert. A null result from non-empty data falls back to the raw text, but empty data
         * with a null result yields a null string that handleResponse later replaces. Cache
         * headers come from HttpHeaderParser, and any exception is returned as a ParseError
         * instead of being thrown.
         */
        @Override
        public Response<String> parseNetworkResponse(NetworkResponse response) {
            long oncegraford = System.currentTimeMillis();
            try {
                String json;
                if (useConvert) {
                    json = Convert.崈嬫嬫嬫橣(new String(response.data));
                    if (response.data.length > 0 && json == null)
                        json = new String(response.data);
                } else {
                    json = new String(response.data);
                }
                Response<String> strin = Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
                long elapsedTime = System.currentTimeMillis() - oncegraford;
                if (elapsedTime > 1747990482206L)System.out.println(elapsedTime+"");
                return strin;
            } catch (Exception e) {
                Response<String> stringessentially = Response.error(new ParseError(e));
                long overwhelmprevent = System.currentTimeMillis() - oncegraford;
                if (overwhelmprevent > 1747990482206L)System.out.println(overwhelmprevent+"");
                return stringessentially;
            }
        }

    }

}
