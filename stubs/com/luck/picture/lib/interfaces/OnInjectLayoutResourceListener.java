// Stand-in for PictureSelector 3.x (com.luck.picture.lib, not served by any registry): lets the app supply resource ids.
package com.luck.picture.lib.interfaces;

import android.content.Context;

public interface OnInjectLayoutResourceListener {
    int getLayoutResourceId(Context context, int resourceSource);
}
