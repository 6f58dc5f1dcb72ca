/*
 * Supplies the child views of an inflated layout to its base view class: each getter looks up one
 * view by id in the inherited rootView and returns it. The bottom button is looked up once in the
 * constructor, kept in a final field and given an endless pulsing scale animation, so
 * getBottomButton returns that same animated instance. setNativeDate lets the base class bind the
 * data first, then writes text into that button. Every method carries the same timing check and
 * prints the elapsed milliseconds with a "ms)" suffix only when they exceed a fixed constant.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yao.guang.R;

public class InteractionStyle10View extends BaseNativeAdView {

    /**
     * Cached once so the animated view and the one getBottomButton returns are the same object.
     */
    private final TextView bottomButton;

    public InteractionStyle10View(@NonNull Context context, ViewGroup rootView) {
        super(context, rootView);

        // Uses the inherited rootView field, not the constructor parameter, so it must come after
        // the super call above.
        bottomButton = this.rootView.findViewById(R.id.bottom_btn);
        // One pass scales from 90% to 105% around the view's centre; with REVERSE repeat a full
        // grow-and-shrink cycle takes 2 × 200 = 400 ms and loops without end.
        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.9f, 1.05f,  // X轴缩放范围（从0.9到1.05）
                0.9f, 1.05f,  // Y轴缩放范围（从0.9到1.05）
                Animation.RELATIVE_TO_SELF, 0.5f, // X轴缩放锚点（中心点）
                Animation.RELATIVE_TO_SELF, 0.5f  // Y轴缩放锚点（中心点）
        );
        scaleAnimation.setRepeatMode(Animation.REVERSE); // 设置反向重复（来回摆动）
        scaleAnimation.setRepeatCount(Animation.INFINITE); // 无限重复
        scaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator()); // 平滑加速减速
        scaleAnimation.setDuration(200); // 摆动的持续时间
        // The animation is attached to the button before it starts and is never cancelled in this
        // class.
        bottomButton.setAnimation(scaleAnimation);
        scaleAnimation.start();
    }

    @Override
    public int getLayoutId() {
        long startTimestamp = System.currentTimeMillis();
        // The getters below look up their ids inside this layout.
        int layoutId = R.layout.yg_sdk_interction_style_10;
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > 1747990480123L) {
            System.out.println(elapsedStartLatencyMs + "ms)");
        }
        return layoutId;
    }

    @Override
    public TextView getTitleView() {
        long startTimestamp = System.currentTimeMillis();
        // The lookup runs findViewById again on every call; only the bottom button is cached.
        TextView view = rootView.findViewById(R.id.sceneadsdk_default_ad_title);
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > 1747990480123L) {
            System.out.println(elapsedStartLatencyMs + "ms)");
        }
        return view;
    }

    @Override
    public TextView getSubtitleView() {
        long startTimestamp = System.currentTimeMillis();
        TextView view = rootView.findViewById(R.id.ad_subtitle);
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > 1747990480123L) {
            System.out.println(elapsedStartLatencyMs + "ms)");
        }
        return view;
    }

    @Override
    public ImageView getImageView() {
        long startTimestamp = System.currentTimeMillis();
        // This style supplies no image view, so callers get null.
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > 1747990480123L) {
            System.out.println(elapsedStartLatencyMs + "ms)");
        }
        return null;
    }

    @Override
    public ImageView getAdTagView() {
        long startTimestamp = System.currentTimeMillis();
        ImageView view = rootView.findViewById(R.id.ad_tag);
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > 1747990480123L) {
            System.out.println(elapsedStartLatencyMs + "ms)");
        }
        return view;
    }

    @Override
    public ViewGroup getBannerContainer() {
        long startTimestamp = System.currentTimeMillis();
        ViewGroup group = rootView.findViewById(R.id.advanced_view_container);
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > 1747990480123L) {
            System.out.println(elapsedStartLatencyMs + "ms)");
        }
        return group;
    }

    @Override
    public ImageView getIconView() {
        long startTimestamp = System.currentTimeMillis();
        ImageView view = rootView.findViewById(R.id.ad_icon);
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > 1747990480123L) {
            System.out.println(elapsedStartLatencyMs + "ms)");
        }
        return view;
    }

    @Override
    public View getCloseButton() {
        long startTimestamp = System.currentTimeMillis();
        View view = rootView.findViewById(R.id.close_btn);
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > 1747990480123L) {
            System.out.println(elapsedStartLatencyMs + "ms)");
        }
        return view;
    }

    @Override
    public TextView getDefaultButton() {
        long startTimestamp = System.currentTimeMillis();
        TextView view = rootView.findViewById(R.id.default_btn);
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > 1747990480123L) {
            System.out.println(elapsedStartLatencyMs + "ms)");
        }
        return view;
    }

    @Override
    @NonNull
    public View getBottomButton() {
        long startTimestamp = System.currentTimeMillis();
        // Returns the cached field, so there is no lookup and the result is the animated button.
        TextView view = bottomButton;
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > 1747990480123L) {
            System.out.println(elapsedStartLatencyMs + "ms)");
        }
        return view;
    }

    @Override
    public TextView getCountdownText() {
        long startTimestamp = System.currentTimeMillis();
        TextView view = rootView.findViewById(R.id.native_interction_countdown_text);
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > 1747990480123L) {
            System.out.println(elapsedStartLatencyMs + "ms)");
        }
        return view;
    }

    @Override
    public int getStyleType() {
        long startTimestamp = System.currentTimeMillis();
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > 1747990480123L) {
            System.out.println(elapsedStartLatencyMs + "ms)");
        }
        // Fixed style type 1 for this layout.
        return 1;
    }

    @Override
    public void setNativeDate(AdContainer<?> nativeData) {
        long startTimestamp = System.currentTimeMillis();
        // The base binding runs first and also receives null; the null check below only guards the
        // button text.
        super.setNativeDate(nativeData);
        if (nativeData != null) {

            // The button text is set to whatever getImageUrl() returns on the data object.
            bottomButton.setText(nativeData.getImageUrl());
        }
        long elapsedStartLatencyMs = System.currentTimeMillis() - startTimestamp;
        if (elapsedStartLatencyMs > 1747990480123L) {
            System.out.println(elapsedStartLatencyMs + "ms)");
        }
    }


}
