/*
 * Callback that receives a changed point as x and y coordinates, or a changed RectF.
 */
package unnamed;

import android.graphics.RectF;

public interface AdGestureListener {
    void onPointChanged(float x, float y);

    void onRectChanged(RectF rect);
}
