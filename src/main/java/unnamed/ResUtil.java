package unnamed;

/** The CSJ splash adapter's hidden-string helper: the same kind as StringCodec (decodes nothing, see StringCipher). */
public final class ResUtil {
    private ResUtil() {}

    public static String decode(String s) { return StringCodec.decode(s); }
}
