package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

/**
 * Keeps a generated device id under a key in two places: the primary copy in preferences, the secondary one in a
 * file of the app's storage, so one lost copy can be restored from the other.
 */
public final class DeviceIdHelper {
    private static final String PREFS = "device_ids";

    private DeviceIdHelper() {}

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static File file(Context context, String key) {
        return new File(context.getFilesDir(), ".did_" + key);
    }

    public static String getPrimaryId(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static String getSecondaryId(Context context, String key) {
        try {
            File f = file(context, key);
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).trim() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** A new random id, stored in both places. */
    public static String getFallbackId(Context context, String key) {
        String id = UUID.randomUUID().toString().replace("-", "");
        prefs(context).edit().putString(key, id).apply();
        try (FileOutputStream out = new FileOutputStream(file(context, key))) {
            out.write(id.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignored) {
        }
        return id;
    }
}
