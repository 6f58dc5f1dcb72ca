/*
 * Three equal entry points each return a fresh builder. The builder's build() wraps its settings
 * in a JsonRequest, ready for execute().
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Makes the SDK's JSON request builders (a JsonRequest sent through OkHttp). */
public class RequestBuilderFactory {

    public static RequestBuilder create(Context context) {
        return new RequestBuilder(context);
    }

    public static RequestBuilder newBuilder(Context context) { return create(context); }

    public static RequestBuilder with(Context context) { return create(context); }

    public static class RequestBuilder extends JsonRequest.Builder<JSONObject, RequestBuilder> {
        public RequestBuilder(Context context) {
            // Only the context is supplied; the second constructor argument stays null.
            super(context, null);
        }

        @Override
        public BaseRequest build() {
            return new JsonRequest<>(this);
        }
    }
}
