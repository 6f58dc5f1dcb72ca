/*
 * Deprecated single-method contract that receives a chosen LocalMedia and answers through a
 * Callback2 result.
 */
package unnamed;

import android.content.Context;

import com.luck.picture.lib.entity.LocalMedia;

@Deprecated
public interface PictureSelectListener {
    void onPictureSelected(Context context, boolean needOriginImage, int currentLength, LocalMedia source, Callback2<LocalMedia> result);
}
