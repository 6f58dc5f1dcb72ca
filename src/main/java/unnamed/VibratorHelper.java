/*
 * Static wrappers around the vibrator from PolicyUtils that return true when the call completes
 * and turn any exception into a logged error and false.
 */
package unnamed;

import androidx.annotation.RequiresPermission;

public final class VibratorHelper {
    /**
     * Tag under which ErrorLogger records failures from every method here.
     */
    private static final String TAG = "eo3";

    private VibratorHelper() {
    }

    @RequiresPermission("android.permission.VIBRATE")
    public static boolean vibrate2(final long milliseconds) {
        try {
            PolicyUtils.getVibrator().vibrate(milliseconds);
            return true;
        } catch (Exception e) {
            ErrorLogger.log(TAG, e, "vibrate");
        }
        return false;
    }

    @RequiresPermission("android.permission.VIBRATE")
    public static boolean cancel2() {
        try {
            PolicyUtils.getVibrator().cancel();
            return true;
        } catch (Exception e) {
            ErrorLogger.log(TAG, e, "cancel");
        }
        return false;
    }


    @RequiresPermission("android.permission.VIBRATE")
    public static boolean vibratePattern(final long[] pattern, final int repeat) {
        if (pattern == null) {
            return false;
        }
        try {
            PolicyUtils.getVibrator().vibrate(pattern, repeat);
            return true;
        } catch (Exception e) {
            ErrorLogger.log(TAG, e, "vibrate");
        }
        return false;
    }
}
