/*
 * Builds a Volley JSON request on top of ApiClient and routes its outcome to listeners the caller
 * supplies. The nested Builder wraps an ApiClient.Builder: request settings go straight into it,
 * while the response and cache listeners stay on Builder until build() copies them into final
 * fields. createRequest wraps the body in an ApiRequest.JsonBodyRequest whose callbacks land in
 * onSuccess or onError. onSuccess hands the result to the successListener that the constructor
 * installs, which gives the cache listener the params saved by buildParams and then gives the
 * response listener the server's JSON. Until buildParams has run, the cache listener receives
 * null.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends ApiClient and reads its inherited fields method, url, params, jsonArray, flags,
 * retryPolicy and errorListener, and overwrites successListener.
 */
public final class ApiRequest2 extends ApiClient {

    /**
     * Receives the server's JSON from dispatchResponse; when null, that step is skipped.
     */
    private final Requests.Config<JSONObject> responseListener;
    /**
     * Receives cachedResponse before responseListener runs; when null, that step is skipped.
     */
    private final Requests.Config<JSONObject> cacheListener;
    /**
     * Holds the object last returned by buildParams. It is null until buildParams runs and is
     * replaced on each call, so the cache listener sees the params of the latest build.
     */
    private JSONObject cachedResponse;

    /**
     * Copies both listeners out of the builder once, so a later call to setResponseListener or
     * setCacheListener on the same Builder does not change this instance.
     */
    public ApiRequest2(final Builder builder) {
        super(Builder.getRequestBuilder(builder));
        responseListener = Builder.getResponseListener(builder);
        cacheListener = Builder.getCacheListener(builder);
        // Replaces the inherited successListener so that a successful response handed to it goes
        // through dispatchResponse.
        successListener = new Requests.Config<JSONObject>() {

            @Override
            public void onSuccess(final JSONObject jsonObject) {
                // Measures the elapsed time and prints it only when it exceeds the fixed constant.
                // The same pattern wraps every method in this file and never changes the returned
                // value.
                final long curTimeMillis = System.currentTimeMillis();
                dispatchResponse(jsonObject);
                final long taskTimeMillis = System.currentTimeMillis() - curTimeMillis;
                if (taskTimeMillis > 1747990480594L) {
                    System.out.println(taskTimeMillis + "");
                }
            }

            // The cache listener gets the last built params, the response listener the server's answer.
            public void dispatchResponse(final JSONObject jsonObject) {
                final long curTimeMillis = System.currentTimeMillis();
                // Reads the listeners through the static accessors with the enclosing instance,
                // because this inside the anonymous class is the listener object. The cache
                // listener always runs before the response listener.
                if (getCacheListener(ApiRequest2.this) != null) {
                    getCacheListener(ApiRequest2.this).accept(getCachedResponse(ApiRequest2.this));
                }
                if (getResponseListener(ApiRequest2.this) != null) {
                    getResponseListener(ApiRequest2.this).accept(jsonObject);
                }
                final long taskTimeMillis = System.currentTimeMillis() - curTimeMillis;
                if (taskTimeMillis > 1747990480594L) {
                    System.out.println(taskTimeMillis + "");
                }
            }
        };
    }

