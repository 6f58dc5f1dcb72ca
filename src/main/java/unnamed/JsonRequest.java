/*
 * Builds an HTTP call with OkHttp from settings gathered in a builder, sends it asynchronously,
 * and reports the outcome through callbacks that log before delivering. The constructor copies the
 * Builder's flags into final fields. execute moves work off the main thread, and performRequest
 * then picks the body encoding from jsonBody, plainBody and encrypted, adds headers and timeout or
 * retry tags, and enqueues the call. createCallbacks wraps delivery in timing-aware lambdas, and
 * the OkHttp callback routes failures, empty bodies and parse errors to HttpHelper's reporters.
 * createRequest gives a Volley JsonObjectRequest for the same method, URL and params.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ReflectUtils;
import com.yao.guang.convert.Convert;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import unnamed.Requests.Config;
import unnamed.Requests.ErrorListener;

/**
 * Json请求，通过OkHttp异步发送。
 * 各方法会统计自身耗时，仅在超过一个实际不可能达到的阈值时打印。
 */
public class JsonRequest<T> extends BaseRequest<JsonRequest<T>, T> {

    /**
     * Json请求的构建器基类。
     */
    public abstract static class Builder<T, InstBuilder extends Builder<T, InstBuilder>> extends BaseRequest.Builder<JsonRequest<T>, T> {
        /**
         * Success callback configuration handed to the built request. InstBuilder is the concrete
         * subclass type, so the with... and set... methods can return it for chaining through an
         * unchecked cast.
         */
        private Config<T> config;
        // 请求明文
        private boolean plainBody = false;
        // 编码请求头字段
        private boolean encodeHeaders = false;
        // 加密请求
        private boolean encrypted = false;
        // Json Body
        private boolean jsonBody = false;

        public Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        /**
         * The static getters exist so the JsonRequest constructor can read the builder's private
         * flags; each returns the raw field value, and a builder that never set a flag yields
         * false or null.
         */
        public static boolean getEncrypted(Builder builder) {
            long startMillis = System.currentTimeMillis();
            boolean value = builder.encrypted;
            long elapsed = System.currentTimeMillis() - startMillis;
            if (elapsed > 1747990482212L) {
                System.out.println(elapsed + "");
            }
            return value;
        }

        public static Config getConfig(Builder builder) {
            long startMillis = System.currentTimeMillis();
            Config value = builder.config;
            long elapsed = System.currentTimeMillis() - startMillis;
            if (elapsed > 1747990482212L) {
                System.out.println(elapsed + "");
            }
            return value;
        }

        public static boolean getPlainBody(Builder builder) {
            long startMillis = System.currentTimeMillis();
            boolean value = builder.plainBody;
            long elapsed = System.currentTimeMillis() - startMillis;
            if (elapsed > 1747990482212L) {
                System.out.println(elapsed + "");
            }
            return value;
        }

        public static boolean getEncodeHeaders(Builder builder) {
            long startMillis = System.currentTimeMillis();
            boolean value = builder.encodeHeaders;
            long elapsed = System.currentTimeMillis() - startMillis;
            if (elapsed > 1747990482212L) {
                System.out.println(elapsed + "");
            }
            return value;
        }

        public static boolean getJsonBody(Builder builder) {
            long startMillis = System.currentTimeMillis();
            boolean value = builder.jsonBody;
            long elapsed = System.currentTimeMillis() - startMillis;
            if (elapsed > 1747990482212L) {
                System.out.println(elapsed + "");
            }
            return value;
        }

        /**
         * Stores the reference as given; null is accepted, and the request then carries a null
         * config.
         */
        public InstBuilder setConfig(Config<T> config) {
            long startMillis = System.currentTimeMillis();
            this.config = config;
            long elapsed = System.currentTimeMillis() - startMillis;
            if (elapsed > 1747990482212L) {
                System.out.println(elapsed + "");
            }
            return (InstBuilder) this;
        }

