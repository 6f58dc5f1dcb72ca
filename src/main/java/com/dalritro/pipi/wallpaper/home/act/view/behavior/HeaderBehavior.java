/*
 * Moves a header view inside a CoordinatorLayout by changing its translationY between 0 (expanded)
 * and topOffset (collapsed, expected to be zero or negative). Upward nested pre-scrolls pull the
 * header up and consume the scroll. Downward scroll left over by the scrolling child lets the
 * header back down, no further than 0. A fast upward fling from a NestedLinearLayout hands the
 * remaining distance to a HeaderScroller animation. Offset changes go to HeaderCallback, and the
 * scroller's expand, collapse and fling events also go to offsetListener. layoutChild must run
 * before isHeaderAtTop, expand or collapse, because it stores the parent and view those methods
 * read.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.dalritro.pipi.wallpaper.home.act.view.behavior.base.ViewOffsetBehavior;
import com.dalritro.pipi.wallpaper.home.act.view.behavior.widget.NestedLinearLayout;

import java.lang.ref.WeakReference;

import unnamed.AppConfig;
import unnamed.HeaderScroller;
import unnamed.StringCodec;

public class HeaderBehavior extends ViewOffsetBehavior {

    private static final String logTag = StringCodec.decode("");
    public static final int DURATION_SHORT = 300;
    public static final int DURATION_LONG = 600;

    /**
     * Whether the header was at topOffset when the last nested scroll stopped, used to report a
     * collapse only once.
     */
    private boolean wasAtTop;
    /**
     * True when the last touch delta was upward, meaning the finger moved up since ACTION_DOWN.
     */
    private boolean dragging;
    /**
     * When false, onNestedScroll leaves a header that is already at the top where it is.
     */
    private boolean enabled = true;
    /**
     * Set while the HeaderScroller fling runs, so that new nested scrolls are refused and leftover
     * scroll is ignored.
     */
    private boolean animating;

    /**
     * Last offset sent to the listener, so repeated equal offsets are dropped.
     */
    private int lastOffset;
    private int topOffset;
    /**
     * Raw-Y distance from the last ACTION_DOWN, negative for an upward move, kept until the next
     * move event.
     */
    private int deltaY;
    private int touchSlop;
    private int minFlingVelocity;
    private long downTime;

    private HeaderCallback listener;

    private HeaderScroller scroller;
    public HeaderScroller.OffsetListener offsetListener;

    private WeakReference<CoordinatorLayout> parentRef;
    private WeakReference<View> viewRef;

    private Context context;

    /**
     * Takes its context from AppConfig when the behavior is created without layout attributes.
     */
    public HeaderBehavior() {
        super();
        this.context = AppConfig.getContext();
        initViewConfiguration();
    }

    public HeaderBehavior(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        initViewConfiguration();
    }

    private int getTopOffset() {
        return topOffset;
    }

    private boolean isNestedLinearLayout(@NonNull View target) {
        return target instanceof NestedLinearLayout;
    }

    public void setOffsetListener(HeaderScroller.OffsetListener offsetListener) {
        this.offsetListener = offsetListener;
    }

    private void initViewConfiguration() {

        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();

    }

    /**
     * Checks that moving by distance keeps the header inside [topOffset, 0]. For example, with
     * topOffset -200 and translationY -150, dy 30 gives -180 and is allowed, but dy 60 gives -210
     * and is refused.
     */
    private boolean canOffset(View view, float distance) {

        int offset = (int) (view.getTranslationY() - distance);

        return offset >= getTopOffset() && offset <= 0;

    }

    /**
     * Keeps weak references to the parent and header so the public methods can reach them without
     * holding the views alive.
     */
    @Override
    public void layoutChild(CoordinatorLayout coordinatorLayout, View child, int layoutDirection) {

        super.layoutChild(coordinatorLayout, child, layoutDirection);

        parentRef = new WeakReference<>(coordinatorLayout);
        viewRef = new WeakReference<>(child);

    }

    /**
     * Only records gesture timing and direction for the nested callbacks. Apart from very short
     * ACTION_UP gestures, the decision to intercept is left to the superclass.
     */
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, View child, MotionEvent ev) {

        boolean atTop = isHeaderAtTop();

        debugLog(logTag, StringCodec.decode("") + atTop);

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downTime = SystemClock.currentThreadTimeMillis();
                downY = ev.getRawY();
                debugLog(logTag, StringCodec.decode(""));

                break;
            case MotionEvent.ACTION_MOVE:
                deltaY = (int) (ev.getRawY() - downY);
                debugLog(logTag, StringCodec.decode(""));
                break;

            case MotionEvent.ACTION_UP:

                long ms;
                debugLog(logTag, StringCodec.decode(""));
                ms = SystemClock.currentThreadTimeMillis() - downTime;
                debugLog(logTag, StringCodec.decode("") + ms);
                // very short gestures are not intercepted
                if (ms < 10) return false;

                break;

            case MotionEvent.ACTION_CANCEL:
                debugLog(logTag, StringCodec.decode(""));
                break;
        }

        // an upward drag since the last down event
        dragging = deltaY < 0;

        debugLog(logTag, StringCodec.decode("") + deltaY + StringCodec.decode("") + dragging);

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            Math.abs(deltaY);
        }

        return super.onInterceptTouchEvent(parent, child, ev);

    }


    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {

        debugLog(logTag, StringCodec.decode("") + velocityY);

        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    /**
     * Creates the scroller lazily, once, bound to the first parent and child given, and reuses it
     * afterwards. Its callbacks fan out expand and collapse to both listeners and switch the
     * animating flag around a fling.
     */
    private void ensureScroller(@NonNull CoordinatorLayout parent, @NonNull View child) {

        if (scroller == null) {

            scroller = new HeaderScroller(parent, child);

            scroller.setOffsetListener(new HeaderScroller.OffsetListener() {

                @Override
                public void onExpanded() {

                    if (offsetListener != null) {

                        offsetListener.onExpanded();

                    }

                    if (listener != null)
                        listener.onExpanded();

                }


                @Override
                public void onCollapsed() {


                    if (offsetListener != null) {

                        offsetListener.onCollapsed();

                    }

                    if (listener != null)
                        listener.onCollapsed();

                }

                @Override
                public void onFlingStart(View target, View view, float velocityX, float velocityY) {

                    animating = true;

                    if (offsetListener != null) {

                        offsetListener.onFlingStart(target, view, velocityX, velocityY);

                    }

                }

                @Override
                public void onFlingEnd() {

                    animating = false;

                    if (offsetListener != null) {

                        offsetListener.onFlingEnd();

                    }

                }
            });
        }

    }

    /**
     * Raw Y of the last ACTION_DOWN, the base from which deltaY is measured.
     */
    private float downY;

    /**
     * Returning true consumes the fling so the scrolling target does not fling on its own while
     * the header animates.
     */
    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, float velocityX, float velocityY) {


        boolean notAtTop = !isAtTop(child);

        debugLog(logTag,
                StringCodec.decode("") + notAtTop +
                        StringCodec.decode("") + dragging +
                        StringCodec.decode("") + velocityY +
                        StringCodec.decode("") + minFlingVelocity
        );

        // a fast upward fling collapses the header with an animation
        if (dragging && Math.abs(velocityY) > minFlingVelocity &&
                isNestedLinearLayout(target)) {

            ensureScroller(coordinatorLayout, child);
            scroller.setTarget(target);
            // Passes the distance still to travel, for example topOffset -200 minus translationY
            // -50 gives -150.
            scroller.fling((int) (getTopOffset() - child.getTranslationY()), velocityX, velocityY);
            return true;
        }


        if (dragging) {


        }


        return false;
    }

    /**
     * At top means pushed up to topOffset or beyond, that is, fully collapsed.
     */
    private boolean isAtTop(View child) {

        return child.getTranslationY() <= getTopOffset();
    }


    /**
     * Only upward scrolls (dy > 0) are handled here, before the target scrolls, so the header
     * collapses first and takes the whole dy while it can move.
     */
    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {

        debugLog(logTag, StringCodec.decode("") + child + StringCodec.decode("") + target);

        if (dy < 0) {



        } else {


            debugLog(logTag, StringCodec.decode("") + dy + StringCodec.decode("") + child.getTranslationY());

            if (canOffset(child, dy)) {

                float offset = child.getTranslationY();

                float i = offset - dy;
                child.setTranslationY(i);
                notifyOffsetChanged(type, (int) i);
                // Marks the vertical scroll as used so the target does not scroll by the same
                // amount.
                consumed[1] = dy;
                debugLog(logTag, StringCodec.decode("") + offset + StringCodec.decode("") + dy + StringCodec.decode("") + i);

            } else {

                // clamp the header to its top offset
                int topOffset = getTopOffset();
                // Snaps the header to topOffset when a step would pass the range. The offset is
                // reported only when it changes.
                if (child.getTranslationY() != topOffset) {

                    debugLog(logTag, StringCodec.decode("") + dy + StringCodec.decode("") + child.getTranslationY() + StringCodec.decode("") + topOffset);
                    child.setTranslationY(topOffset);
                    notifyOffsetChanged(type, topOffset);
                }

            }

        }

    }


    /**
     * Handles downward scroll the target could not use (dyUnconsumed < 0) by lowering the header.
     * For example, with offset -50 and dyUnconsumed -80 the result is 30, which is clamped to 0.
     */
    @Override
    public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {


        if (!enabled && isAtTop(child)) return;


        if (animating) return;


        if (dyUnconsumed > 0) return;

        debugLog(logTag, StringCodec.decode("") + dyConsumed + StringCodec.decode("") + dyUnconsumed + StringCodec.decode("") + animating);

        float offset = child.getTranslationY();

        float i = offset - dyUnconsumed;

        float j = 0;

        if (i > j) {

            i = j;

        }

        debugLog(logTag, StringCodec.decode("") + i);

        if (child.getTranslationY() != i) {

            notifyOffsetChanged(type, (int) i);
            child.setTranslationY(i);

        }


    }

    /**
     * For an offset of 0 it reports onExpanded before onOffsetChanged. At or past topOffset it
     * reports onCollapsed after it. Nothing is sent without a listener or when the offset equals
     * the last one, so offsetListener never receives these.
     */
    private void notifyOffsetChanged(int type, int offset) {

        if (listener == null || lastOffset == offset) return;

        debugLog(logTag, StringCodec.decode("") + offset + StringCodec.decode("") + lastOffset);

        if (offset == 0) {

            listener.onExpanded();

        }

        listener.onOffsetChanged(dragging, offset, type);

        lastOffset = offset;

        if (offset <= topOffset) {

            listener.onCollapsed();

            wasAtTop = true;

        }


    }

    /**
     * Accepts only vertical nested scrolls, and none while a fling animation is running.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {

        boolean vertical = (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
        debugLog(logTag, StringCodec.decode("") + vertical);


        return vertical && !animating;
    }


    private void debugLog(String tag, String message) {
        if (AppConfig.settings.isDebug()) {
            Log.d(tag, message);
        }
    }

    /**
     * Reports the final offset, then sends onCollapsed only when the header reached the top during
     * this scroll after not being there at the previous stop.
     */
    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull View child, @NonNull View target, int type) {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);

        debugLog(logTag, StringCodec.decode("") + child.getTranslationY());

        notifyOffsetChanged(type, (int) child.getTranslationY());

        boolean atTop = isHeaderAtTop();

        if (!wasAtTop && atTop && listener != null) {
            listener.onCollapsed();
        }

        wasAtTop = atTop;

    }

    /**
     * Relies on layoutChild having stored the header view.
     */
    public boolean isHeaderAtTop() {
        return isAtTop(viewRef.get());
    }

    public void setTopOffset(int top) {
        this.topOffset = top;
    }

    /**
     * Clears any target left by a previous fling before animating the header back to 0.
     */
    public void expand() {

        ensureScroller(parentRef.get(), viewRef.get());

        scroller.setTarget(null);
        scroller.expand();

    }

    public void setListener(HeaderCallback listener) {
        this.listener = listener;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Animates the header to the current topOffset, using the same lazily created scroller as the
     * fling path.
     */
    public void collapse() {

        ensureScroller(parentRef.get(), viewRef.get());

        scroller.setTarget(null);
        scroller.collapse(topOffset);

    }

    public interface HeaderCallback {
        void onExpanded();

        void onCollapsed();

        void onOffsetChanged(boolean dragging, int offset, int type);
    }

}
