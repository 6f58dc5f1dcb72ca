package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/** The device id sent with ad requests: the one the SDK info gives, else the Android id. */
public class DeviceIdProvider {
    public static String getDeviceId(Context context) {
        AdSdkInfo info = ServiceLocator.get(AdSdkInfo.class);
        String id = info == null ? null : info.getDeviceId();
        if (TextUtils.isEmpty(id) && context != null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    public static String getDeviceIdentifier(Context context) {
        return getDeviceId(context);
    }
}
