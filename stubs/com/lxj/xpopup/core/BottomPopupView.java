// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): popup at the bottom of the activity.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class BottomPopupView extends BasePopupView {
    public BottomPopupView(Context context) { super(context); }

    @Override
    LayoutParams contentParams() { return new LayoutParams(width(LayoutParams.MATCH_PARENT), LayoutParams.WRAP_CONTENT, Gravity.BOTTOM); }
}
