/*
 * Implements ObjectFinder by first choosing classes by canonical name and then reading an
 * instance's declared fields through reflection to find a JSONObject that holds at least one of
 * keyNames. shouldSkip skips classes with empty names and names containing an excluded substring,
 * keeps names with an allowed prefix, and skips the rest. find delegates to findJsonIn, which
 * looks only at the class's own declared fields and returns the first match or null. Every method
 * times itself and prints the elapsed milliseconds only above one fixed threshold, and traceCall
 * passes labels to Tracer.record.
 */
package unnamed;

import android.text.TextUtils;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class JsonFieldFinder implements ObjectFinder {

    private static final String[] keyNames = {
            StringCodec.decode(""),
            StringCodec.decode("")
    };

    /**
     * Field types are compared with ==, so only fields declared exactly as JSONObject match, not
     * those declared as a subclass or as Object.
     */
    private static final Class<?> jsonObjectClass = JSONObject.class;

    private static final String[] allowedPrefixes = {
            StringCodec.decode(""),
            StringCodec.decode("")
    };

    private static final String[] excludedSubstrings = {
            StringCodec.decode(""),
            StringCodec.decode(""),
            StringCodec.decode(""),
            StringCodec.decode("")
    };

    private void traceCall(String mname) {
        long st = System.currentTimeMillis();
        Tracer.record(mname);
        // Each method prints its duration only when it exceeds this fixed threshold
        st = System.currentTimeMillis() - st;
        if (st > 1747990480054L) {
            System.out.println(st + "");
        }
    }

    private JSONObject findJsonField(Field[] fields, Object instance) throws Exception {
        long start=System.currentTimeMillis();

        // A null or empty field array goes straight to returning null.
        if (fields != null && fields.length > 0) {
            for (Field f : fields) {
                if (f.getType() == jsonObjectClass) {
                    // setAccessible lets private fields be read; for a static field, f.get ignores
                    // the instance.
                    f.setAccessible(true);
                    traceCall(StringCodec.decode("") + f.getName());
                    JSONObject candidate = (JSONObject) f.get(instance);
                    // The first field whose object holds a key wins, so the result depends on the
                    // order getDeclaredFields returns.
                    if (hasKeys(candidate)) {
                        start=System.currentTimeMillis() - start;
                        if (start > 1747990480054L) {
                            System.out.println(start + "");
                        }
                        return candidate;
                    }
                }
            }
        }
        start=System.currentTimeMillis() - start;
        if (start > 1747990480054L) {
            System.out.println(start + "");
        }
        return null;
    }

    private boolean hasKeys(JSONObject obj) {
        long logStart = System.currentTimeMillis();

        boolean result = false;
        if (obj != null) {
            for (String key : keyNames) {
                // opt returns null for an absent key, so the loop stops at the first key that is
                // present; a null obj leaves the result false.
                result |= obj.opt(key) != null;
                if (result) break;
            }
        }
        logStart = System.currentTimeMillis() - logStart;
        if (logStart > 1747990480054L) {
            System.out.println(logStart + "");
        }
        return result;
    }

    @Override
    public boolean shouldSkip(Class klass) {
        long methodEntryTime = System.currentTimeMillis();

        String name = klass.getCanonicalName();
        // Anonymous and local classes have a null canonical name, and TextUtils.isEmpty treats
        // null as empty, so such classes are skipped.
        if (TextUtils.isEmpty(name)) {
            long methodExitTime = System.currentTimeMillis() - methodEntryTime;
            if (methodExitTime > 1747990480054L) {
                System.out.println(methodExitTime + "");
            }
            return true;
        }
        // Exclusions are checked before prefixes, so a name that matches both is skipped.
        for (String exclusion : excludedSubstrings) {
            if (name.contains(exclusion)) {
                long methodExitTime = System.currentTimeMillis() - methodEntryTime;
                if (methodExitTime > 1747990480054L) {
                    System.out.println(methodExitTime + "");
                }
                return true;
            }
        }
        for (String prefix : allowedPrefixes) {
            if (name.startsWith(prefix)) {
                long methodExitTime = System.currentTimeMillis() - methodEntryTime;
                if (methodExitTime > 1747990480054L) {
                    System.out.println(methodExitTime + "");
                }
                return false;
            }
        }
        long methodExitTime = System.currentTimeMillis() - methodEntryTime;
        if (methodExitTime > 1747990480054L) {
            System.out.println(methodExitTime + "");
        }
        // Names that match no allowed prefix are skipped by default.
        return true;
    }

    @Override
    public Object find(Object instance, Class klass) throws Exception {
        long methodStartTime = System.currentTimeMillis();

        JSONObject result = findJsonIn(instance, klass);

        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1747990480054L) {
            System.out.println(methodEndTime + "");
        }

        return result;
    }

    public JSONObject findJsonIn(Object instance, Class<?> klass) throws Exception {
        long methodStartTime = System.currentTimeMillis();

        // getDeclaredFields leaves out inherited fields, so a JSONObject declared in a superclass
        // is not found.
        JSONObject result = findJsonField(klass.getDeclaredFields(), instance);
        if (result != null) {
            traceCall(StringCodec.decode("") + klass.getCanonicalName() + StringCodec.decode(""));
            long methodEndTime = System.currentTimeMillis() - methodStartTime;
            if (methodEndTime > 1747990480054L) {
                System.out.println(methodEndTime + "");
            }
            return result;
        }

        long methodEndTime = System.currentTimeMillis() - methodStartTime;
        if (methodEndTime > 1747990480054L) {
            System.out.println(methodEndTime + "");
        }
        return null;
    }
}
