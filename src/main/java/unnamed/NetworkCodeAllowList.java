package unnamed;

/** The ad loader's hidden log text; like StringCipher it gives the text back as written (no decoder). */
public final class NetworkCodeAllowList {
    private NetworkCodeAllowList() {}

    public static String zeroW(String text) { return text; }
}
