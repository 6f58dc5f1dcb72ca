package unnamed;

/** The Baidu adapter's hidden-string helper: the same kind as StringCodec (decodes nothing, see StringCipher). */
public final class ALog {
    private ALog() {}

    public static String decode(String s) { return StringCodec.decode(s); }
}
