/*
 * Null text and zero-length text both count as empty.
 */
package unnamed;

/** Null-safe string checks. */
public final class StringUtil2 {
    private StringUtil2() {}

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
