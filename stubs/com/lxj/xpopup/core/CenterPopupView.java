// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): popup centred over the activity.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) { super(context); }

    @Override
    LayoutParams contentParams() { return new LayoutParams(width(LayoutParams.WRAP_CONTENT), LayoutParams.WRAP_CONTENT, Gravity.CENTER); }
}
