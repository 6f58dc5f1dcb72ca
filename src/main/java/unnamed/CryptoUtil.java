package unnamed;

/** Hashes identifiers (device ids, generated ids) into fixed-length hex strings. */
public final class CryptoUtil {
    private CryptoUtil() {}

    /** MD5 hex of the text; "" for null. */
    public static String hash(String text) {
        return text == null ? "" : Md5Util.encodeMd5(text);
    }
}
