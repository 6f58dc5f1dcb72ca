package unnamed;

/** Hidden-string helper, the same kind as {@link StringCodec}: the text comes back as it was given. */
public final class TextEncoder {

  public static String prepare(String source) {
    return StringCodec.encode(source);
  }

  public static String encode(String source) {
    return StringCodec.encode(source);
  }
}
