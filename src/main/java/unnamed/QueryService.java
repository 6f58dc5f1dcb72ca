package unnamed;

import android.content.Context;

import org.json.JSONObject;

/**
 * Asks the API server for an order's state (postCheckOrder): orderStatus 1 is paid, anything else is reported as
 * unpaid (FunctionInnerBuy.UNPAID).
 */
public class QueryService {
    public void queryOrder(Context context, String orderNo, QueryCallback callback) {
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
