package unnamed;

/** Hidden-string helper, the same kind as {@link StringCodec}: the text comes back as it was given. */
public final class TextCodec {

  public static String decode(String source) {
    return StringCodec.decode(source);
  }

  public static String decrypt(String source) {
    return StringCodec.decode(source);
  }
}
