package unnamed;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.yao.guang.base.beans.UserInfo;

import org.json.JSONObject;

/**
 * The SDK's user service (found through ServiceLocator): the signed-in user's record and the server timestamp that
 * came with it, kept in preferences; requestUserInfo/fetch ask the API server (sendUserInfoRequest) for the record.
 */
public class CacheTimestamp {
    private static final String KEY_USER = "user_info";
    private static final String KEY_TIME = "timestamp";
    private final SPUtils prefs = SPUtils.getInstance("user_service");
    private volatile UserInfo userInfo;

    public CacheTimestamp() {
        String json = prefs.getString(KEY_USER, null);
        if (!TextUtils.isEmpty(json)) userInfo = GsonUtils.fromJson(json, UserInfo.class);
    }

    public UserInfo getUserInfo() { return userInfo; }

    public boolean isLoggedIn() { return userInfo != null && !TextUtils.isEmpty(userInfo.getUserId()); }

    public synchronized void saveUserId(String userId) {
        UserInfo info = userInfo != null ? userInfo : new UserInfo();
        info.setUserId(userId);
        store(info);
    }

    /** When the stored user data was last confirmed by the server (ms); 0 before that. */
    public long getTimestamp() { return prefs.getLong(KEY_TIME, 0L); }

    public void save(long timestamp) { prefs.put(KEY_TIME, timestamp); }

    private synchronized void store(UserInfo info) {
        userInfo = info;
        prefs.put(KEY_USER, GsonUtils.toJson(info));
    }

    /** Asks the server for the user record of this device; the payload goes to {@code listener}. */
    public void requestUserInfo(String deviceId, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject params = new JSONObject();
        try {
            params.put("deviceId", deviceId);
        } catch (Exception ignored) {
        }
        new JsonRequestSender2().post("sendUserInfoRequest", params, new NetRequest.NetRequestListener() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject payload = response == null ? null : response.optJSONObject(StringCodec.decode(""));
                listener.onResponse(payload != null ? payload : new JSONObject());
            }

            @Override
            public void onFailure2(JSONObject response) {
                onFailure(response);
            }

            @Override
            public void onFailure(JSONObject response) {
                if (errorListener != null) errorListener.onErrorResponse(new VolleyError(String.valueOf(response)));
            }
        });
    }

    /** Fetches the user record, stores it with the time of the answer and hands it over. */
    public void fetch(Response.Listener<UserInfo> listener, Response.ErrorListener errorListener) {
        requestUserInfo(userInfo == null ? null : userInfo.getDeviceId(), payload -> {
            JSONObject json = payload.optJSONObject("userInfo");
            UserInfo info = GsonUtils.fromJson(String.valueOf(json != null ? json : payload), UserInfo.class);
            if (userInfo != null && TextUtils.isEmpty(info.getUserId())) info.setUserId(userInfo.getUserId());
            store(info);
            save(System.currentTimeMillis());
            listener.onResponse(info);
        }, errorListener);
    }
}
