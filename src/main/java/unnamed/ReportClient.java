/*
 * Sends report requests to a server, one method per report kind. Each send method resolves its
 * path from a decoded path constant through resolveKey. It fills a JSONObject from its arguments
 * under keys decoded by StringCodec, builds a JsonRequest with RequestBuilderFactory, attaches the
 * caller's success and error listeners, and executes it. No state is kept between calls besides
 * the inherited context and the static paths. getChannel and getState override ApiBase to supply
 * values computed on each call. Every method times its own body and prints the elapsed
 * milliseconds only when they exceed a fixed threshold.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据上报的API
 */
public class ReportClient extends ApiBase{

    /**
     * Path constants are decoded once at class load. The methods map to them as follows: sendEvent
     * uses SIMPLE, sendEventWithValue uses STATUS, sendDetailedEvent uses DETAILED,
     * sendOptionalEvent uses FLAG, sendStatus uses ERROR, sendError uses VERSION, and sendPing
     * uses PING.
     */
    private static final String PATH_ERROR = StringCodec.decode("");

    private static final String PATH_DETAILED = StringCodec.decode("");

    private static final String PATH_FLAG = StringCodec.decode("");

    private static final String PATH_SIMPLE = StringCodec.decode("");

    private static final String PATH_STATUS = StringCodec.decode("");

    private static final String PATH_PING = StringCodec.decode("");

    private static final String PATH_VERSION = StringCodec.decode("");

    /**
     * ApiBase stores the context; the inherited context field is what the request builders below
     * use.
     */
    public ReportClient(Context context) {
        super(context);
    }

    /**
     * @param callback json回调
     * @param listener 异常回调
     */
    public void sendEvent(String eventId, Requests.Config<JSONObject> callback,
                          Requests.ErrorListener listener) {
        long startTime = System.currentTimeMillis();
        // resolveKey from ApiBase turns the constant into the actual request path.
        String path = resolveKey(PATH_SIMPLE);

        JSONObject jsonObject = new JSONObject();
        // A JSONException is swallowed, and the request is still sent with whatever keys were
        // added before it.
        try {
            // TextUtils.isEmpty is true for null or "", so a missing eventId leaves the body as an
            // empty object.
            if (!TextUtils.isEmpty(eventId)) {
                jsonObject.put(StringCodec.decode(""), eventId);
            }
        } catch (JSONException e) {
        }
        // The cast requires build to return a JsonRequest, otherwise it throws ClassCastException.
        // Method code 1 is shared by every sender in this class.
        JsonRequest jsonReq = (JsonRequest) RequestBuilderFactory
                .with(context)
                .path(path)
                .jsonBody(jsonObject).listener(callback)
                .errorListener(listener)
                .method(1)
                .build();
        jsonReq.execute();
        long endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        // The printout is the only effect of the timing; requests and results are unchanged.
        if (time > 1747990476843L) {
            System.out.println(time + "");
        }

    }

