// Stand-in for the maker's SDK (com.yao.guang) class of the same name, written from its callers only; no real SDK.
package com.yao.guang.pack.view;

import android.content.Context;
import android.widget.ImageView;

/** an image view with rounded corners (the stand-in keeps the radii and draws square) */
public class RoundImageView extends ImageView {
    private boolean autoCircle;
    private final float[] corners = new float[4];

    public RoundImageView(Context c) { super(c); }

    public void setAutoCircle(boolean b) { autoCircle = b; }

    public void setCusCorner(float r) { setCusCorner(r, r, r, r); }

    public void setCusCorner(float topLeft, float bottomLeft, float topRight, float bottomRight) {
        corners[0] = topLeft;
        corners[1] = bottomLeft;
        corners[2] = topRight;
        corners[3] = bottomRight;
    }
}
