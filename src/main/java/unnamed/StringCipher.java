package unnamed;

/**
 * The cipher behind {@link StringCodec}. It hides nothing here: every text comes back exactly as it was given,
 * so the hidden strings of the sources stay as they are written.
 */
public final class StringCipher {

  public String encrypt(String source, String key) {
    return source;
  }

  public String decrypt(String source, String key) {
    return source;
  }

  public boolean isEncrypted(String source, String key) {
    return false;
  }

  public static String decode(String source) {
    return source;
  }
}
