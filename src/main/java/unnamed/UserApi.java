package unnamed;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONObject;

import java.util.Map;

/** The account API of UserManager2: sign-in (the device's user record), the user record, WeChat binding and plain posts. */
public class UserApi extends ApiBase {
    private static final String PATH_USER = "sendUserInfoRequest";
    private static final String PATH_WEIXIN_BIND = "weixinBind";

    public UserApi(Context context) {
        super(context);
    }

    public void requestLogin(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(PATH_USER, new JSONObject(), listener, errorListener);
    }

    public void requestUserInfo(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(PATH_USER, new JSONObject(), listener, errorListener);
    }

    /** Binds a WeChat account (or page record) given by its four values to this user. */
    public void requestWeixinBind(String a, String b, String c, String d,
                                  Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("openId", a).put("unionId", b).put("nickName", c).put("headImgUrl", d);
        } catch (Exception ignored) {
        }
        post(PATH_WEIXIN_BIND, body, listener, errorListener);
    }

    /** Posts {@code params} (UserManager2.postUserRequest puts the path among them) to the user endpoint. */
    public void postRequest(Map<String, String> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        post(PATH_USER, new JSONObject(params), listener, errorListener);
    }
}
