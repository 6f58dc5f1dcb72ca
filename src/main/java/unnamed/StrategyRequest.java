/*
 * Sends JSON POST requests for strategy data through the ApiBase request builder. postJson signs a
 * URL from two encoded strings, builds a JsonRequest with the body, listeners and a retry setting
 * of 1, and executes it.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import org.json.JSONObject;

public class StrategyRequest extends ApiBase {
    private final String path = StringCodec.decode("");

    public StrategyRequest(Context context) {
        super(context);
    }

    @Override
    public String getPath() {
        long currentTimeMillis = System.currentTimeMillis();
        String decode = StringCodec.decode("");
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1747990480599L) {
            System.out.println(j + "");
        }
        return decode;
    }

    public void sendRequest(int type, String key, String ssId, String bidId, String userCount, Requests.Config<JSONObject> success, Requests.ErrorListener error) {
        long currentTimeMillis = System.currentTimeMillis();
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1747990480599L) {
            System.out.println(j + "");
        }
    }

    public void postJson(@NonNull JSONObject postBody, Requests.Config<JSONObject> success,
                         Requests.ErrorListener error) {
        long currentTimeMillis = System.currentTimeMillis();

        String url = sign(StringCodec.decode(""),
                StringCodec.decode(""));
        // builder comes from ApiBase, and the cast assumes it yields a JsonRequest; any other type
        // throws ClassCastException.
        JsonRequest req = (JsonRequest) builder()
                .url(url)
                .body(postBody)
                .success(success)
                .error(error)
                .retry(1)
                .build();
        // Results come back only through the success or error listener; postJson itself returns
        // nothing.
        req.execute();
        long j = System.currentTimeMillis() - currentTimeMillis;
        if (j > 1747990480599L) {
            System.out.println(j + "");
        }
    }
}
