/*
 * Decides whether a JSON result of a given type should be filtered out, and returns true to
 * filter. Three type names are each checked against their own condition, and any other type is
 * filtered when it is in the SDK name list. When no rule matches, the decision is passed to an
 * optional next predicate in the chain.
 */
package unnamed;

import java.util.List;

import org.json.JSONObject;

public class ResultFilter implements JsonPredicate {
    /**
     * Next predicate in the chain. When it is null, unmatched results are kept.
     */
    private final JsonPredicate next;
    
    public ResultFilter(JsonPredicate next) {
        this.next = next;
    }
    
    @Override
    public boolean test(String type, JSONObject json) {
        long start_time = System.currentTimeMillis();
        // Looks up the SDK name list on every call. A null or empty list never triggers the SDK
        // rule.
        List<String> sdkNames = ServiceLocator.get(AdSdkInfo.class).getSdkNames();
        // True when the numeric field is 0 or absent and the boolean flag is false or absent,
        // because optInt and optBoolean fall back to 0 and false.
        boolean isMissingData = json.optInt(StringDecoder.decode("")) == 0 && !json.optBoolean(StringDecoder.decode(""));
        boolean unsupportedSdk = sdkNames != null && sdkNames.size() > 0 && sdkNames.contains(type);
        // Counts as a failure only for types in the SDK list whose status field is not 200. A
        // missing field reads as 0.
        boolean isHttp = unsupportedSdk && json.optInt(StringDecoder.decode("")) != 200;
        boolean isSdkFilteredType = StringDecoder.decode("").equals(type);
        boolean isDataFilteredType = StringDecoder.decode("").equals(type);
        boolean isStatusFilteredType = StringDecoder.decode("").equals(type);
        // Each of the three named types is filtered only by its own condition. When that condition
        // fails, the type still falls through to the next predicate.
        if (isSdkFilteredType || isDataFilteredType || isStatusFilteredType) {
            boolean shouldFilter = (isDataFilteredType && isMissingData) || (isStatusFilteredType && isHttp) || (isSdkFilteredType && unsupportedSdk);
            if (shouldFilter) {
                long elapsed = System.currentTimeMillis() - start_time;
                if (elapsed > 1747990480598L) System.out.println(elapsed + "");
                return true;
            }
        } else if (unsupportedSdk) {
            long elapsed = System.currentTimeMillis() - start_time;
            if (elapsed > 1747990480598L) System.out.println(elapsed + "");
            return true;
        }
        boolean result;
        // Returns true only if a next predicate exists and it also filters the result.
        if (next != null && next.test(type, json)) {
            result = true;
            long elapsed = System.currentTimeMillis() - start_time;
            if (elapsed > 1747990480598L) System.out.println(elapsed + "");
            return result;
        }
        result = false;
        long elapsed = System.currentTimeMillis() - start_time;
        if (elapsed > 1747990480598L) System.out.println(elapsed + "");
        return result;
    }
}
