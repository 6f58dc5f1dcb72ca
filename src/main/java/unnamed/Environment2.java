package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.Utils;

/** Shared-storage state for MediaUriUtils. */
public final class Environment2 {
    private Environment2() {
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
