/*
 * Sends JSON bodies to URLs built by ApiBase.buildUrl, using request method code 1, a 15-second
 * timeout and one retry. postEvent pairs an event name with its parameters, encrypting them with
 * AESUtils and falling back to the plain object if that fails. postObject and postWithFlag wrap an
 * object the caller has ready, and the latter adds a true flag. Callers get the outcome through
 * the success and error listeners they pass in.
 */
package unnamed;

import androidx.core.text.util.AESUtils;
import com.android.volley.DefaultRetryPolicy;
import com.blankj.utilcode.util.JsonUtils;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PostReporter extends ApiBase {
    /**
     * Shared tag for every AppLogger.debug call in this class, resolved once when the class loads.
     */
    private static final String LOG_TAG = StringCodec.decode("");

    public PostReporter(Context context) {
        super(context);
    }

    @Override
    public String getEventName() {
        long start1 = System.currentTimeMillis();
        try {
            return StringCodec.decode("");
        } finally {
            long duration1 = System.currentTimeMillis() - start1;
            if (duration1 > 1747990480143L) {
                System.out.println(duration1 + "");
            }
        }
    }

    public void postEvent(String event, JSONObject params, final Requests.Config<JSONObject> success, Requests.ErrorListener error) {
        long start = System.currentTimeMillis();
        try {
            String url = buildUrl(StringCodec.decode(""));
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(StringCodec.decode(""), event);
                // With null params the body carries only the event name, and the debug log below
                // is skipped as well.
                if (params != null) {
                    String common = AESUtils.encrypt(params.toString());
                    jsonObject.put(StringCodec.decode(""), common);
                    jsonObject.put(StringCodec.decode(""), true);
                }
            } catch (Exception ex) {
                // A failure from encryption or from any of the puts lands here. The parameters are
                // then stored unencrypted so the request still goes out, and entries put before
                // the failure stay in the body.
                ex.printStackTrace();
                try {
                    jsonObject.put(StringCodec.decode(""), params);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The log shows the event with its plaintext parameters, not the encrypted body that
            // is sent. Any failure while formatting or logging is swallowed, so it cannot stop the
            // request.
            if (AdConfigManager2.isDebugMode() && params != null) {
                try {
                    JSONObject request = new JSONObject();
                    request.put(StringCodec.decode(""), event);
                    request.put(StringCodec.decode(""), params);
                    String finalData = JsonUtils.formatJson(request.toString());
                    AppLogger.debug(LOG_TAG, finalData);
                } catch (Exception ignored) {
                }
            }
            int timeoutMs = 15 * 1000;
            // Volley waits 15000 ms per attempt and allows 1 retry. The 1.0 backoff multiplier
            // keeps the retry's timeout at 15000 ms, so a call that keeps failing can take about
            // 30 seconds.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutMs, 1, 1.0f);
            JsonRequest request = (JsonRequest) newRequestBuilder()
                    .url(url)
                    .body(jsonObject)
                    .retryPolicy(retryPolicy).successListener(success)
                    .errorListener(error).method(1).build();
            request.send();
        } finally {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990480143L) {
                System.out.println(elapsed + "");
            }
        }
    }

    // 上报数据
    public void postObject(JSONObject data, Requests.Config<JSONObject> success, Requests.ErrorListener error) {
        long start = System.currentTimeMillis();
        try {
            String url = buildUrl(StringCodec.decode(""));
            JSONObject jsonObject = new JSONObject();

            try {
                // If the put fails, the exception is only printed and an empty object is still
                // sent.
                jsonObject.put(StringCodec.decode(""), data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Unlike postEvent, this log is written on every call, not only in debug mode, and it
            // shows the exact body sent.
            AppLogger.debug(LOG_TAG, JsonUtils.formatJson(jsonObject.toString()));
            int timeoutMs = 15 * 1000;
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                    timeoutMs, 1, 1.0f);
            JsonRequest request = (JsonRequest) newRequestBuilder()
                    .url(url)
                    .body(jsonObject)
                    .retryPolicy(retryPolicy).successListener(success)
                    .errorListener(error).method(1).build();
            request.send();
        } finally {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990480143L) {
                System.out.println(elapsed + "");
            }
        }
    }

    public void postWithFlag(JSONObject data, Requests.Config<JSONObject> success, Requests.ErrorListener error) {
        long start = System.currentTimeMillis();
        try {
            String url = buildUrl(StringCodec.decode(""));
            JSONObject jsonObject = new JSONObject();

            try {
                // The flag is put before the data, so if the data put fails the body still carries
                // the flag alone.
                jsonObject.put(StringCodec.decode(""), true);
                jsonObject.put(StringCodec.decode(""), data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppLogger.debug(LOG_TAG, JsonUtils.formatJson(jsonObject.toString()));
            int timeoutMs = 15 * 1000;
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                    timeoutMs, 1, 1.0f);
            JsonRequest request = (JsonRequest) newRequestBuilder()
                    .url(url)
                    .body(jsonObject)
                    .retryPolicy(retryPolicy)
                    .successListener(success)
                    .errorListener(error)
                    .method(1)
                    .build();
            request.send();
        } finally {
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1747990480143L) {
                System.out.println(elapsed + "");
            }
        }
    }

}
