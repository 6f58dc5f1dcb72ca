package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A native ad's style view: its layout (getLayoutId) is inflated into the given parent; setNativeDate fills it from the
 * ad (title, description, button text, icon, tag, the image or video in the banner container) and registers the views
 * as the ad's click area. Each style names its views under its own getters; the binding takes the first one given.
 */
public abstract class BaseBannerAd implements AdInfo2 {
    protected final Context context;
    public final ViewGroup rootView;
    protected AdContainer<?> nativeData;
    private ImageBannerRender bannerRender;

    public BaseBannerAd(Context context, ViewGroup parent) {
        this.context = context;
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        if (parent != null) parent.addView(rootView);
    }

    public abstract int getLayoutId();

    // ---- the views of a style, under the names the styles give them (null: the style has none) ----
    public TextView getSubTitleView() { return null; }

    public TextView getSubtitleView() { return null; }

    public TextView getDescriptionView() { return null; }

    public TextView getActionTextView() { return null; }

    public TextView getCtaText() { return null; }

    public TextView getDefaultButton() { return null; }

    public View getAdClickButton() { return null; }

    public View getBottomButton() { return null; }

    public View getAdCloseButton() { return null; }

    public View getCloseView() { return null; }

    public View getDislikeView() { return null; }

    public ImageView getAdTagView() { return null; }

    public ImageView getTagView() { return null; }

    public ImageView getAdIconView() { return null; }

    public ImageView getIconView() { return null; }

    public ImageView getMediaImageView() { return null; }

    public ImageView getPosterView() { return null; }

    public TextView getIconNameView() { return null; }

    public ViewGroup getShakeContainer() { return null; }

    public TextView getCountdownText() { return null; }

    @SafeVarargs
    private static <V> V first(V... views) {
        for (V v : views) if (v != null) return v;
        return null;
    }

    // ---- AdInfo2 ----
    @Override public ViewGroup getBannerContainer() { return null; }

    @Override public Context getContext() { return context; }

    @Override public TextView getTitleView() { return null; }

    @Override public TextView getDescView() { return first(getSubTitleView(), getSubtitleView(), getDescriptionView()); }

    @Override public TextView getCtaView() { return first(getActionTextView(), getCtaText(), getDefaultButton()); }

    @Override public View getCloseButton() { return first(getAdCloseButton(), getCloseView(), getDislikeView()); }

    @Override public ImageView getLogoView() { return first(getAdTagView(), getTagView()); }

    @Override public ImageView getImageView() { return first(getMediaImageView(), getPosterView()); }

    @Override public ImageView getIconImage() { return first(getAdIconView(), getIconView()); }

    @Override public View getRootView() { return rootView; }

    @SuppressWarnings("unchecked")
    @Override public <T extends ViewGroup> T getAdContainer() { return (T) rootView; }

    @Override public int getRatingValue() { return 0; }

    @Override public void setVisible(boolean visible) { rootView.setVisibility(visible ? View.VISIBLE : View.GONE); }

    @Override public void setTitleVisible(boolean visible) { show(getTitleView(), visible); }

    @Override public void setCtaVisible(boolean visible) { show(getCtaView(), visible); }

    private static void show(View v, boolean visible) { if (v != null) v.setVisibility(visible ? View.VISIBLE : View.GONE); }

    private static void text(TextView v, String s) { if (v != null && s != null) v.setText(s); }

    // ---- binding ----
    /** the renderer that puts the ad's image or video into the banner container */
    public void registerRender(ImageBannerRender render) { bannerRender = render; }

    public void setBannerRender(ImageBannerRender render) { registerRender(render); }

    /** hook of the styles that set up their click area or renderer before binding */
    public void registerClickViews() {}

    public void bindClickArea() {}

    /** after binding: a style's own finishing touches */
    public void refreshContent() {}

    @Override
    public void setNativeDate(AdContainer<?> data) {
        nativeData = data;
        if (data == null) return;
        data.setAdInfo(this);
        registerClickViews();
        bindClickArea();
        text(getTitleView(), data.getAppName());
        text(getDescView(), data.getTitleText());
        text(getCtaView(), data.getImageUrl());
        text(getIconNameView(), data.getAppName());
        ImageView tag = getLogoView();
        if (tag != null && data.getPlaceholderRes() != 0) tag.setImageResource(data.getPlaceholderRes());
        ImageView icon = getIconImage();
        if (icon != null && !TextUtils.isEmpty(data.getPermissionUrl())) {
            ImageDisplayer.getInstance().displayImage(data.getPermissionUrl(), icon);
        }
        ViewGroup banner = getBannerContainer();
        if (banner != null) {
            if (bannerRender == null) bannerRender = new ImageBannerRender(banner);
            bannerRender.bindData(data);
        }
        List<View> clicks = new ArrayList<>();
        clicks.add(first(getAdClickButton(), getBottomButton(), rootView));
        View cta = getCtaView();
        if (cta != null) clicks.add(cta);
        data.renderAd(rootView, clicks);
        View close = getCloseButton();
        if (close != null) close.setOnClickListener(v -> { setVisible(false); if (data.listener != null) data.listener.onAdClosed(); });
        refreshContent();
    }
}
