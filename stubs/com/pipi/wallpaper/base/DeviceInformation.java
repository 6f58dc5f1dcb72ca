// Stand-in for the maker's device-information helper (package not in the tree): plain values read from android.os.Build
// and the system resources. The device id is a stable UUID of this build's fingerprint, model and serial.
package com.pipi.wallpaper.base;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public final class DeviceInformation {
  private DeviceInformation() {}

  public static String getDeviceId() {
    String seed = Build.FINGERPRINT + "|" + Build.MODEL + "|" + Build.SERIAL;
    return UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString();
  }

  public static String deviceId() { return getDeviceId(); }

  public static String getDeviceInfo() {
    return getBrand() + "|" + getModel() + "|" + getOsVersion() + "|" + getDeviceId();
  }

  public static String getOsVersion() { return String.valueOf(Build.VERSION.RELEASE); }

  public static String osVersion() { return getOsVersion(); }

  public static String getBrand() { return String.valueOf(Build.BRAND); }

  public static String brand() { return getBrand(); }

  public static String getModel() { return String.valueOf(Build.MODEL); }

  public static String model() { return getModel(); }

  public static String getScreenSize() {
    DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
    return m.widthPixels + "x" + m.heightPixels;
  }

  public static String screenSize() { return getScreenSize(); }

  public static String getScreenDensity() { return String.valueOf(Resources.getSystem().getDisplayMetrics().density); }

  public static String appVersion() { return "1.0"; }

  public static String language() { return Locale.getDefault().getLanguage(); }
}
