// Stand-in for the maker's reply decoder that the app imports under this package (no such androidx class is served).
// Plain, not secret: an encrypted reply is Base64 of the JSON text, as the stand-in API server writes it.
package androidx.core.text.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class EncodeUtils {
  private EncodeUtils() {}

  public static String aDe3(String text) {
    if (text == null) return null;
    return new String(Base64.getMimeDecoder().decode(text.trim()), StandardCharsets.UTF_8);
  }
}
