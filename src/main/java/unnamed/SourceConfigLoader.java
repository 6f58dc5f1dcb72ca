/*
 * Supplies an ApiBase subclass with its source name and tag, each produced by StringCodec.decode,
 * and sends one JSON request built around a caller-supplied key. The tag depends on the mode
 * reported by AdConfigManager2. Sending goes through the builder that ApiBase's newRequest
 * returns, and the caller's listeners are handed on to it.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public class SourceConfigLoader extends ApiBase {
    public SourceConfigLoader(Context context) {
        super(context);
    }

    @Override
    public String getSourceName() {
        long origin = System.currentTimeMillis();
        String ret = StringCodec.decode("");
        long endTime = System.currentTimeMillis();
        if (endTime - origin > 1747990480085L) {
            System.out.println((endTime - origin) + "");
        }

        return ret;
    }

    @Override
    public String getSourceTag() {
        long origin = System.currentTimeMillis();
        // Mode 0 from AdConfigManager2 selects the first decoded value, and any other mode selects
        // the second.
        if (AdConfigManager2.getMode() == 0) {
            String ret = StringCodec.decode("");
            long endTime = System.currentTimeMillis();
            if (endTime - origin > 1747990480085L) {
                System.out.println((endTime - origin) + "");
            }

            return ret;
        } else {
            String ret = StringCodec.decode("");
            long endTime = System.currentTimeMillis();
            if (endTime - origin > 1747990480085L) {
                System.out.println((endTime - origin) + "");
            }

            return ret;
        }
    }

    /**
     * Builds the URL through buildUrl and a body holding key under a single field, then sends it
     * as method 1 with the caller's listeners. An exception thrown while the body or request is
     * built or started is printed and swallowed, and this method calls neither listener for it.
     */
    public void postData(String key, Requests.Config<JSONObject> listener, Requests.ErrorListener errorListener) {
        long origin = System.currentTimeMillis();
        String url = buildUrl(StringCodec.decode(""));
        try {
            JSONObject request = new JSONObject();
            request.put(StringCodec.decode(""), key);
            newRequest().setUrl(url).
                    setBody(request).
                    setListener(listener).
                    setErrorListener(errorListener).setMethod(1).build().execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - origin > 1747990480085L) {
            System.out.println((endTime - origin) + "");
        }

    }
}
