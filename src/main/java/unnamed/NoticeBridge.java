package unnamed;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/** Passes the SDK's key-value notices (SdkEvent, AppContext.postEvent) on to the stats as events named by their key. */
public class NoticeBridge {
    public void init() {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onSdkEvent(SdkEvent event) {
        if (event.payload == null || event.payload.key == null) return;
        JSONObject properties = new JSONObject();
        try {
            properties.put("value", event.payload.value);
        } catch (Exception ignored) {
        }
        StatReporter2.getInstance(AppContext.getApplication()).dispatchEvent(event.payload.key, properties);
    }
}
