/*
 * Builds Volley requests that send a protobuf message as the body and parse the reply into a
 * caller-chosen message type. newBuilder creates a ProtoRequestBuilder on the queue from
 * CacheConfig and records the response prototype; setMessage sets the outgoing body and
 * markFlagged switches on raw mode. buildRequest checks the builder and constructs a ProtoRequest,
 * which copies these three values out of the builder. createRequest then wraps them in a
 * ProtoBodyRequest whose success and error callbacks log and forward to the inherited consumer and
 * errorListener. On delivery the bytes are unwrapped from a NetProtobuf.Response envelope unless
 * raw mode is on, then merged into a new instance of the prototype's type.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.googlecode.protobuf.format.JsonFormat;
import com.yao.guang.base.net.YGServerError;
import com.yao.guang.base.net.proto.bean.NetProtobuf;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Volley request that sends and receives protobuf messages.
 */
public class ProtoRequest<T extends Message> extends BaseRequest<ProtoRequest<T>, T> {

    /**
     * Collects the request body, the response prototype and the raw-mode flag; ProtoRequest reads
     * them back through the static accessors below.
     */
    public static class ProtoRequestBuilder<T extends Message> extends Builder {
        /**
         * Response prototype; only its type matters, since parsing starts from its
         * newBuilderForType().
         */
        private T typedMessage;
        /**
         * Message serialized as the HTTP body; it may stay null, in which case no body bytes are
         * produced.
         */
        private Message pendingMessage;
        /**
         * Becomes rawMode of the body request, so the response is parsed without the envelope.
         */
        private boolean flagged = false;

        private ProtoRequestBuilder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        /**
         * Static raw-typed accessors like this one let the ProtoRequest constructor read the
         * private builder fields.
         */
        public static Message getPendingMessage(ProtoRequestBuilder builder) {
            // Every method here records its start time and prints the elapsed milliseconds only
            // when they exceed the fixed threshold; the result is unaffected.
            long currentTimeMillis = System.currentTimeMillis();
            Message message = builder.pendingMessage;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1_747_990_482_213L) {
                System.out.println(l + "");
            }
            return message;
        }

