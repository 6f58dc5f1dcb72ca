/*
 * Wraps a Baidu NativeResponse so the shared ad-container API can read its text, images and media
 * view and report clicks and exposures. A video view is built only when the response has a
 * non-empty video URL and a positive duration; it is cached in nativeView and reused. prepareView,
 * or a direct call to bindClickViews, registers clickable views with the SDK, whose callbacks
 * forward clicks and exposures to notifyClickAsync and notifyShowAsync. A non-null context must be
 * set before getAdView can build the video view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.yao.guang.adsource.baidusource.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 百度原生广告的容器。
 */
public class BaiduNativeAd extends AdContainer<NativeResponse> {

    /**
     * Built on the first successful getAdView call and returned by later calls; if it is reset to
     * null, the next call builds and renders a new view.
     */
    public XNativeView nativeView;

    /**
     * 上下文
     */
    private Context context;

    /**
     * The context goes through setContext unchecked, so a null context is accepted here but makes
     * getAdView return null for video responses.
     */
    public BaiduNativeAd(Context context, NativeResponse source, AdListener2 listener) {
        super(source, listener);
        setContext(context);
    }

    @Override
    public int getPlaceholderRes() {
        return R.mipmap.ygsdk_baidu_ad_logo;
    }

    @Override
    public String getAdDescription() {
        AppLogger.info(null, ALog.decode("") + adSource.getBaiduLogoUrl());
        return adSource.getBaiduLogoUrl();
    }

    @Override
    public String getLogTag() {
        return ALog.decode("");
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public View getAdView() {
        // Both tests must pass: a response with a video URL but a duration of 0 falls through to
        // the null return.
        if (!TextUtils.isEmpty(adSource.getVideoUrl()) && adSource.getDuration() > 0) {
            if (context==null) {
                AppLogger.warnDefault(null, ALog.decode(""));
                return null;
            }
            // Only the first call configures and renders the view; later calls return the same
            // instance without rendering again.
            if (nativeView == null) {
                nativeView = new XNativeView(context);
                nativeView.setShowProgress(true);
                nativeView.setProgressBarColor(Color.GRAY);
                nativeView.setProgressBackgroundColor(Color.BLACK);
                nativeView.setProgressHeightInDp(1);
                nativeView.setNativeItem(adSource);
                nativeView.render();
            }
            return nativeView;
        }
        AppLogger.info(null, ALog.decode(""));
        return null;
    }

    @Override
    public boolean isVideoAd() {
        // Depends only on the action type being 2, not on the video URL test used by getAdView;
        // getImageUrl uses it to pick its label.
        return adSource.getAdActionType() == 2;
    }

    @Override
    public List<String> getImageUrls() {
        // Computed once and cached. The single image URL wins; the multi-picture list is used only
        // when it is empty. With neither present, an empty list is returned rather than null.
        if (urls == null) {
            urls = new ArrayList<>();
            if (!TextUtils.isEmpty(adSource.getImageUrl())) {
                urls.add(adSource.getImageUrl());
            } else if (adSource.getMultiPicUrls() != null && adSource.getMultiPicUrls().size() > 0) {
                urls.addAll(adSource.getMultiPicUrls());
            }
        }
        return urls;
    }

    @Override
    public String getAppName() {
        return adSource.getTitle();
    }

    @Override
    public String getPrivacyUrl() {
        return adSource.getBrandName();
    }

    @Override
    public String getPermissionUrl() {
        return adSource.getIconUrl();
    }

    @Override
    public void renderContent() {

    }


    @Override
    public String getTitleText() {
        return adSource.getDesc();
    }

    @Override
    public void prepareView(@NonNull ViewGroup containerView,@NonNull View ad) {
        // Bind the view here only when the base class does not declare the binding method.
        boolean canUseSuper=false;
        // getDeclaredMethod sees only methods declared directly on AdContainer, not inherited
        // ones; the NoSuchMethodException path is the one that binds views here.
        try {
            AdContainer.class.getDeclaredMethod(ALog.decode(""), ViewGroup.class, List.class);
            canUseSuper=true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (!canUseSuper) {
            AppLogger.warnDefault(null, ALog.decode(""));
            // Only the ad view itself becomes clickable, with containerView as the anchor.
            List<View> clickables=new ArrayList<>();
            clickables.add(ad);
            bindClickViews(containerView, clickables);
        }
    }

    @Override
    public String getImageUrl() {
        // The string resource is resolved through the app context from AdConfigManager2, so that
        // context must already be set or this throws.
        int btnName=isVideoAd()?R.string.baidu_ad_btn_ad_download:R.string.baidu_ad_btn_ad_detail;
        final Context appContext = AdConfigManager2.getAppContext();
        return appContext.getResources().getString(btnName);
    }

    @Override
    public void bindClickViews(@NonNull ViewGroup container, @NonNull List<View> clickables) {
        // A null source or a null or empty list registers nothing and reports nothing.
        if (adSource != null && clickables != null && clickables.size() > 0) {
            // With no container, the anchor falls back to the first clickable if it is a
            // ViewGroup, otherwise to its parent, which is cast to ViewGroup; with no parent, null
            // is passed to the SDK.
            ViewGroup anchor = container;
            if (anchor == null) {
                View view = clickables.get(0);
                if (view instanceof ViewGroup) {
                    anchor = (ViewGroup) view;
                } else {
                    ViewParent parent = view.getParent();
                    if (parent != null) {
                        anchor = (ViewGroup) parent;
                    } else {
                        anchor = null;
                    }
                }
            }
            // A final copy is needed because anchor is reassigned and the listener below captures
            // it.
            final ViewGroup finalAnchor = anchor;
            // The same list is passed both as click views and as creative views.
            adSource.registerViewForInteraction(anchor, clickables, clickables, new NativeResponse.AdInteractionListener() {
                @Override
                public void onAdClick() {
                    AppLogger.warnDefault(null, ALog.decode(""));
                    notifyClickAsync();
                }

                @Override
                public void onADStatusChanged() {
                    AppLogger.warnDefault(null, ALog.decode(""));
                }

                @Override
                public void onADExposed() {
                    AppLogger.warnDefault(null, ALog.decode(""));
                    // The impression is recorded on the same anchor used for registration before
                    // the show is reported.
                    adSource.recordImpression(finalAnchor);
                    notifyShowAsync();
                }

                @Override
                public void onADExposureFailed(int i) {

                }

                @Override
                public void onAdUnionClick() {
                    AppLogger.warnDefault(null, ALog.decode(""));
                }
            });
        }
    }
}