    /**
     * Success callback of the request built in createRequest, where url is the argument captured
     * there. Logging runs only when AppLogger.isEnabled() and covers method, the field url,
     * params, the captured url and the response, with null params or a null response logged as
     * empty text.
     */
    private void onSuccess(final String url, final JSONObject res) {
        final long curTimeMillis = System.currentTimeMillis();
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + method);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + this.url);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + (params != null ? params.toString() : ""));
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + url);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + (res != null ? res.toString() : ""));
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
        }
        // Forwards the response to the dispatcher set in the constructor. If successListener is
        // null, the response is dropped without an error.
        if (successListener != null) {
            successListener.accept(res);
        }
        final long taskTimeMillis = System.currentTimeMillis() - curTimeMillis;
        if (taskTimeMillis > 1747990480595L) {
            System.out.println(taskTimeMillis + "");
        }
    }

    /**
     * Static accessor so the anonymous listener can read the private field of a given instance. It
     * returns the field as it is, possibly null.
     */
    public static JSONObject getCachedResponse(final ApiRequest2 ApiRequest2) {
        final long curTimeMillis = System.currentTimeMillis();
        final JSONObject cachedResponse = ApiRequest2.cachedResponse;
        final long taskTimeMillis = System.currentTimeMillis() - curTimeMillis;
        if (taskTimeMillis > 1747990480595L) {
            System.out.println(taskTimeMillis + "");
        }
        return cachedResponse;
    }

    /**
     * Returns the listener copied from the builder, possibly null.
     */
    public static Requests.Config<JSONObject> getCacheListener(final ApiRequest2 ApiRequest2) {
        final long curTimeMillis = System.currentTimeMillis();
        final Requests.Config<JSONObject> cacheListener = ApiRequest2.cacheListener;
        final long taskTimeMillis = System.currentTimeMillis() - curTimeMillis;
        if (taskTimeMillis > 1747990480595L) {
            System.out.println(taskTimeMillis + "");
        }
        return cacheListener;
    }

    /**
     * Returns the listener copied from the builder, possibly null.
     */
    public static Requests.Config<JSONObject> getResponseListener(final ApiRequest2 ApiRequest2) {
        final long curTimeMillis = System.currentTimeMillis();
        final Requests.Config<JSONObject> responseListener = ApiRequest2.responseListener;
        final long taskTimeMillis = System.currentTimeMillis() - curTimeMillis;
        if (taskTimeMillis > 1747990480595L) {
            System.out.println(taskTimeMillis + "");
        }
        return responseListener;
    }

    /**
     * Failure counterpart of onSuccess, with the same gated logging but the error's message in
     * place of the response. The error then goes to the inherited errorListener if one is set. A
     * null error is logged as empty text and is still passed on.
     */
    private void onError(final String url, final VolleyError error) {
        final long curTimeMillis = System.currentTimeMillis();
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + method);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + this.url);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + (params != null ? params.toString() : ""));
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + url);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + (error != null ? error.getMessage() : ""));
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
        }
        if (errorListener != null) {
            errorListener.onError(error);
        }
        final long taskTimeMillis = System.currentTimeMillis() - curTimeMillis;
        if (taskTimeMillis > 1747990480595L) {
            System.out.println(taskTimeMillis + "");
        }
    }

    /**
     * Creates a new Volley request on each call. Both this.url and the url argument go into
     * JsonBodyRequest, and the callback lambdas capture the argument so that onSuccess and onError
     * log the same value.
     */
    @Override
    public Request<?> createRequest(final String url, final JSONObject jsonObject) {
        final long curTimeMillis = System.currentTimeMillis();
        final Request<JSONObject> request2 = new ApiRequest.JsonBodyRequest(method, this.url, jsonObject, url, jsonObject2 -> onSuccess(url, jsonObject2), volleyError -> onError(url, volleyError), flags);
        // A policy set through Builder.setRetryPolicy wins. Otherwise DefaultRetryPolicy(30000, 0,
        // 1.0f) gives a 30 000 ms timeout, no retries and no backoff growth, so a slow server
        // fails after one attempt.
        if (retryPolicy != null) {
            request2.setRetryPolicy(retryPolicy);
        } else {
            request2.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
        }
        // Unlike in onSuccess and onError, this logging is not gated on AppLogger.isEnabled().
        AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
        AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
        AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + method);
        AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + this.url);
        // When a JSON array body was set, it is logged in place of params.
        if (jsonArray != null) {
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + jsonArray.toString());
        } else {
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + (params != null ? params.toString() : ""));
        }
        AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + url);
        AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
        final long taskTimeMillis = System.currentTimeMillis() - curTimeMillis;
        if (taskTimeMillis > 1747990480595L) {
            System.out.println(taskTimeMillis + "");
        }
        return request2;
    }

    @Override
    public JSONObject buildParams() {
        final long curTimeMillis = System.currentTimeMillis();
        // Delegates to ApiClient.buildParams and keeps the result so that dispatchResponse can
        // later pass it to the cache listener. The field and the return value are the same
        // reference.
        final JSONObject cachedResponse = super.buildParams();
        this.cachedResponse = cachedResponse;
        final long taskTimeMillis = System.currentTimeMillis() - curTimeMillis;
        if (taskTimeMillis > 1747990480595L) {
            System.out.println(taskTimeMillis + "");
        }
        return cachedResponse;
    }

    /**
     * Collects the settings for an ApiRequest2. Request settings are passed straight to the
     * wrapped ApiClient.Builder; only the two listeners are kept here.
     */
    public static class Builder
    {
        private Requests.Config<JSONObject> responseListener;
        private Requests.Config<JSONObject> cacheListener;
        private final ApiClient.Builder requestBuilder;

        public Builder(final Context context) {
            // The wrapped builder is final, so one Builder always feeds the same
            // ApiClient.Builder.
            requestBuilder = ApiClient.newBuilder(context);
        }

        /**
         * Static accessors let the ApiRequest2 constructor read the private fields. Each returns
         * the stored value, possibly null.
         */
        public static Requests.Config<JSONObject> getResponseListener(final Builder builder) {
            final long curTimeMillis = System.currentTimeMillis();
            final Requests.Config<JSONObject> responseListener = builder.responseListener;
            final long taskTimeMillis = System.currentTimeMillis() - curTimeMillis;
            if (taskTimeMillis > 1747990480594L) {
                System.out.println(taskTimeMillis + "");
            }
            return responseListener;
        }

        public static ApiClient.Builder getRequestBuilder(final Builder builder) {
            final long curTimeMillis = System.currentTimeMillis();
            final ApiClient.Builder requestBuilder = builder.requestBuilder;
            final long taskTimeMillis = System.currentTimeMillis() - curTimeMillis;
            if (taskTimeMillis > 1747990480594L) {
                System.out.println(taskTimeMillis + "");
            }
            return requestBuilder;
        }

        public static Requests.Config<JSONObject> getCacheListener(final Builder builder) {
            final long curTimeMillis = System.currentTimeMillis();
            final Requests.Config<JSONObject> cacheListener = builder.cacheListener;
            final long taskTimeMillis = System.currentTimeMillis() - curTimeMillis;
            if (taskTimeMillis > 1747990480594L) {
                System.out.println(taskTimeMillis + "");
            }
            return cacheListener;
        }

        /**
         * Replaces any earlier listener; passing null disables the response step.
         */
        public Builder setResponseListener(final Requests.Config<JSONObject> responseListener) {
            final long curTimeMillis = System.currentTimeMillis();
            this.responseListener = responseListener;
            final long taskTimeMillis = System.currentTimeMillis() - curTimeMillis;
            if (taskTimeMillis > 1747990480594L) {
                System.out.println(taskTimeMillis + "");
            }
            return this;
        }

        /**
         * Sets the JSON object params on the wrapped builder; createRequest logs these when no
         * array body is set.
         */
        public Builder setBody(final JSONObject params) {
            final long curTimeMillis = System.currentTimeMillis();
            requestBuilder.setParams(params);
            final long taskTimeMillis = System.currentTimeMillis() - curTimeMillis;
            if (taskTimeMillis > 1747990480594L) {
                System.out.println(taskTimeMillis + "");
            }
            return this;
        }

        /**
         * Passes the argument to setErrorListener, so this listener is the one onError calls.
         */
        public Builder setHeader(final Requests.ErrorListener errorListener) {
            final long curTimeMillis = System.currentTimeMillis();
            requestBuilder.setErrorListener(errorListener);
            final long taskTimeMillis = System.currentTimeMillis() - curTimeMillis;
            if (taskTimeMillis > 1747990480594L) {
                System.out.println(taskTimeMillis + "");
            }
            return this;
        }

        /**
         * Passes its int to setFlags on the wrapped builder, not to setMethod.
         */
        public Builder setMethod(final int flags) {
            final long curTimeMillis = System.currentTimeMillis();
            requestBuilder.setFlags(flags);
            final long taskTimeMillis = System.currentTimeMillis() - curTimeMillis;
            if (taskTimeMillis > 1747990480594L) {
                System.out.println(taskTimeMillis + "");
            }
            return this;
        }

        /**
         * When an array is set, createRequest logs it in place of params.
         */
        public Builder setBodyArray(final JSONArray jsonArray) {
            final long curTimeMillis = System.currentTimeMillis();
            requestBuilder.setJsonArray(jsonArray);
            final long taskTimeMillis = System.currentTimeMillis() - curTimeMillis;
            if (taskTimeMillis > 1747990480594L) {
                System.out.println(taskTimeMillis + "");
            }
            return this;
        }

        /**
         * Replaces the 30 000 ms, no-retry default that createRequest would otherwise apply.
         */
        public Builder setRetryPolicy(final DefaultRetryPolicy retryPolicy) {
            final long curTimeMillis = System.currentTimeMillis();
            requestBuilder.setRetryPolicy(retryPolicy);
            final long taskTimeMillis = System.currentTimeMillis() - curTimeMillis;
            if (taskTimeMillis > 1747990480594L) {
                System.out.println(taskTimeMillis + "");
            }
            return this;
        }

        /**
         * Each call makes a new ApiRequest2 from the current state, and the listeners are copied
         * at that moment.
         */
        public ApiRequest2 build() {
            final long curTimeMillis = System.currentTimeMillis();
            final ApiRequest2 ApiRequest2 = new ApiRequest2(this);
            final long taskTimeMillis = System.currentTimeMillis() - curTimeMillis;
            if (taskTimeMillis > 1747990480594L) {
                System.out.println(taskTimeMillis + "");
            }
            return ApiRequest2;
        }

        /**
         * This listener runs first on success and receives the params saved by buildParams, not
         * the server's response.
         */
        public Builder setCacheListener(final Requests.Config<JSONObject> cacheListener) {
            final long curTimeMillis = System.currentTimeMillis();
            this.cacheListener = cacheListener;
            final long taskTimeMillis = System.currentTimeMillis() - curTimeMillis;
            if (taskTimeMillis > 1747990480594L) {
                System.out.println(taskTimeMillis + "");
            }
            return this;
        }

        /**
         * Passes its int to setMethod on the wrapped builder, whereas Builder.setMethod sets
         * flags.
         */
        public Builder setTimeout(final int method) {
            final long curTimeMillis = System.currentTimeMillis();
            requestBuilder.setMethod(method);
            final long taskTimeMillis = System.currentTimeMillis() - curTimeMillis;
            if (taskTimeMillis > 1747990480594L) {
                System.out.println(taskTimeMillis + "");
            }
            return this;
        }

        /**
         * Passes the url to the wrapped builder; the url argument of createRequest is a separate
         * value that its caller supplies.
         */
        public Builder setUrl(final String url) {
            final long curTimeMillis = System.currentTimeMillis();
            requestBuilder.setUrl(url);
            final long taskTimeMillis = System.currentTimeMillis() - curTimeMillis;
            if (taskTimeMillis > 1747990480594L) {
                System.out.println(taskTimeMillis + "");
            }
            return this;
        }
    }
}
