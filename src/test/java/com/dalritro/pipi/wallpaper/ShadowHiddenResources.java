package com.dalritro.pipi.wallpaper;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Resource names written as hidden strings (StringCodec.decode("")) look up as id 0 here, where a device finds the
 * resource: an integer read through that id is 0 (absent) instead of failing; every other read is the framework's own.
 */
@Implements(Resources.class)
public class ShadowHiddenResources extends ShadowResources {
  @RealObject private Resources real;

  @Implementation
  protected int getInteger(int id) {
    return id == 0 ? 0 : reflector(IntegerReader.class, real).getInteger(id);
  }

  @ForType(Resources.class)
  interface IntegerReader {
    @Direct
    int getInteger(int id);
  }
}
