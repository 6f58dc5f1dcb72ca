/*
 * Binds a minimal banner ad layout for BaseBannerAd. Only the icon view is looked up by id, and
 * the whole rootView is the click target. Every other getter returns null, which means that part
 * is absent from this layout. refreshContent does no content work and does not call
 * super.refreshContent, so the base refresh never runs for this view. Each method still measures
 * its elapsed milliseconds and prints them only past a fixed threshold.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class NativeAdView extends BaseBannerAd {
    public NativeAdView(Context context, ViewGroup adContainerLayout) {
        super(context, adContainerLayout);
    }

    @Override
    public ViewGroup getBannerContainer() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480133L) System.out.println(end + "ms)");
        // No banner container: this layout has no nested container to hand out.
        return null;
    }

    @Override
    public TextView getSubTitleView() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480133L) System.out.println(end + "ms)");
        return null;
    }

    @Override
    public TextView getActionTextView() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480133L) System.out.println(end + "ms)");
        return null;
    }

    @Override
    public @NonNull View getAdClickButton() {
        long start = System.currentTimeMillis();
        // Returns the whole inherited root view, so a tap anywhere on the ad counts as a click.
        View view = rootView;
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480133L) System.out.println(end + "ms)");
        return view;
    }

    @Override
    public TextView getTitleView() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480133L) System.out.println(end + "ms)");
        return null;
    }

    @Override
    public void refreshContent() {
        long start = System.currentTimeMillis();
        // Nothing to refresh: no title, subtitle or action text exist, and the base refresh is
        // deliberately not delegated to.
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480133L) System.out.println(end + "ms)");
    }

    @Override
    public View getAdCloseButton() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480133L) System.out.println(end + "ms)");
        // No close button exists in this layout.
        return null;
    }

    @Override
    public ImageView getAdTagView() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480133L) System.out.println(end + "ms)");
        return null;
    }

    @Override
    public ImageView getAdIconView() {
        long start = System.currentTimeMillis();
        // The only child looked up by id; it returns null if the layout does not contain
        // iv_ad_icon.
        ImageView imageView = rootView.findViewById(R.id.iv_ad_icon);
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480133L) System.out.println(end + "ms)");
        return imageView;
    }

    @Override
    public int getLayoutId() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480133L) System.out.println(end + "ms)");
        // Only the icon id is expected to exist in this layout.
        return R.layout.yg_sdk_native_ad_style_24;
    }

    @Override
    public ImageView getMediaImageView() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480133L) System.out.println(end + "ms)");
        return null;
    }
}
