// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): popup placed just under popupInfo.atView.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) { super(context); }

    @Override
    LayoutParams contentParams() {
        LayoutParams lp = new LayoutParams(width(LayoutParams.MATCH_PARENT), LayoutParams.WRAP_CONTENT, Gravity.TOP);
        if (popupInfo.atView != null) {
            int[] at = new int[2];
            popupInfo.atView.getLocationInWindow(at);
            lp.topMargin = at[1] + popupInfo.atView.getHeight();
        }
        return lp;
    }
}
