package com.dalritro.pipi.wallpaper;

import android.graphics.Color;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Colours written as hidden strings (StringCodec.decode("")) cannot be decoded here, so Color.parseColor gets "":
 * such a colour becomes mid grey; every readable colour parses as on a device.
 */
@Implements(Color.class)
public class ShadowHiddenColor {
  @Implementation
  protected static int parseColor(String colorString) {
    if (colorString != null && colorString.startsWith("#") && (colorString.length() == 7 || colorString.length() == 9)) {
      long color = Long.parseLong(colorString.substring(1), 16);
      return (int) (colorString.length() == 7 ? color | 0xFF000000L : color);
    }
    return 0xFF888888;
  }
}
