package unnamed;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

/** The SDK's Alipay sign-in client: the auth request link, the auth-code exchange, the user binding and pay results. */
public class RemoteApi extends ApiBase {
    private static final String PATH_AUTH_INFO = "aliAuthInfo";
    private static final String PATH_AUTH_TOKEN = "aliAuthToken";
    private static final String PATH_BIND = "aliBindUser";
    private static final String PATH_PAY_RESULT = "aliPayResult";

    public RemoteApi(Context context) {
        super(context);
    }

    private static JSONObject body(String k1, String v1, String k2, String v2) {
        JSONObject o = new JSONObject();
        try {
            o.put(k1, v1).put(k2, v2);
        } catch (Exception ignored) {
        }
        return o;
    }

    /** The signed auth request to hand to Alipay. */
    public void fetchSync(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(PATH_AUTH_INFO, new JSONObject(), listener, errorListener);
    }

    /** Exchanges Alipay's auth answer for the user's codes. */
    public void postPairWithCallbacks(String appId, String authInfo, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(PATH_AUTH_TOKEN, body("appId", appId, "authInfo", authInfo), listener, errorListener);
    }

    /** Binds the Alipay user to this account. */
    public void postReportWithCallbacks(String authCode, String userId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(PATH_BIND, body("authCode", authCode, "userId", userId), listener, errorListener);
    }

    /** Reports a payment result that failed its sign check. */
    public void postPair(String payResult, String orderNo) {
        post(PATH_PAY_RESULT, body("result", payResult, "orderNo", orderNo), null, null);
    }
}
