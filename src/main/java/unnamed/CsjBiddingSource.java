/*
 * Sends a bid request for one placement as a JSON POST on the shared Volley queue. The JSON answer
 * is turned into a CSJS2SBiddingBean.Resp for the callback, and Volley errors reach onFail with
 * the error message as text.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.yao.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CSJ server-to-server bidding: sends the SDK's bid token and the placement to the bid service of the API server and
 * answers with the bid (CSJS2SBiddingBean.Resp), or why there was none.
 */
public final class CsjBiddingSource {
    private static final CsjBiddingSource INSTANCE = new CsjBiddingSource();

    private CsjBiddingSource() {}

    public static CsjBiddingSource getInstance() { return INSTANCE; }

    /** price: the floor in cents; the callback gets a CSJS2SBiddingBean.Resp */
    public void bid(String token, String appId, String codeId, String positionId, Object slotParam, long price,
                    ResultCallback6<Object> callback) {
        JSONObject body = new JSONObject();
        try {
            // The slot object is sent as its String.valueOf text, so null becomes "null". If
            // building the body fails, onFail gets the message and nothing is sent.
            body.put("token", token).put("appId", appId).put("codeId", codeId).put("positionId", positionId)
                    .put("slot", String.valueOf(slotParam)).put("floorPrice", price);
        } catch (JSONException e) {
            callback.onFail(e.getMessage());
            return;
        }
        // Trailing slashes of the base URL are stripped first, so a base ending in "api//" yields
        // "api/ad/csj/bid".
        String url = RequestBase.baseUrl().replaceAll("/+$", "") + "/ad/csj/bid";
        CacheConfig.getRequestQueue(AdConfigManager2.getContext()).add(new JsonObjectRequest(Request.Method.POST, url, body,
                response -> callback.onSuccess(parse(response)),
                error -> callback.onFail(String.valueOf(error.getMessage()))));
    }

    private static CSJS2SBiddingBean.Resp parse(JSONObject o) {
        // Missing fields default to status -1, empty adm and desc, and price 0. The notice URL
        // arrays are optional and are copied in order.
        CSJS2SBiddingBean.Resp.Builder b = CSJS2SBiddingBean.Resp.newBuilder()
                .setStatusCode(o.optInt("statusCode", -1)).setAdm(o.optString("adm", ""))
                .setPrice(o.optDouble("price", 0)).setDesc(o.optString("desc", ""));
        JSONArray win = o.optJSONArray("winNoticeUrl"), loss = o.optJSONArray("lossNoticeUrl");
        for (int i = 0; win != null && i < win.length(); i++) b.addWinNoticeUrl(win.optString(i));
        for (int i = 0; loss != null && i < loss.length(); i++) b.addLossNoticeUrl(loss.optString(i));
        return b.build();
    }
}
