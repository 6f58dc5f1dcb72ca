package unnamed;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/** Fetches a JSON configuration document (the privacy-policy change notice) from its URL on the network queue. */
public class ConfigClient {
    private static final ConfigClient INSTANCE = new ConfigClient();

    public static ConfigClient getInstance() { return INSTANCE; }

    public void fetch(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        if (TextUtils.isEmpty(url)) return;
        CacheConfig.getRequestQueue(AdConfigManager2.getContext())
                .add(new JsonObjectRequest(Request.Method.GET, url, null, listener, errorListener));
    }
}
