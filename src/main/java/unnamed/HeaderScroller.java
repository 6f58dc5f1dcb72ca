/*
 * Animates a header view's translationY over 300 ms to 0 or to a target offset. Each frame it
 * tells the coordinator layout, so views that depend on the header follow. A new move cancels the
 * one running. The listener hears onFlingEnd, then onCollapsed or onExpanded, only when an
 * animation finishes without being cancelled.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/** Moves a pinned header (its translationY) to fully open (0) or folded (topOffset), on a fling or on request. */
public class HeaderScroller {

    /** Hears where the header ended up and the flings that move it. */
    public interface OffsetListener {
        default void onExpanded() {}

        default void onCollapsed() {}

        default void onFlingStart(View target, View view, float velocityX, float velocityY) {}

        default void onFlingEnd() {}
    }

    private final CoordinatorLayout parent;
    private final View child;
    private View target;
    private OffsetListener listener;
    private ValueAnimator runningAnimator;

    public HeaderScroller(CoordinatorLayout parent, View child) {
        this.parent = parent;
        this.child = child;
    }

    public void setOffsetListener(OffsetListener listener) {
        this.listener = listener;
    }

    public void setTarget(View target) {
        this.target = target;
    }

    /** A fling: upward (positive velocity) folds the header by the remaining distance, downward opens it. */
    public void fling(int distanceToTop, float velocityX, float velocityY) {
        if (listener != null) listener.onFlingStart(target, child, velocityX, velocityY);
        // For example, velocityY 800 with translationY -20 and distanceToTop -80 ends at -100 and
        // counts as collapsing. A velocityY of 0 or less always ends at 0.
        float end = velocityY > 0 ? child.getTranslationY() + distanceToTop : 0f;
        animateTo(end, velocityY > 0);
    }

    public void expand() {
        animateTo(0f, false);
    }

    public void collapse(int topOffset) {
        animateTo(topOffset, true);
    }

    private void animateTo(float end, boolean collapsing) {
        // A cancelled ValueAnimator still calls onAnimationEnd after onAnimationCancel. The flag
        // below keeps the replaced animation from reporting an end the header never reached.
        if (runningAnimator != null) runningAnimator.cancel();
        ValueAnimator animator = ValueAnimator.ofFloat(child.getTranslationY(), end);
        runningAnimator = animator;
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            child.setTranslationY((float) a.getAnimatedValue());
            // Lets the behaviors of views that depend on the header move with it each frame.
            if (parent != null) parent.dispatchDependentViewsChanged(child);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Each animation has its own flag, so cancelling one does not silence the next.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled || listener == null) return;
                listener.onFlingEnd();
                if (collapsing) listener.onCollapsed(); else listener.onExpanded();
            }
        });
        animator.start();
    }
}
