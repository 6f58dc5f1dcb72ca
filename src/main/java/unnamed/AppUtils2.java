package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RomUtils;

/** Device checks of the ad config sync. */
public class AppUtils2 {
    /** the ROM whose midnight sync window is skipped */
    public static boolean isSpecificManufacturer() {
        return RomUtils.isVivo();
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils.isConnected();
    }
}
