// Stand-in for PictureSelector 3.x (com.luck.picture.lib, not served by any registry): the selector's global hooks.
package com.luck.picture.lib.config;

import com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener;

public final class PictureSelectionConfig {
    public static OnInjectLayoutResourceListener onLayoutResourceListener;
}
