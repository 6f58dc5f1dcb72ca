/*
 * Gets the vibrator system service from the application context that Utils.getApp() returns, and
 * casts it to Vibrator.
 */
package unnamed;

import android.content.Context;
import android.os.Vibrator;

import com.blankj.utilcode.util.Utils;

/** System services the helpers use. */
public final class PolicyUtils {

    public static Vibrator getVibrator() {
        return (Vibrator) Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
    }
}
