package unnamed;

import android.util.Base64;
import java.nio.charset.StandardCharsets;

/** Base64 of UTF-8 text, both ways; keys are stored the same way. */
public final class Base64Util {
  private Base64Util() {}

  public static String encode(String text) {
    return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
  }

  public static String decode(String text) {
    return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
  }

  public static String decodeKey(String key) {
    return decode(key);
  }
}
