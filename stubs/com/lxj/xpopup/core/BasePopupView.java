// Stand-in for XPopup (com.lxj.xpopup, not served by any registry): a popup added over the activity's
// decor view. show(): inflate getImplLayoutId() once, onCreate() once, beforeShow(), doAfterShow() -> onShow();
// dismiss(): remove from the decor view, doAfterDismiss() -> onDismiss(); onDestroy() when the activity is destroyed.
// The app's close buttons call onDismiss() to close their popup: called while it shows, it dismisses it first.
// Back dismisses unless onBackPressed() consumes it; a touch outside the content dismisses (PopupInfo flags).
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    /** the inflated getImplLayoutId() view */
    protected View contentView;
    private boolean showing, closing;

    public BasePopupView(Context context) {
        super(context);
        setFocusableInTouchMode(true);
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK || !showing) return false;
            if (event.getAction() == KeyEvent.ACTION_UP && !onBackPressed() && Boolean.TRUE.equals(popupInfo.isDismissOnBackPressed)) dismiss();
            return true;
        });
    }

    protected int getImplLayoutId() { return 0; }
    protected int getMaxWidth() { return 0; }
    protected int getPopupWidth() { return 0; }
    protected void onCreate() {}
    protected void beforeShow() {}
    protected void onShow() {}
    protected void onDismiss() {
        if (!showing || closing) return;
        closing = true;
        dismiss();
        closing = false;
    }
    protected void onDestroy() {}
    /** @return true when the popup handled Back itself */
    protected boolean onBackPressed() { return false; }
    protected void doAfterShow() { onShow(); }
    protected void doAfterDismiss() { onDismiss(); }

    /** where the content sits in the full-screen overlay; subclasses place it */
    LayoutParams contentParams() { return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT); }

    int width(int fallback) {
        if (getPopupWidth() > 0) return getPopupWidth();
        return getMaxWidth() > 0 ? getMaxWidth() : fallback;
    }

    public View getPopupContentView() { return contentView; }
    public View getPopupImplView() { return contentView; }
    public boolean isShow() { return showing; }

    static Activity activityOf(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) return (Activity) c;
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    public BasePopupView show() {
        Activity activity = activityOf(getContext());
        if (showing || activity == null || activity.isFinishing()) return this;
        boolean first = contentView == null;
        if (first) {
            int layout = getImplLayoutId();
            contentView = layout != 0 ? LayoutInflater.from(getContext()).inflate(layout, this, false) : new FrameLayout(getContext());
            addView(contentView, contentParams());
            if (activity instanceof LifecycleOwner) {
                ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                    if (event == Lifecycle.Event.ON_DESTROY) { dismiss(); onDestroy(); }
                });
            }
        }
        if (Boolean.TRUE.equals(popupInfo.hasShadowBg)) setBackgroundColor(0x7F000000);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        if (first) onCreate();
        beforeShow();
        requestFocus();
        doAfterShow();
        return this;
    }

    public void dismiss() {
        if (!showing) return;
        showing = false;
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        if (!closing) doAfterDismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && Boolean.TRUE.equals(popupInfo.isDismissOnTouchOutside)) {
            Rect r = new Rect();
            if (contentView != null) contentView.getHitRect(r);
            if (!r.contains((int) event.getX(), (int) event.getY())) dismiss();
        }
        return true;
    }
}
