package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/** Takes an ad's view out of the layout it was in, before it is put into a container. */
public final class ViewHelper {
    private ViewHelper() {}

    public static void detachView(View view) {
        ViewParent parent = view == null ? null : view.getParent();
        if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(view);
    }

    public static void prepare(View view) { detachView(view); }

    /** puts the view into the container (if not there yet); onDetached runs once the view leaves the window */
    public static void attachView(ViewGroup container, View view, Runnable onDetached) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override public void onViewAttachedToWindow(View v) {}

            @Override public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onDetached.run();
            }
        });
        if (view.getParent() != container) {
            detachView(view);
            container.addView(view);
        }
    }
}
