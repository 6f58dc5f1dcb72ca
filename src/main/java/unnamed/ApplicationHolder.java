package unnamed;

import org.json.JSONObject;

/** The SDK's view of the app for its event reporting: events wait in memory until the privacy agreement is given. */
public class ApplicationHolder {
    public boolean isCachingEvents() {
        return AdConfigManager2.isPrivacyRestricted();
    }

    public void sendEvent(String name, JSONObject properties) {
        EventDispatcher.getInstance().dispatch(AdConfigManager2.getContext(), name, properties);
    }
}
