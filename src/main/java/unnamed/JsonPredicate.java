/*
 * Single-method test on a string key and its JSONObject, usable as a lambda.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonPredicate {
    boolean test(String key, JSONObject value);
}
