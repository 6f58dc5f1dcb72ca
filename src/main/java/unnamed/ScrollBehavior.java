package unnamed;

import android.view.View;

/** The topic page's view of a header fling: start, end and the fling itself. */
public final class ScrollBehavior {
    private ScrollBehavior() {
    }

    public interface ReportMode extends HeaderScroller.OffsetListener {
        void onScrollStart();

        void onScrollCancel();

        void onScrollEnd();

        void onNestedFling(View target, View yConsumed, float dx, float dy);

        @Override
        default void onFlingStart(View target, View view, float velocityX, float velocityY) {
            onScrollStart();
            onNestedFling(target, view, velocityX, velocityY);
        }

        @Override
        default void onFlingEnd() {
            onScrollEnd();
        }
    }
}
