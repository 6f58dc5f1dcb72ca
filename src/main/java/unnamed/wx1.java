package unnamed;

/** Hidden-string helper, the same kind as {@link StringCodec}: the text comes back as it was given. */
public final class wx1 {

  public static String 崈嬫嬫嬫橣(String source) {
    return StringCodec.decode(source);
  }
}
