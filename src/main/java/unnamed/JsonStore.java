/*
 * Keyed JSONObject storage, with put, clear and flush behavior left to implementations.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonStore {
    void flush();

    void put(String key, JSONObject value);

    void clear();
}
