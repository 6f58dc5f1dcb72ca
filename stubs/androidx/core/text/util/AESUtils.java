// Stand-in for the maker's request encoder that the app imports under this package (no such androidx class is served).
// Plain, not secret: encrypt = Base64 of the UTF-8 text (the stand-in API server decodes it); sign = MD5 hex of time + key.
package androidx.core.text.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

public final class AESUtils {
  private AESUtils() {}

  public static String encrypt(String text) {
    return text == null ? "" : Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
  }

  public static String generateSign(Object timestamp, String key) {
    try {
      byte[] d = MessageDigest.getInstance("MD5").digest((timestamp + key).getBytes(StandardCharsets.UTF_8));
      StringBuilder sb = new StringBuilder();
      for (byte b : d) sb.append(String.format("%02x", b));
      return sb.toString();
    } catch (Exception e) {
      return "";
    }
  }
}
