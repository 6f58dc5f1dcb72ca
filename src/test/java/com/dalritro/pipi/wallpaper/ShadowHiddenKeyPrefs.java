package com.dalritro.pipi.wallpaper;

import android.content.SharedPreferences;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Settings keys written as hidden strings (StringCodec.decode("")) all come out as "" here, so values the app keeps
 * under different keys on a device meet under one. A value of another type under a key reads as absent (the default),
 * as the distinct key would on a device, instead of failing the cast; every other read is the framework's own.
 */
@Implements(className = "android.app.SharedPreferencesImpl", isInAndroidSdk = false)
public class ShadowHiddenKeyPrefs {
  @RealObject private SharedPreferences real;

  private <T> T read(String key, Class<T> type, T defValue) {
    Object value = real.getAll().get(key);
    return type.isInstance(value) ? type.cast(value) : defValue;
  }

  @Implementation
  protected String getString(String key, String defValue) { return read(key, String.class, defValue); }

  @Implementation
  @SuppressWarnings("unchecked")
  protected Set<String> getStringSet(String key, Set<String> defValues) { return read(key, Set.class, defValues); }

  @Implementation
  protected int getInt(String key, int defValue) { return read(key, Integer.class, defValue); }

  @Implementation
  protected long getLong(String key, long defValue) { return read(key, Long.class, defValue); }

  @Implementation
  protected float getFloat(String key, float defValue) { return read(key, Float.class, defValue); }

  @Implementation
  protected boolean getBoolean(String key, boolean defValue) { return read(key, Boolean.class, defValue); }
}
