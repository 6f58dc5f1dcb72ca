package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Registers the device with the SDK server (first = the start-up registration, else a refresh); the answer is a DetailConfig. */
public class BatchUploader extends ApiBase {
    public BatchUploader(Context context) {
        super(context);
    }

    public void uploadBatch(boolean first, Requests.Config<JSONObject> listener, Requests.ErrorListener errorListener) {
        JSONObject body = new JSONObject();
        try {
            body.put("first", first).put("device", DeviceInfo2.buildDeviceJson(context));
        } catch (Exception ignored) {
        }
        newRequestBuilder().url(buildUrl("sdkDeviceRegister")).setParams(body)
                .successListener(listener::onSuccess)
                .errorListener(errorListener::onError)
                .build().execute();
    }
}
