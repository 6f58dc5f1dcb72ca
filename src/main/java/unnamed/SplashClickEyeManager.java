package unnamed;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * The CSJ splash's "click eye": after the splash, its view shrinks into a small window in a corner of the screen. show
 * keeps the splash and its view; once the SDK says it is ready, showWithCallback moves the view into the small window.
 */
public final class SplashClickEyeManager {
    private static final SplashClickEyeManager INSTANCE = new SplashClickEyeManager();
    private CSJSplashAd splashAd;
    private View splashView, decorView;
    private boolean readyToShow, showing;

    /** what the small window reports: it is shown, or it closed (type: how) */
    public interface ClickEyeCallback {
        void onShow();

        void onClose(int type);
    }

    public static SplashClickEyeManager getInstance() { return INSTANCE; }

    public void show(CSJSplashAd ad, View splashView, View decorView) {
        this.splashAd = ad;
        this.splashView = splashView;
        this.decorView = decorView;
    }

    public void setReadyToShow(boolean ready) { readyToShow = ready; }

    public boolean isShowing() { return showing; }

    /** moves the splash view into a small window in the container's lower corner */
    public void showWithCallback(View view, ViewGroup container, ClickEyeCallback callback) {
        if (!readyToShow || view == null || container == null) return;
        ViewHelper.detachView(view);
        int side = Math.max(1, container.getWidth() / 4);
        FrameLayout window = new FrameLayout(container.getContext());
        window.addView(view, new FrameLayout.LayoutParams(side, side * 16 / 9));
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.END;
        container.addView(window, lp);
        showing = true;
        if (callback != null) callback.onShow();
    }

    public void release() {
        splashAd = null;
        splashView = decorView = null;
        readyToShow = showing = false;
    }
}
