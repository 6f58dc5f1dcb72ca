package com.dalritro.pipi.wallpaper.home.act.view.behavior.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The topic page's scrolling content: a fling that starts on it moves the header (HeaderBehavior). */
public class NestedLinearLayout extends LinearLayout {

    public NestedLinearLayout(Context context) {
        super(context);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
