package unnamed;

/** A key and its value, carried by an SdkEvent (AppContext.postEvent). */
public class EventPayload {
    public final String key;
    public final String value;

    public EventPayload(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