        /**
         * 启用请求使用明文传输
         *
         * @return 请求构建器
         */
        public InstBuilder withPlainBody() {
            long startMillis = System.currentTimeMillis();
            this.plainBody = true;
            long elapsed = System.currentTimeMillis() - startMillis;
            if (elapsed > 1747990482212L) {
                System.out.println(elapsed + "");
            }
            return (InstBuilder) this;
        }

        /**
         * 启用后不再添加携带请求头值的header字段
         *
         * @return 请求构建器
         */
        public InstBuilder withEncodeHeaders() {
            // Suppresses only the header that carries the value from buildHeaderValue; the two
            // fixed headers added in performRequest are still sent.
            long startMillis = System.currentTimeMillis();
            this.encodeHeaders = true;
            long elapsed = System.currentTimeMillis() - startMillis;
            if (elapsed > 1747990482212L) {
                System.out.println(elapsed + "");
            }
            return (InstBuilder) this;
        }

        /**
         * 启用请求数据加密传输
         *
         * @return 请求构建器
         */
        @Override
        public Builder<T, InstBuilder> setEncrypted(boolean encrypted) {
            // Unlike withEncryption, this can also switch encryption off, and it returns the base
            // builder type rather than InstBuilder, so chaining after it loses the subclass type.
            this.encrypted = encrypted;
            return this;
        }

        public InstBuilder withEncryption() {
            long startMillis = System.currentTimeMillis();
            this.encrypted = true;
            long elapsed = System.currentTimeMillis() - startMillis;
            if (elapsed > 1747990482212L) {
                System.out.println(elapsed + "");
            }
            return (InstBuilder) this;
        }

        /**
         * Runs on the builder's inherited params and body: a missing params object is replaced
         * with an empty JSONObject, while a missing body is rejected with IllegalArgumentException
         * before any request exists.
         */
        public void validate() {
            long startMillis = System.currentTimeMillis();
            if (params == null) {
                params = new JSONObject();
            }
            if (body == null) {
                IllegalArgumentException exception = new IllegalArgumentException(StringCodec.decode(""));
                long elapsed = System.currentTimeMillis() - startMillis;
                if (elapsed > 1747990482212L) {
                    System.out.println(elapsed + "");
                }
                throw exception;
            }
            long elapsed = System.currentTimeMillis() - startMillis;
            if (elapsed > 1747990482212L) {
                System.out.println(elapsed + "");
            }
        }

        /**
         * With this flag set, performRequest sends the raw params object as the body and ignores
         * plainBody and encrypted.
         */
        public InstBuilder withJsonBody() {
            long startMillis = System.currentTimeMillis();
            this.jsonBody = true;
            long elapsed = System.currentTimeMillis() - startMillis;
            if (elapsed > 1747990482212L) {
                System.out.println(elapsed + "");
            }
            return (InstBuilder) this;
        }

    }

    /**
     * Snapshot of the builder's settings, taken once in the constructor; changing the builder
     * afterwards does not affect an already built request.
     */
    public final Config<T> config;
    // 是否使用明文传输
    public final boolean plainBody;
    // 对Header字段编码
    public final boolean encodeHeaders;
    // 启用请求数据加密
    public final boolean encrypted;
    // Json Body
    public final boolean jsonBody;

    /**
     * The inherited state is set up by super(builder) first; the five JSON-specific settings are
     * then read through the Builder's static getters.
     */
    public JsonRequest(Builder<T, ?> builder) {
        super(builder);
        this.plainBody = Builder.getPlainBody(builder);
        this.encodeHeaders = Builder.getEncodeHeaders(builder);
        this.jsonBody = Builder.getJsonBody(builder);
        this.encrypted = Builder.getEncrypted(builder);
        this.config = Builder.getConfig(builder);
    }

