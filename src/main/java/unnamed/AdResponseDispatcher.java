package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Asks the ad server for a source that can serve a position (AdLoadTracker): posts the position's fields and answers
 * with the server's JSON (ad id, price, index, and the source's names) or the error.
 */
public final class AdResponseDispatcher {
    public static final String PATH = "adResponse";

    private AdResponseDispatcher() {
    }

    public static void dispatch(Context context, JSONObject position, Requests.Config<JSONObject> listener,
                                Requests.ErrorListener errorListener) {
        RequestBuilderFactory.create(context != null ? context : AdConfigManager2.getContext())
                .url(RequestBase.baseUrl() + PATH).setParams(position != null ? position : new JSONObject())
                .method(1)
                .successListener(listener)
                .errorListener(errorListener)
                .build().execute();
    }
}
