package unnamed;

import android.content.Context;

import com.yao.guang.base.beans.UserInfo;

import org.json.JSONObject;

/**
 * Asks the API server for an order's state (postCheckOrder): orderStatus 1 is paid, anything else is reported as
 * unpaid (FunctionInnerBuy.UNPAID).
 */
public class QueryService {
    private volatile LoginCallBack accountListener;

    /** the app's account listener: also told each user record a query finds */
    public void setAccountListener(LoginCallBack listener) { accountListener = listener; }

    /** asks the server for the signed-in user's record (type 1: the sign-in state); the callback gets it, or null */
    public void query(Context context, int type, LoginCallBack callback) {
        ServiceLocator.get(UserInfoProvider.class).fetch(info -> answer(callback, info), error -> answer(callback, null));
    }

    private void answer(LoginCallBack callback, UserInfo info) {
        if (callback != null) callback.onUserInfo(info);
        LoginCallBack listener = accountListener;
        if (listener != null && listener != callback) listener.onUserInfo(info);
    }

    public void queryOrder(Context context, String orderNo, ResultCallback2 callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("orderId", orderNo);
        } catch (Exception ignored) {
        }
        new JsonRequestSender2().postCheckOrder(params, new NetRequest.NetRequestListener() {
            @Override
            public void onSuccess(JSONObject response) {
                JSONObject state = response == null ? null : response.optJSONObject(StringCodec.decode(""));
                if (state != null && state.optInt("orderStatus") == 1) callback.onSuccess();
                else callback.onError(com.yao.guang.base.services.function.FunctionInnerBuy.UNPAID, "unpaid");
            }

            @Override
            public void onFailure2(JSONObject response) {
                onFailure(response);
            }

            @Override
            public void onFailure(JSONObject response) {
                callback.onError(response == null ? -1 : response.optInt("code", -1), response == null ? null : response.optString("msg"));
            }
        });
    }
}
