/*
 * Contract for a page that hosts an ad. It exposes its Activity and its native and banner
 * containers. Callers use it to close, show loading and countdown state, set sound, report
 * exposure and pause or resume.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

public interface AdPageView {

    Activity getActivity();

    void close();
    void dismiss();

    void hideLoading();

    void setClickable(boolean clickable);

    void setFullScreen(boolean b);

    void setCloseable(boolean b);

    ViewGroup getNativeAdGroup();
    ViewGroup getBannerContainer();

    void reportExposure();

    void pause();

    void resume();

    void showSkipButton();

    void setCountdown(int countdown);

    void refresh();

    void setSoundEnabled(boolean enabled);
}
