package com.dalritro.pipi.wallpaper;

import android.app.IWallpaperManager;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's wallpaper service. Robolectric's own WallpaperManager shadow cannot load with this android-all (it names
 * android.app.wallpaper.WallpaperDescription, which the jar lacks), so this one takes its place: it keeps the picture
 * set for each of the system and lock screens, as the device's wallpaper service does.
 */
@Implements(WallpaperManager.class)
public class ShadowWallpaperHost {
  private static WallpaperManager instance;
  private final Map<Integer, Bitmap> pictures = new HashMap<>();

  @Implementation
  protected static WallpaperManager getInstance(Context context) {
    if (instance == null) {
      instance = ReflectionHelpers.callConstructor(WallpaperManager.class,
          ClassParameter.from(IWallpaperManager.class, null),
          ClassParameter.from(Context.class, context.getApplicationContext()),
          ClassParameter.from(Handler.class, new Handler(Looper.getMainLooper())));
    }
    return instance;
  }

  /** No live wallpaper of this app runs yet. */
  @Implementation
  protected WallpaperInfo getWallpaperInfo() {
    return null;
  }

  @Implementation
  protected WallpaperInfo getWallpaperInfo(int which, int userId) {
    return null;
  }

  @Implementation
  protected void suggestDesiredDimensions(int minimumWidth, int minimumHeight) {}

  @Implementation
  protected int setStream(InputStream stream, Rect visibleCropHint, boolean allowBackup, int which) {
    Bitmap picture = BitmapFactory.decodeStream(stream);
    if ((which & WallpaperManager.FLAG_SYSTEM) != 0) pictures.put(WallpaperManager.FLAG_SYSTEM, picture);
    if ((which & WallpaperManager.FLAG_LOCK) != 0) pictures.put(WallpaperManager.FLAG_LOCK, picture);
    return 1;
  }

  @Implementation
  protected void setStream(InputStream stream) {
    setStream(stream, null, true, WallpaperManager.FLAG_SYSTEM | WallpaperManager.FLAG_LOCK);
  }

  @Resetter
  public static void reset() {
    instance = null;
  }

  /** The picture set for the given screen (FLAG_SYSTEM or FLAG_LOCK), or null. */
  public static Bitmap picture(int which) {
    return instance == null ? null : ((ShadowWallpaperHost) Shadow.extract(instance)).pictures.get(which);
  }
}