    /**
     * Static accessor that lets the anonymous OkHttp Callback reach the errorListener field of the
     * enclosing request.
     */
    public static ErrorListener extractListener(JsonRequest instance) {
        long startMillis = System.currentTimeMillis();
        ErrorListener listener = instance.errorListener;
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1747990482212L) {
            System.out.println(elapsed + "");
        }
        return listener;
    }

    /** Sends the request (execute under the name the report clients use). */
    public void send() {
        execute();
    }

    @Override
    public void execute() {
        long startMillis = System.currentTimeMillis();
        // On the main thread the whole build-and-enqueue step is handed to TaskRunner.runOnWorker.
        // On any other thread, including one without a Looper, it runs inline on the caller.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            TaskRunner.runOnWorker(this::performRequest);
        } else {
            performRequest();
        }
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1747990482212L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 这一步总是会运行在工作线程
     */
    @WorkerThread
    public void performRequest() {
        // Any Throwable thrown while building the call, such as a malformed URL rejected by
        // Request.Builder.url or a failure in Convert.encode or gzip, lands in the outer catch. It
        // is reported to errorListener directly, and nothing is enqueued.
        long startMillis = System.currentTimeMillis();
        try {
            String headerValue = buildHeaderValue(false);
            String httpMethodName = HttpHelper.getStatusText(requestMethod);
            /*
             * 创建回调函数对
             */
            Pair<Config<T>, ErrorListener> callbackPair = createCallbacks(headerValue, httpMethodName);
            Config<T> localConfig = callbackPair.first;
            ErrorListener localErrorListener = callbackPair.second;
            /*
             * RequestBody
             */
            JSONObject body;
            if(jsonBody){
                body = this.params;
            }else {
                body = getParams();
            }

            Request.Builder requestBuilder = new Request.Builder()
                    .url(requestUrl);
            // Only POST, PUT and PATCH get a request body. Every other Volley method code gets a
            // null body, which OkHttp requires for methods such as GET.
            if (requestMethod == com.android.volley.Request.Method.POST ||
                    requestMethod == com.android.volley.Request.Method.PUT ||
                    requestMethod == com.android.volley.Request.Method.PATCH) {
                MediaType mediaType = MediaType.parse(StringCodec.decode(""));
                if (jsonBody) {
                    // JSON mode: the params object is sent as its toString text with no encoding
                    // or compression.
                    requestBuilder.method(httpMethodName, RequestBody.create(mediaType, body.toString()));
                } else {
                    // Example: plainBody false and encrypted true sends gzip(UTF-8 bytes of
                    // Convert.encode(json)); plainBody true and encrypted false sends the JSON
                    // text unchanged.
                    String plain = plainBody ? body.toString() : Convert.encode(body.toString());
                    requestBuilder.method(httpMethodName, encrypted ?
                            RequestBody.create(mediaType, FileUtils2.gzipCompress(plain.getBytes(StandardCharsets.UTF_8))) :
                            RequestBody.create(mediaType, plain));
                }
            } else {
                requestBuilder.method(httpMethodName, null);
            }
            // These two headers are added on every request, whatever the flags.
            Headers.Builder headersBuilder = new Headers.Builder()
                    .add(StringCodec.decode(""), StringCodec.decode(""))
                    .add(StringCodec.decode(""), StringCodec.decode(""));
            if (!encodeHeaders) {
                // addUnsafeNonAscii is used because OkHttp's add rejects header values with
                // non-ASCII characters, and headerValue may contain them.
                headersBuilder.addUnsafeNonAscii(StringCodec.decode(""), headerValue);
            }
            if (encrypted) {
                // Extra header sent only when the body was gzip-compressed.
                headersBuilder.add(StringCodec.decode(""), StringCodec.decode(""));
            }
            
            // 添加配置
            DefaultRetryPolicy retryPolicy = requestRetryPolicy;
            if (retryPolicy != null) {
                // A timeout tag is attached only for a positive current timeout, so zero or
                // negative leaves the client's own timeouts in force.
                if (requestRetryPolicy.getCurrentTimeout() > 0) {
                    requestBuilder.tag(HttpHelper.TimeoutConfig.class, new HttpHelper.TimeoutConfig(requestRetryPolicy.getCurrentTimeout()));
                }
                // Falls back to 1 when the reflective read of the retry policy's field throws. A
                // read of null or of a value of 0 or less attaches no retry tag.
                Integer maxRetries = 1;
                try {
                    maxRetries = ReflectUtils.reflect(requestRetryPolicy)
                            .field(StringCodec.decode("")).get();
                } catch (Throwable t) {
                    // 忽略
                }
                if (maxRetries != null && maxRetries > 0) {
                    requestBuilder.tag(HttpHelper.RetryPolicy.class, new HttpHelper.RetryPolicy(
                            maxRetries,
                            requestRetryPolicy.getBackoffMultiplier()));
                }
            }
            // Headers are set after method and tags; Request.Builder.headers replaces any headers
            // set earlier on this builder.
            requestBuilder.headers(headersBuilder.build());
            // The callback receives the same JSONObject that was serialized, not the params field;
            // this local shadows that field.
            JSONObject params = body;
            OkHttpClient okHttpClient = HttpHelper.getHttpClient();
            Call call = okHttpClient.newCall(requestBuilder.build());
            // 发起请求（异步请求）
            call.enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    long callbackStartMillis = System.currentTimeMillis();
                    // OkHttp calls onFailure for IOExceptions such as connection errors, timeouts
                    // and cancellation; reporting goes through the wrapper, so the failure is
                    // logged before the request's errorListener sees it.
                    HttpHelper.reportError(localErrorListener, e);
                    long callbackElapsed = System.currentTimeMillis() - callbackStartMillis;
                    if (callbackElapsed > 1747990482211L) {
                        System.out.println(callbackElapsed + "");
                    }
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    long callbackStartMillis = System.currentTimeMillis();
                    // A missing body is reported as a server error with code -1, and parsing is
                    // skipped.
                    if (response.body() == null) {
                        HttpHelper.reportServerError(localErrorListener, -1, StringCodec.decode(""));
                        long callbackElapsed = System.currentTimeMillis() - callbackStartMillis;
                        if (callbackElapsed > 1747990482211L) {
                            System.out.println(callbackElapsed + "");
                        }
                        return;
                    }
                    try {
                        // Called with the wrapper callbacks so that results reach deliverResponse
                        // or deliverError.
                        parseResponse(response.body(), params, localConfig, localErrorListener);
                    } catch (Throwable throwable) {
                        // Exceptions thrown by parsing go to the request's own errorListener, not
                        // to the logging wrapper, so deliverError's log lines are not written for
                        // them.
                        HttpHelper.reportError(JsonRequest.extractListener(JsonRequest.this), throwable);
                    }
                    long callbackElapsed = System.currentTimeMillis() - callbackStartMillis;
                    if (callbackElapsed > 1747990482211L) {
                        System.out.println(callbackElapsed + "");
                    }
                }
            });
        } catch (Throwable t) {
            HttpHelper.reportError(errorListener, t);
        }
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1747990482212L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * 创建回调函数对
     */
    public Pair<Config<T>, ErrorListener> createCallbacks(String headerValue, String httpMethodName) {
        long startMillis = System.currentTimeMillis();
        // elapsedRealtime is monotonic, so the durations logged on delivery are not affected by
        // wall-clock changes during the call.
        final long startTime = SystemClock.elapsedRealtime();
        // The lambdas only forward to deliverResponse and deliverError, adding the start time,
        // method name and header value needed for their logs.
        Config<T> successCallback = result -> deliverResponse(startTime, httpMethodName, headerValue, result);
        ErrorListener errorCallback = error -> deliverError(startTime, httpMethodName, headerValue, error);
        // Request logging happens only when AppLogger is enabled; the callbacks are created either
        // way.
        if (AppLogger.isEnabled()) {
            AppLogger.verboseAt(StringCodec.decode(""), StringCodec.decode(""), 2);
            AppLogger.verboseAt(StringCodec.decode(""), StringCodec.decode(""), 2);
            AppLogger.verboseAt(StringCodec.decode(""), StringCodec.decode("") + requestMethod
                    + StringCodec.decode("") + httpMethodName, 2);
            AppLogger.verboseAt(StringCodec.decode(""), StringCodec.decode("") + requestUrl, 2);
            // Logs the inherited body field when present, otherwise params, or an empty string
            // when both are null.
            if (body != null) {
                AppLogger.verboseAt(StringCodec.decode(""), StringCodec.decode("") + body.toString(), 2);
            } else {
                AppLogger.verboseAt(StringCodec.decode(""), StringCodec.decode("") + (params != null ? params.toString() : ""), 2);
            }
            AppLogger.verboseAt(StringCodec.decode(""), StringCodec.decode("") + headerValue, 2);
            AppLogger.verboseAt(StringCodec.decode(""), StringCodec.decode(""), 2);
        }
        Pair<Config<T>, ErrorListener> pair = new Pair<>(successCallback, errorCallback);
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1747990482212L) {
            System.out.println(elapsed + "");
        }
        return pair;
    }

    /**
     * Logs the outcome with the time elapsed since createCallbacks, then forwards the error
     * unchanged. When errorListener is null, the error is only logged, or dropped when logging is
     * off.
     */
    private void deliverError(final long startTime, String method, String headerValue, VolleyError error) {
        long startMillis = System.currentTimeMillis();
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
            AppLogger.verboseAt(StringCodec.decode(""), StringCodec.decode("")
                    + (SystemClock.elapsedRealtime() - startTime), 2);

            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + requestMethod
                    + StringCodec.decode("") + method);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + requestUrl);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + (params != null ? params.toString() : ""));
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + headerValue);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + (error != null ? error.getMessage() : ""));
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
        }
        // 响应回调
        if (errorListener != null) {
            errorListener.onError(error);
        }
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1747990482212L) {
            System.out.println(elapsed + "");
        }
    }

    /**
     * Mirrors deliverError for success. The response is cast to T without a check, so a wrong type
     * surfaces as ClassCastException inside the listener's code, not here.
     */
    private void deliverResponse(final long startTime, String method, String headerValue, Object response) {
        long startMillis = System.currentTimeMillis();
        // 请求日志
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
            AppLogger.verboseAt(StringCodec.decode(""), StringCodec.decode("")
                    + (SystemClock.elapsedRealtime() - startTime), 2);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + requestMethod
                    + StringCodec.decode("") + method);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + requestUrl);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + (params != null ? params.toString() : ""));
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + headerValue);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + (response != null ? response.toString() : ""));
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
        }
        // 响应回调
        if (successCallback != null) {
            successCallback.onSuccess((T) response);
        }
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1747990482212L) {
            System.out.println(elapsed + "");
        }
    }


    /**
     * Invoked from onResponse only with a non-null body; anything it throws is caught there and
     * reported to the request's errorListener.
     */
    public void parseResponse(@NonNull ResponseBody body,
                              JSONObject params,
                              Config<T> config,
                              ErrorListener errorListener) throws Throwable {
        long startMillis = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1747990482212L) {
            System.out.println(elapsed + "");
        }
    }

    @Override
    public com.android.volley.Request<?> createRequest(String headerValue, JSONObject params) {
        long startMillis = System.currentTimeMillis();
        com.android.volley.Request request = new com.android.volley.toolbox.JsonObjectRequest(
                requestMethod,
                requestUrl,
                getParams(),
                null,
                errorListener
        );
        long elapsed = System.currentTimeMillis() - startMillis;
        if (elapsed > 1747990482212L) {
            System.out.println(elapsed + "");
        }
        return request;
    }
}
