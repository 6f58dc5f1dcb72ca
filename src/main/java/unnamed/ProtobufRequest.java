/*
 * Sends a protobuf message as the body of an HTTP request through the OkHttp client from
 * HttpHelper, then parses the reply with a template message and passes the result to listeners.
 * The Builder gathers the request message, the template, a cache flag and a skip-headers flag, and
 * buildRequest copies them into the request's final fields. execute moves work off the main looper
 * into sendRequest, which wraps the stored listeners in logging callbacks via createRequestPair,
 * adds an optional token header and timeout or retry tags, and enqueues the call. The reply body
 * is either parsed directly or unwrapped from a NetProtobuf.Response envelope whose code must be
 * 0, and handleResponse parses the payload and posts the success callback.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ReflectUtils;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.yao.guang.base.net.proto.bean.NetProtobuf;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * T is the reply type: the template has type T and the success listener receives T, so a template
 * of a different type would fail only at the cast when the listener runs.
 */
public class ProtobufRequest<T extends Message> extends BaseRequest<ProtobufRequest<T>, T> {

    /**
     * Serialized by sendRequest as the HTTP body and printed as JSON in the logs; a null message
     * makes toByteArray throw, and the outer catch in sendRequest reports that error.
     */
    private final Message message;
    /**
     * Prototype whose newBuilderForType parses reply bytes in handleResponse; the static
     * newBuilder sets it from its message argument.
     */
    private final T template;
    /**
     * When true, the whole response body is treated as the payload, and the envelope parse and its
     * code check are skipped.
     */
    private final boolean shouldCache;
    /**
     * When true, sendRequest sends no header built from the auth token.
     */
    private final boolean skipHeaders;


