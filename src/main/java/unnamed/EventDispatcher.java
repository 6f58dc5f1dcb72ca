package unnamed;

import android.content.Context;

import org.json.JSONObject;

/** Hands the SDK's own events to the app's analytics (EventTracker, which passes them to the stats code). */
public final class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private EventDispatcher() {}

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(Context context, String name, JSONObject properties) {
        EventTracker.send(name, properties == null ? new JSONObject() : properties);
    }

    public void sendEvent(Context context, String name, JSONObject properties) {
        dispatch(context, name, properties);
    }
}
