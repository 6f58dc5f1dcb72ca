package unnamed;

import android.content.Context;
import android.view.ViewGroup;

/** An interaction (pop-up) style view: a BaseBannerAd that also tells its style type. */
public abstract class BaseNativeAdView extends BaseBannerAd implements AdStyleView {
    public BaseNativeAdView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override public int getStyleType() { return 0; }
}
