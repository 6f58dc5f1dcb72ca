package unnamed;

/** Hidden-string helper, the same kind as {@link StringCodec}: the text comes back as it was given. */
public final class StringDecoder {

  public static String decode(String source) {
    return StringCodec.decode(source);
  }

  public static String getString(String source) {
    return StringCodec.decode(source);
  }

  public static String stringToNavi(String source) {
    return StringCodec.decode(source);
  }
}
