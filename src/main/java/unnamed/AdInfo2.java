package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** The views a native ad is rendered into (a style view, or a wrapper around one), bound to an ad with setNativeDate. */
public interface AdInfo2 {
    ViewGroup getBannerContainer();

    Context getContext();

    void setNativeDate(AdContainer<?> entry);

    TextView getTitleView();

    void setTitleVisible(boolean visible);

    TextView getDescView();

    View getRootView();

    void setVisible(boolean visible);

    <T extends ViewGroup> T getAdContainer();

    TextView getCtaView();

    void setCtaVisible(boolean visible);

    View getCloseButton();

    ImageView getLogoView();

    ImageView getImageView();

    int getRatingValue();

    ImageView getIconImage();
}
