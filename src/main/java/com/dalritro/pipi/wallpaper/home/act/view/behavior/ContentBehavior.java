package com.dalritro.pipi.wallpaper.home.act.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/** Keeps the topic page's content right below the header (set by {@link #setHeaderId}) as the header moves. */
public class ContentBehavior extends CoordinatorLayout.Behavior<View> {
    private int headerId;
    private int collapsedHeight;

    public ContentBehavior() {
    }

    public ContentBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    /** How much of the header stays visible when it is folded: the content never moves above that. */
    public void setCollapsedHeight(int collapsedHeight) {
        this.collapsedHeight = collapsedHeight;
    }

    @Override
    public boolean layoutDependsOn(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        return dependency.getId() == headerId;
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull View child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
        View header = headerId == 0 ? null : parent.findViewById(headerId);
        if (header != null) child.offsetTopAndBottom(header.getBottom() - child.getTop());
        return true;
    }

    @Override
    public boolean onDependentViewChanged(@NonNull CoordinatorLayout parent, @NonNull View child, @NonNull View dependency) {
        child.setTranslationY(Math.max(dependency.getTranslationY(), collapsedHeight - dependency.getBottom()));
        return true;
    }
}
