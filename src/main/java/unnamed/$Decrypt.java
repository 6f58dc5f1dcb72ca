package unnamed;

/** The GDT reward adapter's hidden-string helper: the same kind as StringCodec (decodes nothing, see StringCipher). */
public final class $Decrypt {
    private $Decrypt() {}

    public static String decrypt(String s) { return StringCodec.decode(s); }
}
