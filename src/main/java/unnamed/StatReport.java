package unnamed;

import org.json.JSONObject;

/** A stats report handed to a {@link StatListener}: the event name and its properties. */
public class StatReport {
    public final String event;
    public final JSONObject properties;

    public StatReport(String event, JSONObject properties) {
        this.event = event;
        this.properties = properties;
    }
}
