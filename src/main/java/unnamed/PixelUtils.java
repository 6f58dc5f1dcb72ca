/*
 * Scales dp by the system display density, so 10dp at density 2.5 gives 25 pixels.
 */
package unnamed;

import android.content.res.Resources;

/** dp to pixels. */
public final class PixelUtils {
    private PixelUtils() {}

    public static float dp(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
