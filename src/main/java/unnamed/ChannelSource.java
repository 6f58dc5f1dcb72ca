/*
 * Reads a manifest meta-data value as text, and readChannel asks for the "channel" key.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Reads the install channel from the app's manifest meta-data (ChannelReader falls back to the APK's channel files). */
public final class ChannelSource {
    private ChannelSource() {}

    public static String readMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // A missing package, absent meta-data or a missing key all give null. Non-string
            // values, such as numbers, come back as their String.valueOf text.
            Object value = meta == null ? null : meta.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }

    public static String readChannel(Context context) {
        return readMetaValue(context, "channel");
    }
}
