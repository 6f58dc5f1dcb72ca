package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

/** Shared-storage state for MediaUriUtils. */
public final class Environment2 {
    private static final Environment2 INSTANCE = new Environment2();

    private Environment2() {
    }

    public static Environment2 getInstance() {
        return INSTANCE;
    }

    /** a named folder in the app's cache folder (CacheManager) */
    public String getCachePath(String name) {
        return new java.io.File(Utils.getApp().getCacheDir(), name).getAbsolutePath();
    }

    public static boolean isStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Writing to shared storage needs the permission only before scoped storage (API 29). */
    public static boolean isPermissionGranted() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || ContextCompat.checkSelfPermission(Utils.getApp(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
