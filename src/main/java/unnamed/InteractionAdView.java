/*
 * Supplies an interstitial-style ad layout to BaseNativeAdView: getLayoutId names the layout
 * resource, and the view getters look up children by id inside the inherited rootView. A null from
 * getDescriptionView or getMediaImageView means this layout has no such view. refreshContent lets
 * the base class run first and then sizes a status bar spacer. Each method also measures its own
 * elapsed milliseconds and prints them only when they pass a fixed threshold.
 */
package unnamed;

import com.blankj.utilcode.util.BarUtils;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class InteractionAdView extends BaseNativeAdView {

    public InteractionAdView(Context context, ViewGroup adContainerLayout) {
        super(context, adContainerLayout);
    }

    @Override
    public ViewGroup getBannerContainer() {
        long start = System.currentTimeMillis();
        // findViewById searches rootView's subtree and returns null if the layout has no view with
        // this id.
        ViewGroup viewGroup = rootView.findViewById(R.id.advanced_view_container);
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480125L) System.out.println(end + "ms)");
        return viewGroup;
    }

    @Override
    public TextView getSubTitleView() {
        long start = System.currentTimeMillis();
        // The cast to TextView holds only while the layout declares this id on a TextView; any
        // other view type throws ClassCastException here.
        TextView textView = (TextView) rootView.findViewById(R.id.naive_interction_subTitle_tv);
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480125L) System.out.println(end + "ms)");
        return textView;
    }

    @Override
    public TextView getActionTextView() {
        long start = System.currentTimeMillis();
        TextView textView = (TextView) rootView.findViewById(R.id.tv_action_text);
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480125L) System.out.println(end + "ms)");
        return textView;
    }

    @Override
    public @NonNull
    View getAdClickButton() {
        long start = System.currentTimeMillis();
        // Returns the layout's dedicated click button rather than the whole root view, so only
        // this child is the click target.
        View view = rootView.findViewById(R.id.naive_interction_ad_click_btn);
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480125L) System.out.println(end + "ms)");
        return view;
    }

    @Override
    public TextView getDescriptionView() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480125L) System.out.println(end + "ms)");
        // This layout has no description text, so there is nothing to look up.
        return null;
    }

    @Override
    public int getStyleType() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480125L) System.out.println(end + "ms)");
        // Returns the same style code, 1, for every instance.
        return 1;
    }

    @Override
    public TextView getTitleView() {
        long start = System.currentTimeMillis();
        TextView textView = (TextView) rootView.findViewById(R.id.naive_interction_title_tv);
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480125L) System.out.println(end + "ms)");
        return textView;
    }

    @Override
    public void refreshContent() {
        long start = System.currentTimeMillis();
        // The base refresh runs first, so the spacer is sized after whatever the base class does
        // to the content.
        super.refreshContent();
        // Throws NullPointerException if the layout lacks tv_status_bar, because the result is
        // used without a check.
        View view = rootView.findViewById(R.id.tv_status_bar);
        // Changes the existing layout params in place without calling setLayoutParams, so the new
        // height applies on the next layout pass. For example, a 24 px status bar gives a 24 px
        // spacer that pushes the content below it.
        view.getLayoutParams().height = BarUtils.getStatusBarHeight();
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480125L) System.out.println(end + "ms)");
    }

    @Override
    public View getAdCloseButton() {
        long start = System.currentTimeMillis();
        View view = rootView.findViewById(R.id.naive_interction_ad_close_btn);
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480125L) System.out.println(end + "ms)");
        return view;
    }

    @Override
    public ImageView getAdTagView() {
        long start = System.currentTimeMillis();
        // The ad tag is cast to ImageView, so the layout must declare this id on an ImageView.
        ImageView imageView = (ImageView) rootView.findViewById(R.id.native_interction_ad_tag);
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480125L) System.out.println(end + "ms)");
        return imageView;
    }

    @Override
    public ImageView getAdIconView() {
        long start = System.currentTimeMillis();
        ImageView imageView = rootView.findViewById(R.id.iv_ad_icon);
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480125L) System.out.println(end + "ms)");
        return imageView;
    }

    @Override
    public int getLayoutId() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480125L) System.out.println(end + "ms)");
        // The getters above look up their ids in this layout.
        return R.layout.yg_sdk_interction_style_13;
    }

    @Override
    public ImageView getMediaImageView() {
        long start = System.currentTimeMillis();
        long end = System.currentTimeMillis() - start;
        if(end > 1747990480125L) System.out.println(end + "ms)");
        // This layout has no media image view.
        return null;
    }
}
