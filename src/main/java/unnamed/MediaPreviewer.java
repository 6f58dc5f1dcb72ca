/*
 * Declares how a previewer works with a holder of type T and a LocalMedia item: host binding, view
 * creation, a support check, media binding, pause and resume, release, and destroy.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.luck.picture.lib.entity.LocalMedia;

public interface MediaPreviewer<T> {

    void bindHost(ViewHost host);

    void unbindHost(ViewHost host);

    View createView(Context context);

    void onAttach(T holder);

    boolean isSupported(T holder);

    void onBindMedia(T holder, LocalMedia media);

    void onPause(T holder);

    void onResume(T holder);

    void release(T holder);

    void onDestroy(T holder);
}