    /**
     * Success wrapper built by createRequestPair: when logging is on it writes the elapsed time,
     * method, URL, request, key and decoded reply, then always forwards the reply to the stored
     * listener.
     */
    private void logRequest(long startTime, String b2, Message decoded) {
        long ss = System.currentTimeMillis();
        boolean enabled = AppLogger.isEnabled();
        if (enabled) {
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
            AppLogger.verboseAt(StringCodec.decode(""), StringCodec.decode("") + (SystemClock.elapsedRealtime() - startTime), 2);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + requestMethod);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + requestUrl);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + (message != null ? JsonFormat.printToString(message) : ""));
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + b2);
            // The reply is printed as JSON only if it is non-null and its simple class name
            // matches neither of the two excluded names; otherwise one fixed line is logged.
            if (decoded != null && !decoded.getClass().getSimpleName().equals(StringCodec.decode("")) && !decoded.getClass().getSimpleName().equals(StringCodec.decode(""))) {
                AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + JsonFormat.printToString(decoded));
            } else {
                AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
            }

            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
        }

        // Reading the field into a local means the null check and the call use the same reference.
        Requests.Config<T> protoSuccessListener = successListener;
        if (protoSuccessListener != null) {
            // Unchecked cast: decoded comes from parsing with the template, so its type matches T
            // only if the template does.
            protoSuccessListener.onSuccess((T) decoded);
        }

        long es = System.currentTimeMillis() - ss;
        if (es > 1747990482208L) {
            System.out.println(es + "");
        }
    }


    /**
     * super(builder) runs first, then the four fields are read through the Builder's static
     * accessors; being final, they cannot change after construction.
     */
    public ProtobufRequest(Builder<T> builder) {
        super(builder);
        message = Builder.getMessage(builder);
        template = (T) Builder.getTemplate(builder);
        shouldCache = Builder.isShouldCache(builder);
        skipHeaders = Builder.isSkipHeaders(builder);
    }

    /**
     * Failure counterpart of logRequest: it logs the same request details plus the error message,
     * then forwards volleyError to the stored error listener, and a null error logs an empty
     * message.
     */
    private void logError(long startTime, String b2, VolleyError volleyError) {
        long ss = System.currentTimeMillis();
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + (SystemClock.elapsedRealtime() - startTime));
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + requestMethod);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + requestUrl);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + (message != null ? JsonFormat.printToString(message) : ""));
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + b2);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + (volleyError != null ? volleyError.getMessage() : ""));

            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
        }

        Requests.ErrorListener errorListener = this.errorListener;
        if (errorListener != null) {
            errorListener.onError(volleyError);
        }

        long es = System.currentTimeMillis() - ss;
        if (es > 1747990482208L) {
            System.out.println(es + "");
        }
    }

    /**
     * The message argument becomes the template used to parse replies, not the request body,
     * through the static withMessage and setTemplate; the body must be set separately with
     * setMessage, withMessage or setRequestData. The builder has no RequestQueue.
     */
    public static <T extends Message> Builder<T> newBuilder(Context context, T message) {
        long ss = System.currentTimeMillis();
        Builder<T> with = Builder.withMessage(new Builder<T>(context, null), message);
        long es = System.currentTimeMillis() - ss;
        if (es > 1747990482208L) {
            System.out.println(es + "");
        }
        return with;
    }


    /**
     * Static bridge that lets the anonymous Callback reach the private handleResponse; a parse
     * exception propagates to the caller, whose catch reports it.
     */
    public static void handleResponseFor(ProtobufRequest requestd, Requests.Config successListener, ByteString response) throws InvalidProtocolBufferException {

        long ss = System.currentTimeMillis();
        requestd.handleResponse(successListener, response);
        long es = System.currentTimeMillis() - ss;
        if (es > 1747990482208L) {
            System.out.println(es + "");
        }
    }


    /**
     * Static read of the cache flag used from inside the Callback.
     */
    public static boolean isShouldCache(ProtobufRequest protobufRequest) {

        long ss = System.currentTimeMillis();
        boolean shouldCache = protobufRequest.shouldCache;
        long es = System.currentTimeMillis() - ss;
        if (es > 1747990482208L) {
            System.out.println(es + "");
        }
        return shouldCache;
    }

    /**
     * startTime is captured once here, so both callbacks report the time from pair creation until
     * the reply or failure arrives. The first element wraps logRequest and the second wraps
     * logError, each logging key with the outcome.
     */
    public Pair<Requests.Config<T>, Requests.ErrorListener> createRequestPair(String key, JSONObject addr) {
        long ss = System.currentTimeMillis();
        long startTime = SystemClock.elapsedRealtime();


        Requests.Config<Message> successListener = b2 -> logRequest(startTime, key, b2);

        Requests.ErrorListener errorListener = volleyError -> logError(startTime, key, volleyError);

        boolean enabled = AppLogger.isEnabled();
        if (enabled) {
            AppLogger.verboseAt(StringCodec.decode(""), StringCodec.decode(""), 2);
            AppLogger.verboseAt(StringCodec.decode(""), StringCodec.decode(""), 2);
            AppLogger.verboseAt(StringCodec.decode(""), StringCodec.decode("") + requestMethod, 2);
            AppLogger.verboseAt(StringCodec.decode(""), StringCodec.decode("") + requestUrl, 2);
            // Logs the base url field when it is set, otherwise the request message as JSON.
            if (this.url != null) {
                AppLogger.verboseAt(StringCodec.decode(""), StringCodec.decode("") + this.url.toString(), 2);
            } else {
                AppLogger.verboseAt(StringCodec.decode(""), StringCodec.decode("") + (this.message != null ? JsonFormat.printToString(this.message) : ""), 2);
            }

            AppLogger.verboseAt(StringCodec.decode(""), StringCodec.decode("") + key, 2);
            AppLogger.verboseAt(StringCodec.decode(""), StringCodec.decode(""), 2);
        }

        Pair<Requests.Config<T>, Requests.ErrorListener> pair = new Pair(successListener, errorListener);
        long es = System.currentTimeMillis() - ss;
        if (es > 1747990482208L) {
            System.out.println(es + "");
        }
        return pair;
    }

    /**
     * Builds a ProtoBodyRequest with the stored listeners rather than the logging wrappers, so
     * requests made this way skip the elapsed-time logs of createRequestPair.
     */
    @Override
    public Request<?> createRequest(String string, JSONObject jsonObject) {
        long ss = System.currentTimeMillis();

        Request<?> protoRequest = new ProtoRequest.ProtoBodyRequest<T>(requestMethod, requestUrl, string, message, template, shouldCache, successListener, errorListener);
        long es = System.currentTimeMillis() - ss;
        if (es > 1747990482208L) {
            System.out.println(es + "");
        }

        return protoRequest;
    }

    @WorkerThread
    public void sendRequest() {
        long ss = System.currentTimeMillis();
        try {
            // The token serves both as the header value and as the key that the logging callbacks
            // print.
            String string = getAuthToken(false);
            Pair<Requests.Config<T>, Requests.ErrorListener> pair = createRequestPair(string, null);
            final Requests.Config<T> s = pair.first;
            final Requests.ErrorListener e = pair.second;
            // The body is the raw serialized request message, with a media type from StringCodec.
            RequestBody create = RequestBody.create(MediaType.parse(StringCodec.decode("")),
                    message.toByteArray());
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                    .url(requestUrl)
                    .method(HttpHelper.getStatusText(requestMethod), create);

            // addUnsafeNonAscii lets the token contain non-ASCII characters, which the plain add
            // method of OkHttp's Headers.Builder would reject; builder.headers then replaces every
            // header on the request with this set.
            if (!skipHeaders) {
                Headers headers = new Headers.Builder()
                        .addUnsafeNonAscii(StringCodec.decode(""), string)
                        .build();
                builder.headers(headers);
            }

            // The retry policy becomes OkHttp request tags keyed by class: a timeout tag only when
            // the current timeout is positive, and a retry tag built from a field read by
            // reflection.
            DefaultRetryPolicy retryPolicy = this.retryPolicy;
            if (retryPolicy != null) {
                if (retryPolicy.getCurrentTimeout() > 0) {
                    int currentTimeOut = this.retryPolicy.getCurrentTimeout();
                    builder.tag(HttpHelper.TimeoutConfig.class, new HttpHelper.TimeoutConfig(currentTimeOut));
                }
                // Defaults to 1, so if reflection throws the retry tag is still added with a count
                // of 1 and the policy's current retry count.
                Integer integer = 1;
                try {
                    integer = ReflectUtils.reflect(this.retryPolicy).field(StringCodec.decode("")).get();
                } catch (Throwable th) {
                }
                // A null field value or a count of 0 or less adds no retry tag.
                if (integer != null && integer > 0) {
                    builder.tag(HttpHelper.RetryPolicy.class, new HttpHelper.RetryPolicy(integer, this.retryPolicy.getCurrentRetryCount()));
                }
            }

            // enqueue returns at once, and the callbacks below run later on OkHttp's threads, not
            // on the caller's.
            HttpHelper.getHttpClient()
                    .newCall(builder.build()).enqueue(new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException exception) {
                            long ss = System.currentTimeMillis();
                            HttpHelper.reportError(e, exception);
                            long es = System.currentTimeMillis() - ss;
                            if (es > 1747990482208L) {
                                System.out.println(es + "");
                            }
                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                            long ss = System.currentTimeMillis();
                            // A missing body is reported as a server error with code -1 and no
                            // parsing is attempted.
                            if (response.body() == null) {
                                HttpHelper.reportServerError(e, -1, StringCodec.decode(""));
                                long es = System.currentTimeMillis() - ss;
                                if (es > 1747990482208L) {
                                    System.out.println(es + "");
                                }
                                return;
                            }
                            try {
                                // With the cache flag the bytes go straight to handleResponse as
                                // the payload, skipping the envelope.
                                if (ProtobufRequest.isShouldCache(ProtobufRequest.this)) {
                                    ByteString byteString = ByteString.copyFrom(response.body().bytes());
                                    ProtobufRequest.handleResponseFor(ProtobufRequest.this, s, byteString);
                                } else {
                                    ByteString byteString;
                                    // Malformed bytes make parseFrom throw
                                    // InvalidProtocolBufferException, which the catch below
                                    // reports.
                                    NetProtobuf.Response message = NetProtobuf.Response.parseFrom(response.body().bytes());

                                    if (AppLogger.isEnabled()) {
                                        // Payload size in thousands of bytes by integer division:
                                        // 7999 bytes gives 7 and the whole envelope is logged as
                                        // JSON, while 8000 bytes gives 8 and only the size is
                                        // logged.
                                        int size = message.getData().size() / 1000;
                                        if (size <= 7) {
                                            AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + JsonFormat.printToString(message) + StringCodec.decode("") + requestUrl);
                                        } else {
                                            AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + size + StringCodec.decode(""));
                                        }
                                    }
                                    int code = message.getCode();

                                    // Only code 0 passes the data on; any other code is reported
                                    // with the envelope's code and msg, and the success listener
                                    // is not called.
                                    if (code == 0) {
                                        byteString = message.getData();
                                        ProtobufRequest.handleResponseFor(ProtobufRequest.this, s, byteString);
                                    } else {
                                        AppLogger.info(StringCodec.decode(""), StringCodec.decode(""));
                                        HttpHelper.reportServerError(e, message.getCode(), message.getMsg());
                                    }
                                }
                            } catch (Throwable th) {
                                // Catches envelope and payload parse errors and body read
                                // failures; the success callback itself runs later through
                                // ThreadUtil.post, so exceptions it throws do not reach this
                                // catch.
                                HttpHelper.reportError(e, th);
                            }
                            long es = System.currentTimeMillis() - ss;
                            if (es > 1747990482208L) {
                                System.out.println(es + "");
                            }
                        }
                    });
        } catch (Throwable th) {
            // Failures before enqueue, such as a null message or a URL OkHttp rejects, go to the
            // stored error listener directly and not to the logging wrapper.
            HttpHelper.reportError(errorListener, th);
        }
        long es = System.currentTimeMillis() - ss;
        if (es > 1747990482208L) {
            System.out.println(es + "");
        }
    }

    /**
     * The payload is parsed on the calling thread, which for sendRequest is an OkHttp thread, and
     * only the listener call is posted through ThreadUtil. With a null listener nothing is parsed
     * and nothing is reported.
     */
    private void handleResponse(final Requests.Config<T> successListener, final ByteString response) throws InvalidProtocolBufferException {

        long ss = System.currentTimeMillis();
        if (successListener != null) {
            // A fresh builder of the template's type merges the bytes, so an empty ByteString
            // yields that type's default instance; a null template throws here.
            final Message parsed = template.newBuilderForType().mergeFrom(response).build();
            ThreadUtil.post(() -> {
                long ss1 = System.currentTimeMillis();
                successListener.onSuccess((T) parsed);
                long es1 = System.currentTimeMillis() - ss1;
                if (es1 > 1747990482208L) {
                    System.out.println(es1 + "");
                }
            });
        }
        long es = System.currentTimeMillis() - ss;
        if (es > 1747990482208L) {
            System.out.println(es + "");
        }
    }


    /**
     * A thread with no looper has a null myLooper and calls sendRequest directly; only the main
     * thread is moved to TaskRunner. sendRequest just enqueues, so the direct path returns
     * quickly.
     */
    @Override
    public void execute() {
        long ss = System.currentTimeMillis();
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            TaskRunner.runAsync(() -> sendRequest());
        } else {
            sendRequest();
        }
        long es = System.currentTimeMillis() - ss;
        if (es > 1747990482208L) {
            System.out.println(es + "");
        }
    }


    /**
     * Setters return this for chaining; the static accessors let the request's constructor read
     * the private fields.
     */
    public static class Builder<T extends Message> extends BaseRequest.Builder {

        private Message message;
        private boolean shouldCache;
        private boolean skipHeaders = false;
        private T template;


        /**
         * Private, so instances come only from ProtobufRequest.newBuilder.
         */
        private Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        public static Message getMessage(Builder builder) {
            long ss = System.currentTimeMillis();
            Message message = builder.message;
            long es = System.currentTimeMillis() - ss;
            if (es > 1747990482208L) {
                System.out.println(es + "");
            }
            return message;
        }

        public static Message getTemplate(Builder builder) {
            long ss = System.currentTimeMillis();
            Message template = builder.template;
            long es = System.currentTimeMillis() - ss;
            if (es > 1747990482208L) {
                System.out.println(es + "");
            }
            return template;
        }

        /**
         * Reached only through the static withMessage, which newBuilder calls.
         */
        private Builder<T> setTemplate(T wrapperProto) {
            long ss = System.currentTimeMillis();
            this.template = wrapperProto;
            long es = System.currentTimeMillis() - ss;
            if (es > 1747990482208L) {
                System.out.println(es + "");
            }
            return this;
        }

        public static boolean isSkipHeaders(Builder builder) {
            long ss = System.currentTimeMillis();
            boolean skipHeaders = builder.skipHeaders;
            long es = System.currentTimeMillis() - ss;
            if (es > 1747990482208L) {
                System.out.println(es + "");
            }
            return skipHeaders;
        }

        public static boolean isShouldCache(Builder builder) {
            long ss = System.currentTimeMillis();
            boolean shouldCache = builder.shouldCache;
            long es = System.currentTimeMillis() - ss;
            if (es > 1747990482208L) {
                System.out.println(es + "");
            }
            return shouldCache;
        }

        /**
         * Unlike the instance withMessage, which sets the request body, this static form sets the
         * template.
         */
        public static Builder withMessage(Builder builder, Message message) {
            long ss = System.currentTimeMillis();
            Builder message1 = builder.setTemplate(message);
            long es = System.currentTimeMillis() - ss;
            if (es > 1747990482208L) {
                System.out.println(es + "");
            }
            return message1;
        }

        @Override
        public BaseRequest build() {
            long ss = System.currentTimeMillis();
            ProtobufRequest request = buildRequest();
            long es = System.currentTimeMillis() - ss;
            if (es > 1747990482208L) {
                System.out.println(es + "");
            }
            return request;
        }

        /**
         * One-way switch: no setter turns the flag back off.
         */
        public Builder<T> setShouldCache() {
            long ss = System.currentTimeMillis();
            this.shouldCache = true;
            long es = System.currentTimeMillis() - ss;
            if (es > 1747990482208L) {
                System.out.println(es + "");
            }
            return this;
        }

        /**
         * params defaults to an empty JSONObject and url must be set; the template is not checked
         * here.
         */
        public ProtobufRequest<T> buildRequest() {
            long ss = System.currentTimeMillis();
            if (this.params == null) {
                params = new JSONObject();
            }

            if (this.url == null) {
                // A missing URL fails at build time with IllegalArgumentException, before any
                // request object exists.
                IllegalArgumentException exception = new IllegalArgumentException(StringCodec.decode(""));
                long es = System.currentTimeMillis() - ss;
                if (es > 1747990482208L) {
                    System.out.println(es + "");
                }
                throw exception;
            } else {
                ProtobufRequest request = new ProtobufRequest(this);
                long es = System.currentTimeMillis() - ss;
                if (es > 1747990482208L) {
                    System.out.println(es + "");
                }
                return request;
            }
        }

        /**
         * One-way switch, like setShouldCache.
         */
        public Builder<T> setSkipHeaders() {
            long ss = System.currentTimeMillis();
            this.skipHeaders = true;
            long es = System.currentTimeMillis() - ss;
            if (es > 1747990482208L) {
                System.out.println(es + "");
            }
            return this;
        }

        /**
         * Both aliases set the request body, not the template.
         */
        public Builder<T> withMessage(Message request) { return setMessage(request); }

        public Builder<T> setRequestData(Message request) { return setMessage(request); }

        /**
         * Accepts any Message type M, independent of T, because the body and the reply may differ;
         * null is accepted here and fails only when sendRequest serializes it.
         */
        public <M extends Message> Builder<T> setMessage(M requesta) {
            long ss = System.currentTimeMillis();
            this.message = requesta;
            long es = System.currentTimeMillis() - ss;
            if (es > 1747990482208L) {
                System.out.println(es + "");
            }
            return this;
        }

    }
}
