/*
 * Lays its view out as CoordinatorLayout would by default, but through the public layoutChild
 * step, which subclasses can override. Returning true tells the parent that the view has been laid
 * out, so the parent does not lay it out again.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/** A CoordinatorLayout behavior that lays its view out through {@link #layoutChild}, for behaviors that then offset it. */
public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);
        return true;
    }

    /**
     * The default placement; override it to place the child differently.
     */
    public void layoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }
}
