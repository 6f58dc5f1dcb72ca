package com.dalritro.pipi.wallpaper;

import android.content.ContentResolver;
import android.provider.Settings;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

/**
 * The accessibility switch on: its setting name is hidden ("") like the enabled-services list's, so the one value
 * under "" cannot be both the switch's 1 and the list; an integer setting reads as 1, the list as written.
 */
@Implements(Settings.Secure.class)
public class ShadowAccessibilityOn extends ShadowSettings.ShadowSecure {
  @Implementation
  protected static int getIntForUser(ContentResolver cr, String name, int userHandle) {
    return 1;
  }
}
