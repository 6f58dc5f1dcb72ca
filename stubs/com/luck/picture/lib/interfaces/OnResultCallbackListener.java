// Stand-in for PictureSelector 3.x (com.luck.picture.lib, not served by any registry): result of a media pick.
package com.luck.picture.lib.interfaces;

import java.util.ArrayList;

public interface OnResultCallbackListener<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}