        public static Message getTypedMessage(ProtoRequestBuilder builder) {
            long currentTimeMillis = System.currentTimeMillis();
            Message message = builder.typedMessage;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1_747_990_482_213L) {
                System.out.println(l + "");
            }
            return message;
        }

        /**
         * Private, and reached from outside only through applyMessage, which newBuilder calls once
         * with the prototype.
         */
        private ProtoRequestBuilder<T> setTypedMessage(T typedMessage) {
            long currentTimeMillis = System.currentTimeMillis();
            this.typedMessage = typedMessage;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1_747_990_482_213L) {
                System.out.println(l + "");
            }
            return this;
        }

        public static boolean isFlagged(ProtoRequestBuilder builder) {
            long currentTimeMillis = System.currentTimeMillis();
            boolean z = builder.flagged;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1_747_990_482_213L) {
                System.out.println(l + "");
            }
            return z;
        }

        /**
         * Takes a raw builder and a plain Message, so the assignment to the typed field is
         * unchecked; a message of the wrong type would surface later as a cast failure when T is
         * used.
         */
        public static ProtoRequestBuilder applyMessage(ProtoRequestBuilder builder, Message message) {
            long currentTimeMillis = System.currentTimeMillis();
            ProtoRequestBuilder setTypedMessage = builder.setTypedMessage(message);
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1_747_990_482_213L) {
                System.out.println(l + "");
            }
            return setTypedMessage;
        }

        /**
         * Delegates to buildRequest, so both entry points apply the same checks.
         */
        @Override
        public BaseRequest build() {
            long currentTimeMillis = System.currentTimeMillis();
            BaseRequest buildRequest = buildRequest();
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1_747_990_482_213L) {
                System.out.println(l + "");
            }
            return buildRequest;
        }

        /**
         * There is no way to clear the flag once set; a builder marked here always yields raw-mode
         * requests.
         */
        public ProtoRequestBuilder<T> markFlagged() {
            long currentTimeMillis = System.currentTimeMillis();
            this.flagged = true;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1_747_990_482_213L) {
                System.out.println(l + "");
            }
            return this;
        }

        /**
         * Validation happens before construction, so an incomplete builder throws instead of
         * producing a request.
         */
        public ProtoRequest<T> buildRequest() {
            long currentTimeMillis = System.currentTimeMillis();
            // Defaults the inherited params to an empty JSONObject so later code that reads it
            // does not see null.
            if (params == null) {
                params = new JSONObject();
            }
            // A builder with no target always fails here with IllegalArgumentException.
            if (target == null) {
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException(StringCodec.decode(""));
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1_747_990_482_213L) {
                    System.out.println(l + "");
                }
                throw illegalArgumentException;
            }
            ProtoRequest<T> protoRequest = new ProtoRequest<>(this);
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1_747_990_482_213L) {
                System.out.println(l + "");
            }
            return protoRequest;
        }

        /**
         * Accepts any Message type, independent of T, because the body and the response type may
         * differ.
         */
        public <M extends Message> ProtoRequestBuilder<T> setMessage(M message) {
            long currentTimeMillis = System.currentTimeMillis();
            this.pendingMessage = message;
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1_747_990_482_213L) {
                System.out.println(l + "");
            }
            return this;
        }
    }

    /**
     * Volley request that carries the raw response bytes through the queue and does all protobuf
     * parsing at delivery time.
     */
    public static class ProtoBodyRequest<T extends Message> extends Request<byte[]> {
        public static final int NO_FLAGS = 0;

        /**
         * Guards access to the callback.
         */
        private final Object lock = new Object();
        /**
         * Held as MessageLite because only toByteArray() is needed to build the body.
         */
        private final MessageLite requestBody;
        private final Requests.Config<T> callback;
        private final T prototype;
        /**
         * When empty, getHeaders falls back to the superclass headers.
         */
        private final String authToken;
        private final boolean rawMode;

        public ProtoBodyRequest(int httpMethod, String url,
                                String authToken, MessageLite requestBody, T prototype,
                                boolean rawMode, Requests.Config<T> callback,
                                @Nullable Requests.ErrorListener errorListener) {
            // The error listener goes to Volley's Request, which invokes it on deliverError,
            // including the envelope errors and parse errors raised in handleBytes.
            super(httpMethod, url, errorListener);
            this.authToken = authToken;
            this.requestBody = requestBody;
            this.callback = callback;
            this.prototype = prototype;
            this.rawMode = rawMode;
        }

        /**
         * Parses the payload into the prototype's type and hands it to the callback.
         */
        private void parseBody(ByteString input) throws InvalidProtocolBufferException {
            long currentTimeMillis = System.currentTimeMillis();
            // With no callback nothing is parsed, so a malformed payload goes unnoticed in that
            // case.
            if (callback != null) {
                Requests.Config<T> listener;
                // The reference is copied under the lock and the listener runs outside it, so
                // listener code never executes while the lock is held.
                synchronized (lock) {
                    listener = callback;
                }
                // mergeFrom can throw InvalidProtocolBufferException, which handleBytes turns into
                // a ParseError.
                listener.accept((T) prototype.newBuilderForType().mergeFrom(input).build());
            }
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1_747_990_482_214L) {
                System.out.println(l + "");
            }
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            long currentTimeMillis = System.currentTimeMillis();
            // With a token, the returned map holds only the token header and replaces the
            // superclass headers instead of adding to them.
            if (TextUtils.isEmpty(this.authToken)) {
                Map<String, String> headers = super.getHeaders();
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1_747_990_482_214L) {
                    System.out.println(l + "");
                }
                return headers;
            }
            Map<String, String> headers2 = new HashMap<>();
            headers2.put(StringCodec.decode(""), this.authToken);
            long l2 = System.currentTimeMillis() - currentTimeMillis;
            if (l2 > 1_747_990_482_214L) {
                System.out.println(l2 + "");
            }
            return headers2;
        }

        @Override
        public void deliverResponse(byte[] response) {
            long currentTimeMillis = System.currentTimeMillis();
            // Volley calls this with the bytes that parseNetworkResponse returned unchanged.
            handleBytes(response);
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1_747_990_482_214L) {
                System.out.println(l + "");
            }
        }

        public void handleBytes(byte[] bytes) {
            long currentTimeMillis = System.currentTimeMillis();
            try {
                if (rawMode) {
                    // Raw mode: the bytes are the message itself, without the response envelope
                    parseBody(ByteString.copyFrom(bytes));
                } else {
                    // Envelope mode: the body is a NetProtobuf.Response whose code, msg and data
                    // fields carry the status and the payload.
                    NetProtobuf.Response response = NetProtobuf.Response.parseFrom(bytes);
                    if (AppLogger.isEnabled()) {
                        // The payload size in whole kilobytes decides how much is logged; 7999
                        // bytes gives 7 and the full JSON is printed, while 8000 bytes gives 8 and
                        // only that figure is logged.
                        int i = response.getData().size() / 1000;
                        if (i <= 7) {
                            AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + JsonFormat.printToString(response) + StringCodec.decode("") + getUrl());
                        } else {
                            AppLogger.info(StringCodec.decode(""), StringCodec.decode("") + i + StringCodec.decode(""));
                        }
                    }
                    // Code 0 means success; any other code is reported as a YGServerError carrying
                    // the server's code and msg, and the payload is not parsed.
                    if (response.getCode() == 0) {
                        parseBody(response.getData());
                    } else {
                        YGServerError homeError = new YGServerError();
                        homeError.setErrorCode(response.getCode());
                        homeError.setMessage(response.getMsg());
                        deliverError(homeError);
                    }
                }
            } catch (Throwable e) {
                if (AppLogger.isEnabled()) {
                    e.printStackTrace();
                }
                // Any Throwable, including one thrown by the listener inside parseBody, is
                // reported as a ParseError; copying the stack trace keeps the original failure
                // site visible.
                ParseError error = new ParseError(e);
                error.setStackTrace(e.getStackTrace());
                deliverError(error);
            }
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1_747_990_482_214L) {
                System.out.println(l + "");
            }
        }

        @Override
        public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
            long currentTimeMillis = System.currentTimeMillis();
            try {
                // No decoding happens here, so decoding failures surface in handleBytes through
                // deliverError instead of as Response.error.
                Response<byte[]> success = Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1_747_990_482_214L) {
                    System.out.println(l + "");
                }
                return success;
            } catch (Exception e) {
                Response<byte[]> error = Response.error(new ParseError(e));
                long l2 = System.currentTimeMillis() - currentTimeMillis;
                if (l2 > 1_747_990_482_214L) {
                    System.out.println(l2 + "");
                }
                return error;
            }
        }

        @Override
        public String getBodyContentType() {
            long currentTimeMillis = System.currentTimeMillis();
            String contentType = StringCodec.decode("");
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1_747_990_482_214L) {
                System.out.println(l + "");
            }
            return contentType;
        }

        @Override
        public byte[] getBody() {
            long currentTimeMillis = System.currentTimeMillis();
            // A null body returns null, so Volley sends the request without body bytes.
            if (requestBody != null) {
                byte[] byteArray = requestBody.toByteArray();
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1_747_990_482_214L) {
                    System.out.println(l + "");
                }
                return byteArray;
            }
            long l2 = System.currentTimeMillis() - currentTimeMillis;
            if (l2 > 1_747_990_482_214L) {
                System.out.println(l2 + "");
            }
            return null;
        }
    }

    /**
     * Copied from the builder at construction; the builder's later changes do not reach an
     * existing request.
     */
    private final Message requestBody;
    private final T template;
    /**
     * Builder flag passed to ProtoBodyRequest as rawMode.
     */
    private boolean debug;

    public ProtoRequest(ProtoRequestBuilder<T> builder) {
        super(builder);
        requestBody = ProtoRequestBuilder.getPendingMessage(builder);
        template = (T) ProtoRequestBuilder.getTypedMessage(builder);
        debug = ProtoRequestBuilder.isFlagged(builder);
        // Resets the inherited requestState after BaseRequest's constructor has run.
        requestState = 0;
    }

    /**
     * The prototype sets T and fixes the response type before any other builder call.
     */
    public static <T extends Message> ProtoRequestBuilder<T> newBuilder(Context ctx, T infoMessage) {
        long currentTimeMillis = System.currentTimeMillis();
        // The request queue comes from CacheConfig for this context rather than being passed in.
        ProtoRequestBuilder<T> builder = new ProtoRequestBuilder<>(ctx, CacheConfig.getRequestQueue(ctx));
        ProtoRequestBuilder<T> applyMessage = ProtoRequestBuilder.applyMessage(builder, infoMessage);
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1_747_990_482_214L) {
            System.out.println(l + "");
        }
        return applyMessage;
    }

    /**
     * Error path of each attempt: logs the request details when logging is on, then forwards the
     * error to the inherited errorListener if one is set.
     */
    private void logError(String url, VolleyError e) {
        long currentTimeMillis = System.currentTimeMillis();
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + requestCount);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + networkTryCount);
            String decode = StringCodec.decode("");
            StringBuilder builder = new StringBuilder().append(StringCodec.decode(""));
            AppLogger.verbose(decode, builder.append(requestBody != null ? JsonFormat.printToString(requestBody) : "").toString());
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + url);
            AppLogger.verbose(StringCodec.decode(""), new StringBuilder().append(StringCodec.decode("")).append(e != null ? e.getMessage() : "").toString());
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
        }
        if (errorListener != null) {
            errorListener.onError(e);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1_747_990_482_214L) {
            System.out.println(l + "");
        }
    }

    /**
     * Success path: logs the parsed reply, then hands it to the inherited consumer.
     */
    private void logRequest(String url, Message message) {
        long currentTimeMillis = System.currentTimeMillis();
        if (AppLogger.isEnabled()) {
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + requestCount);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + networkTryCount);
            String decode = StringCodec.decode("");
            StringBuilder builder = new StringBuilder().append(StringCodec.decode(""));
            AppLogger.verbose(decode, builder.append(requestBody != null ? JsonFormat.printToString(requestBody) : "").toString());
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + url);
            // The reply is printed as JSON only when it is non-null and its simple class name
            // matches neither of the two excluded names; otherwise a fixed line is logged.
            if (message != null && !message.getClass().getSimpleName().equals(StringCodec.decode(""))
                    && !message.getClass().getSimpleName().equals(StringCodec.decode(""))) {
                AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + JsonFormat.printToString(message));
            } else {
                AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
            }
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
        }
        if (consumer != null) {
            ((Requests.Config) consumer).accept(message);
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1_747_990_482_214L) {
            System.out.println(l + "");
        }
    }

    @Override
    public Request<?> createRequest(String url, JSONObject jsonRequest) {
        long currentTimeMillis = System.currentTimeMillis();
        // The lambdas capture url, so logs for each attempt show the address this request was
        // created with.
        Requests.Config<Message> acceptListener = message -> logRequest(url, message);
        Requests.ErrorListener errorListener = error -> logError(url, error);
        // The template and debug values supply the prototype and rawMode, so parsing follows the
        // builder's settings.
        Request<?> customRequest = new ProtoBodyRequest<>(requestCount, networkTryCount, url, requestBody, template, debug, acceptListener, errorListener);

        // A retry policy set on the base request takes precedence over the default below.
        if (retryPolicy != null) {
            customRequest.setRetryPolicy(retryPolicy);
        } else {
            // DefaultRetryPolicy(10000, 1, 1): a 10 s first timeout and one retry, with the
            // multiplier of 1 raising the retry timeout to 10000 + 10000 × 1 = 20000 ms.
            customRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1));
        }

        if (AppLogger.isEnabled()) {
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + requestCount);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + networkTryCount);
            // When a target is set it is logged in place of the request body.
            if (target != null) {
                AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + target.toString());
            } else {
                String decode = StringCodec.decode("");
                StringBuilder builder = new StringBuilder().append(StringCodec.decode(""));
                AppLogger.verbose(decode, builder.append(requestBody != null ? JsonFormat.printToString(requestBody) : "").toString());
            }
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode("") + url);
            AppLogger.verbose(StringCodec.decode(""), StringCodec.decode(""));
        }
        long l = System.currentTimeMillis() - currentTimeMillis;
        if (l > 1_747_990_482_214L) {
            System.out.println(l + "");
        }
        return customRequest;
    }
}