    /**
     * @param callback json回调
     * @param listener 异常回调
     */
    public void sendEventWithValue(String eventId, String data, int value, Requests.Config<JSONObject>
            callback, Requests.ErrorListener listener) {
        long startTime = System.currentTimeMillis();
        String path = resolveKey(PATH_STATUS);
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(eventId)) {
                jsonObject.put(StringCodec.decode(""), eventId);
            }
            // data and value are always written, even when eventId is skipped. A null data drops
            // its key, because put with a null value removes the mapping.
            jsonObject.put(StringCodec.decode(""), data);
            jsonObject.put(StringCodec.decode(""), value);
            // The constant 1 is sent with every request of this kind.
            jsonObject.put(StringCodec.decode(""), 1);
        } catch (JSONException e) {
        }
        JsonRequest jsonReq = (JsonRequest) RequestBuilderFactory
                .with(context)
                .path(path)
                .jsonBody(jsonObject).listener(callback)
                .errorListener(listener)
                .method(1)
                .build();
        jsonReq.execute();
        long endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        if (time > 1747990476843L) {
            System.out.println(time + "");
        }
    }

    @Override
    public String getChannel() {
        long startTime = System.currentTimeMillis();
        // Decoded on every call rather than cached.
        String channel = StringCodec.decode("");
        long endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        if (time > 1747990476843L) {
            System.out.println(time + "");
        }
        return channel;
    }

    /**
     * @param callback json 回调
     * @param listener 异常回调
     */
    public void sendDetailedEvent(String id, String data, String type, int app_type, String value,
                                  Requests.Config<JSONObject> callback, Requests.ErrorListener listener) {
        long startTime = System.currentTimeMillis();
        String path = resolveKey(PATH_DETAILED);
        JSONObject jsonObject = new JSONObject();
        try {
            // id and value are optional and omitted when empty; data, type and app_type are always
            // written.
            if (!TextUtils.isEmpty(id)) {
                jsonObject.put(StringCodec.decode(""), id);
            }
            jsonObject.put(StringCodec.decode(""), data);
            jsonObject.put(StringCodec.decode(""), type);
            jsonObject.put(StringCodec.decode(""), app_type);
            if (!TextUtils.isEmpty(value)) {
                jsonObject.put(StringCodec.decode(""), value);
            }

        } catch (JSONException e) {
        }
        JsonRequest jsonReq = (JsonRequest) RequestBuilderFactory
                .with(context)
                .path(path)
                .jsonBody(jsonObject).listener(callback)
                .errorListener(listener)
                .method(1)
                .build();
        jsonReq.execute();

        long endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        if (time > 1747990476843L) {
            System.out.println(time + "");
        }
    }

    /**
     * @param callback json回调
     * @param listener 异常回调
     */
    public void sendOptionalEvent(String json, Requests.Config<JSONObject> callback,
                                  Requests.ErrorListener listener) {
        long startTime = System.currentTimeMillis();
        String path = resolveKey(PATH_FLAG);
        // For empty or null json the body stays null and is passed to jsonBody as null, not as an
        // empty object.
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(json)) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put(StringCodec.decode(""), json);
            } catch (JSONException e) {
            }
        }
        JsonRequest jsonReq = (JsonRequest) RequestBuilderFactory
                .with(context)
                .path(path)
                .jsonBody(jsonObject).listener(callback)
                .errorListener(listener)
                .method(1)
                .build();
        jsonReq.execute();

        long endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        if (time > 1747990476843L) {
            System.out.println(time + "");
        }
    }

    /**
     * @param callback json回调
     * @param listener 异常回调
     */
    public void sendStatus(String json, Requests.Config<JSONObject> callback,
                           Requests.ErrorListener listener) {
        long startTime = System.currentTimeMillis();
        String path = resolveKey(PATH_ERROR);
        // Same flow as sendOptionalEvent, but posting to PATH_ERROR.
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(json)) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put(StringCodec.decode(""), json);
            } catch (JSONException e) {
            }
        }
        JsonRequest jsonReq = (JsonRequest) RequestBuilderFactory
                .with(context)
                .path(path)
                .jsonBody(jsonObject).listener(callback)
                .errorListener(listener)
                .method(1)
                .build();
        jsonReq.execute();

        long endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        if (time > 1747990476843L) {
            System.out.println(time + "");
        }
    }

    /**
     * @param callback json回调
     * @param listener 异常回调
     */
    public void sendError(String json, Requests.Config<JSONObject> callback,
                          Requests.ErrorListener listener) {
        long startTime = System.currentTimeMillis();
        String path = resolveKey(PATH_VERSION);
        // Unlike sendStatus, the object is always created and json is written even when empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringCodec.decode(""), json);
        } catch (JSONException e) {
        }
        JsonRequest jsonReq = (JsonRequest) RequestBuilderFactory
                .with(context)
                .path(path)
                .jsonBody(jsonObject).listener(callback)
                .errorListener(listener)
                .method(1)
                .build();
        jsonReq.execute();

        long endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        if (time > 1747990476843L) {
            System.out.println(time + "");
        }
    }

    /**
     * @param callback json回调
     * @param listener 异常回调
     */
    public void sendPing(Requests.Config<JSONObject> callback, Requests.ErrorListener listener) {
        long startTime = System.currentTimeMillis();
        String path = resolveKey(PATH_PING);
        // The ping carries an empty JSON object and no caller data.
        JSONObject jsonObject = new JSONObject();
        JsonRequest jsonReq = (JsonRequest) RequestBuilderFactory
                .with(context)
                .path(path)
                .jsonBody(jsonObject).listener(callback)
                .errorListener(listener)
                .method(1)
                .build();
        jsonReq.execute();

        long endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        if (time > 1747990476843L) {
            System.out.println(time + "");
        }
    }

    @Override
    public String getState() {
        long startTime = System.currentTimeMillis();
        // Delegates to DeviceInfo2.getMacState on every call; the timing around it only affects
        // printing.
        String state = DeviceInfo2.getMacState();
        long endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        if (time > 1747990476843L) {
            System.out.println(time + "");
        }
        return state;
    }

}
