/*
 * Supplies BaseBannerAd with the layout yg_sdk_native_ad_style_7 and the views inside it that fill
 * each ad slot: banner image area, title, call-to-action button, icon and icon name, tag, close
 * button and shake area. Every getter runs findViewById on the inherited rootView each time it is
 * called, with nothing cached, so the getters only find views once rootView holds this layout.
 * createFeedStyleView builds this class for feed style code 13.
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

public class NativeAdStyleLayout7View extends BaseBannerAd {

    public NativeAdStyleLayout7View(Context context, ViewGroup parentView) {
        super(context, parentView);
    }

    /**
     * Banner image area; bindClickArea passes this container to the ImageBannerRender it installs.
     */
    @Override
    public ViewGroup getBannerContainer() {
        long l = System.currentTimeMillis();
        ViewGroup viewById = rootView.findViewById(R.id.fl_ad_img);
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1747990480136L) {
            System.out.println(elapsed + "ms)");
        }
        return viewById;
    }

    @Override
    public TextView getTitleView() {
        long l = System.currentTimeMillis();
        TextView viewById = rootView.findViewById(R.id.tv_ad_title);
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1747990480136L) {
            System.out.println(elapsed + "ms)");
        }
        return viewById;
    }

    /**
     * Uses the same view id as getCtaView, so the call-to-action label and the call-to-action view
     * are the same TextView.
     */
    @Override
    public TextView getCtaText() {
        long l = System.currentTimeMillis();
        TextView viewById = rootView.findViewById(R.id.tv_ad_btn);
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1747990480136L) {
            System.out.println(elapsed + "ms)");
        }
        return viewById;
    }

    @NonNull
    @Override
    public TextView getCtaView() {
        long l = System.currentTimeMillis();
        TextView viewById = rootView.findViewById(R.id.tv_ad_btn);
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1747990480136L) {
            System.out.println(elapsed + "ms)");
        }
        return viewById;
    }

    @Override
    public TextView getIconNameView() {
        long l = System.currentTimeMillis();
        TextView viewById = rootView.findViewById(R.id.tv_ad_icon_name);
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1747990480136L) {
            System.out.println(elapsed + "ms)");
        }
        return viewById;
    }

    /**
     * Nullable because findViewById returns null when the layout has no fl_shake_group. The result
     * is cast to ViewGroup, so the id, if present, must name a ViewGroup.
     */
    @Nullable
    @Override
    public ViewGroup getShakeContainer() {
        long l = System.currentTimeMillis();
        ViewGroup viewById = (ViewGroup) rootView.findViewById(R.id.fl_shake_group);
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1747990480136L) {
            System.out.println(elapsed + "ms)");
        }
        return viewById;
    }

    /**
     * Installs an ImageBannerRender over the banner container via setBannerRender. If rootView
     * does not yet hold this layout, the render receives a null container.
     */
    @Override
    public void bindClickArea() {
        long l = System.currentTimeMillis();
        setBannerRender(new ImageBannerRender(getBannerContainer()));
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1747990480136L) {
            System.out.println(elapsed + "ms)");
        }
    }


    @Override
    public View getCloseView() {
        long l = System.currentTimeMillis();
        View viewById = rootView.findViewById(R.id.close_btn);
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1747990480136L) {
            System.out.println(elapsed + "ms)");
        }
        return viewById;
    }

    @Override
    public ImageView getTagView() {
        long l = System.currentTimeMillis();
        ImageView viewById = rootView.findViewById(R.id.iv_tag);
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1747990480136L) {
            System.out.println(elapsed + "ms)");
        }
        return viewById;
    }

    @Override
    public ImageView getIconView() {
        long l = System.currentTimeMillis();
        ImageView viewById = rootView.findViewById(R.id.iv_ad_icon);
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1747990480136L) {
            System.out.println(elapsed + "ms)");
        }
        return viewById;
    }

    /**
     * Layout resource holding the ids the getters here look up; a replacement layout must keep
     * those ids.
     */
    @Override
    public int getLayoutId() {
        long l = System.currentTimeMillis();
        int yg_sdk_native_ad_style_7 = R.layout.yg_sdk_native_ad_style_7;
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1747990480136L) {
            System.out.println(elapsed + "ms)");
        }
        return yg_sdk_native_ad_style_7;
    }

    /**
     * Always returns null, because this style has no poster ImageView.
     */
    @Override
    public ImageView getPosterView() {
        long l = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - l;
        if (elapsed > 1747990480136L) {
            System.out.println(elapsed + "ms)");
        }
        return null;
    }
}
