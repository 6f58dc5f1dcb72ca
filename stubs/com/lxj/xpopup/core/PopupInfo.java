// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): options of one popup.
package com.lxj.xpopup.core;

import android.view.View;
import com.lxj.xpopup.enums.PopupAnimation;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean hasShadowBg = true;
    public PopupAnimation popupAnimation = null;
    /** the view an AttachPopupView is placed under */
    public View atView = null;
}
