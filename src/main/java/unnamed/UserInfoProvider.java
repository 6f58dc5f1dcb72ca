package unnamed;

import com.android.volley.Response;
import com.yao.guang.base.beans.UserInfo;

/** The SDK's user service under the name its reporters look it up by (the record CacheTimestamp keeps). */
public class UserInfoProvider extends CacheTimestamp {
    private volatile LoginCallback loginCallback;

    /** who is also told each fetched user record (a sign-in ending), or why there is none */
    public void setLoginCallback(LoginCallback callback) { loginCallback = callback; }

    @Override
    public void fetch(Response.Listener<UserInfo> listener, Response.ErrorListener errorListener) {
        super.fetch(info -> {
            LoginCallback callback = loginCallback;
            if (callback != null) callback.onSuccess(info);
            listener.onResponse(info);
        }, error -> {
            LoginCallback callback = loginCallback;
            if (callback != null) callback.onFail(error.getMessage());
            if (errorListener != null) errorListener.onErrorResponse(error);
        });
    }
}
