/*
 * Resolves a resource ID through the layout-resource listener registered on
 * PictureSelectionConfig, returning 0 when none is set; the VALUE_0 to VALUE_10 constants are the
 * plain integers 0 through 10.
 */
package unnamed;

import android.content.Context;

import com.luck.picture.lib.config.PictureSelectionConfig;

public final class PictureColorUtil {

    public final static int VALUE_0 = 0;
    public final static int VALUE_1 = 1;
    public final static int VALUE_2 = 2;
    public final static int VALUE_3 = 3;
    public final static int VALUE_4 = 4;
    public final static int VALUE_5 = 5;
    public final static int VALUE_6 = 6;
    public final static int VALUE_7 = 7;
    public final static int VALUE_8 = 8;
    public final static int VALUE_9 = 9;
    public final static int VALUE_10 = 10;

    /**
     * The result is whatever getLayoutResourceId on the injected listener returns for resId, or 0
     * with no listener.
     */
    public static int resolveColor(Context context, int resId) {
        // The static field is read on every call, so setting or clearing the listener later
        // affects the next call.
        com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener contextResourceResolver = PictureSelectionConfig.onLayoutResourceListener;
        if (contextResourceResolver != null) {
            return contextResourceResolver.getLayoutResourceId(context, resId);
        }
        return VALUE_0;
    }
}
