/*
 * Decorates an AdInfo2 so that its ad container sits inside a NativeAdContainer. The constructor
 * moves the wrapped container into a new NativeAdContainer and puts that in the old container's
 * place. getAdContainer hands out the new container, and every other call forwards to the wrapped
 * object, timed with System.currentTimeMillis around the call.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

public class NativeAdWrapper implements AdInfo2 {
    
    /**
     * Receives every call except getAdContainer; its own container becomes the child this class
     * adds to adContainer.
     */
    public final AdInfo2 delegate;
    /**
     * Built once in the constructor with the wrapped container's Context; this is the container
     * callers get back from getAdContainer.
     */
    public final NativeAdContainer adContainer;
    
    public NativeAdWrapper(AdInfo2 adInfo) {
        this.delegate = adInfo;
        // The wrapped ad must already have a container, since a null one fails on getContext
        // below.
        ViewGroup old = adInfo.getAdContainer();
        this.adContainer = new NativeAdContainer(old.getContext());
        // A view may have only one parent, so the old container is detached before it joins
        // adContainer; adding it while still attached makes Android throw IllegalStateException.
        if (old.getParent() != null) {
            ViewGroup parent = (ViewGroup) old.getParent();
            parent.removeView(old);
            // The new container is appended at the end of the parent with default layout params,
            // not at the old view's index.
            parent.addView(adContainer);
        }
        // If the old container had no parent, adContainer stays detached until the caller adds it
        // somewhere.
        adContainer.addView(old);
    }
    
    @Override
    public ViewGroup getBannerContainer() {
        long start = System.currentTimeMillis();
        // The banner container comes from the wrapped ad, not from adContainer.
        ViewGroup bannerContainer = delegate.getBannerContainer();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990473403L) {
            System.out.println(elapsed + "ms)");
        }
        return bannerContainer;
    }
    
    @Override
    public Context getContext() {
        long start = System.currentTimeMillis();
        Context context = delegate.getContext();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990473403L) {
            System.out.println(elapsed + "ms)");
        }
        return context;
    }
    
    @Override
    public void setNativeDate(AdContainer<?> entry) {
        long start = System.currentTimeMillis();
        // The data goes straight to the wrapped ad; this wrapper keeps no copy.
        delegate.setNativeDate(entry);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990473403L) {
            System.out.println(elapsed + "ms)");
        }
    }
    
    @Override
    public TextView getTitleView() {
        long start = System.currentTimeMillis();
        // Title, description, call-to-action, close, logo, image and icon views all come from the
        // wrapped ad unchanged.
        TextView titleView = delegate.getTitleView();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990473403L) {
            System.out.println(elapsed + "ms)");
        }
        return titleView;
    }
    
    @Override
    public void setTitleVisible(boolean visible) {
        long start = System.currentTimeMillis();
        delegate.setTitleVisible(visible);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990473403L) {
            System.out.println(elapsed + "ms)");
        }
    }
    
    @Override
    public TextView getDescView() {
        long start = System.currentTimeMillis();
        TextView descView = delegate.getDescView();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990473403L) {
            System.out.println(elapsed + "ms)");
        }
        return descView;
    }
    
    @NonNull
    @Override
    public View getRootView() {
        long start = System.currentTimeMillis();
        // The root view is whatever the wrapped ad returns; wrapping does not replace it with
        // adContainer.
        View rootView = delegate.getRootView();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990473403L) {
            System.out.println(elapsed + "ms)");
        }
        return rootView;
    }
    
    @Override
    public void setVisible(boolean visible) {
        long start = System.currentTimeMillis();
        // Visibility is set on the wrapped ad alone; adContainer's own visibility is not touched.
        delegate.setVisible(visible);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990473403L) {
            System.out.println(elapsed + "ms)");
        }
    }
    
    @Override
    public <T extends ViewGroup> T getAdContainer() {
        long start = System.currentTimeMillis();
        NativeAdContainer nativeAdContainer = this.adContainer;
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990473403L) {
            System.out.println(elapsed + "ms)");
        }
        // Unchecked cast: a caller that asks for a ViewGroup subtype other than NativeAdContainer
        // gets a ClassCastException at its assignment.
        return (T) nativeAdContainer;
    }
    
    @Override
    public TextView getCtaView() {
        long start = System.currentTimeMillis();
        TextView ctaView = delegate.getCtaView();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990473403L) {
            System.out.println(elapsed + "ms)");
        }
        return ctaView;
    }
    
    @Override
    public void setCtaVisible(boolean visible) {
        long start = System.currentTimeMillis();
        delegate.setCtaVisible(visible);
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990473403L) {
            System.out.println(elapsed + "ms)");
        }
    }
    
    @Override
    public View getCloseButton() {
        long start = System.currentTimeMillis();
        View closeButton = delegate.getCloseButton();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990473403L) {
            System.out.println(elapsed + "ms)");
        }
        return closeButton;
    }
    
    @Override
    public ImageView getLogoView() {
        long start = System.currentTimeMillis();
        ImageView logoView = delegate.getLogoView();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990473403L) {
            System.out.println(elapsed + "ms)");
        }
        return logoView;
    }
    
    @Override
    public ImageView getImageView() {
        long start = System.currentTimeMillis();
        ImageView imageView = delegate.getImageView();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990473403L) {
            System.out.println(elapsed + "ms)");
        }
        return imageView;
    }
    
    @Override
    public int getRatingValue() {
        long start = System.currentTimeMillis();
        // The rating is passed through unchanged.
        int ratingValue = delegate.getRatingValue();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990473403L) {
            System.out.println(elapsed + "ms)");
        }
        return ratingValue;
    }
    
    @Override
    public ImageView getIconImage() {
        long start = System.currentTimeMillis();
        ImageView iconImage = delegate.getIconImage();
        long elapsed = System.currentTimeMillis() - start;
        if (elapsed > 1747990473403L) {
            System.out.println(elapsed + "ms)");
        }
        return iconImage;
    }
}
