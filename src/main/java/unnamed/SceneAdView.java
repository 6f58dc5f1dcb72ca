/*
 * Supplies a banner ad's views from one fixed layout. getLayoutId names that layout, and the other
 * getters look up its child views by id in the inherited rootView, so their results depend on
 * rootView holding that layout. Getters for views this layout does not provide return null. Every
 * method times its own body and prints the elapsed milliseconds only when they exceed a fixed
 * constant; that check never changes the returned value.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yao.guang.R;

public class SceneAdView extends BaseBannerAd {


    public SceneAdView(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    @Override
    public int getLayoutId() {
        long startTime = System.currentTimeMillis();
        // The id lookups below are only valid for this layout: if it is swapped,
        // advanced_view_container, ad_tag, ad_subtitle, sceneadsdk_default_ad_title and
        // fl_shake_group must still exist in it, or those lookups return null.
        int layoutId = R.layout.yg_sdk_native_ad_style_17;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480131L) {
            System.out.println(elapsed + "ms)");
        }
        return layoutId;
    }

    @Override
    public  ViewGroup getBannerContainer() {
        long startTime = System.currentTimeMillis();
        // findViewById returns null when the id is absent, and a null here is handed directly to
        // ImageBannerRender in registerClickViews.
        ViewGroup banner = rootView.findViewById(R.id.advanced_view_container);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480131L) {
            System.out.println(elapsed + "ms)");
        }
        return banner;
    }

    @Override
    public ImageView getAdTagView() {
        long startTime = System.currentTimeMillis();
        // Nothing is cached: the ad tag, subtitle and title views are searched for again on every
        // call.
        ImageView adTag = rootView.findViewById(R.id.ad_tag);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480131L) {
            System.out.println(elapsed + "ms)");
        }
        return adTag;
    }

    @Override
    public TextView getDescriptionView() {
        long startTime = System.currentTimeMillis();
        // Nothing runs between the two time readings, and the method always reports that there is
        // no description view.
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480131L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }


    @Override
    public TextView getSubtitleView() {
        long startTime = System.currentTimeMillis();
        TextView subtitleView = rootView.findViewById(R.id.ad_subtitle);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480131L) {
            System.out.println(elapsed + "ms)");
        }
        return subtitleView;
    }


    @Override
    public @NonNull
    View getRootView() {
        long startTime = System.currentTimeMillis();
        // Returns the root itself rather than a child, so the @NonNull promise holds only if
        // rootView is non-null.
        ViewGroup root = rootView;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480131L) {
            System.out.println(elapsed + "ms)");
        }
        return root;
    }

    @Override
    public TextView getTitleView() {
        long startTime = System.currentTimeMillis();
        TextView titleView = rootView.findViewById(R.id.sceneadsdk_default_ad_title);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480131L) {
            System.out.println(elapsed + "ms)");
        }
        return titleView;
    }

    @Override
    public @Nullable
    ViewGroup getShakeContainer() {
        long startTime = System.currentTimeMillis();
        // Marked @Nullable because the lookup yields null when the layout has no fl_shake_group
        // view, so callers must check.
        ViewGroup shakeGroup = rootView.findViewById(R.id.fl_shake_group);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480131L) {
            System.out.println(elapsed + "ms)");
        }
        return shakeGroup;
    }


    @Override
    public void registerClickViews() {
        long startTime = System.currentTimeMillis();
        // Each call looks the container up again and registers a new ImageBannerRender for it.
        registerRender(new ImageBannerRender(getBannerContainer()));
        long elapsed = System.currentTimeMillis() - startTime;

        if (elapsed > 1747990480131L) {
            System.out.println(elapsed + "ms)");
        }
    }

    @Override
    public View getDislikeView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480131L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }

    @Override
    public ImageView getIconView() {
        // Like getDislikeView and getLogoView, this always returns null, so no icon view is
        // offered from this layout.
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480131L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }


    @Override
    public ImageView getLogoView() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1747990480131L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }

}
