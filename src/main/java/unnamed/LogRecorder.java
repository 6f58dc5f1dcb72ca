/*
 * Keeps the last 200 log lines and a map of shared string values, both guarded by the instance
 * lock. Each write stores the line and forwards it to AppLogger; dump joins the lines, and
 * snapshot copies the map.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/** The last lines the ad loaders logged (passed on to AppLogger) and the key/values they share (store, snapshot). */
public class LogRecorder {
    private static final int MAX_LINES = 200;
    private final ArrayDeque<String> lines = new ArrayDeque<>();
    private final Map<String, String> values = new HashMap<>();

    public synchronized void write(String text, int level) {
        // When the buffer is full the oldest line is dropped first, so the 201st write removes the
        // first.
        if (lines.size() >= MAX_LINES) lines.pollFirst();
        lines.addLast(text);
        // Levels above 2 warn; the other overloads pass 3 or 2, so only writes marked important
        // warn.
        if (level > 2) AppLogger.warn(null, text); else AppLogger.debug(null, text);
    }

    public void write(String text, boolean important) { write(text, important ? 3 : 2); }

    public void logMessage(String text) { write(text, 2); }

    public void logWithTag(String tag, String text) { write(tag + " " + text, 2); }

    public synchronized String dump() { return String.join("\n", lines); }
    public synchronized void store(JSONObject json) {
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            // Values are stored as strings, and a repeated key replaces the earlier value.
            values.put(key, json.optString(key));
        }
    }

    public synchronized Map<String, String> snapshot() { return new HashMap<>(values); }

    public synchronized boolean isActive() { return !values.isEmpty(); }
}
