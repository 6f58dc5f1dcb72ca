// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.pack.view.media;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** a frame around an ad's media view */
public class MediaViewLayout extends FrameLayout {
    public MediaViewLayout(Context c) { super(c); }

    public View getMediaViewLayout() { return getChildCount() > 0 ? getChildAt(0) : this; }
}
