/*
 * Renders one ad into a host container: either the ad's own view, or the first image URL in the ad
 * data, loaded through the image loader. bindData picks the path. For images it builds an
 * ImageView, rounded when circle or corner settings were given, starts the load and adds the view
 * at once. A good load reaches showBitmap through the container's queue, and a failed one retries
 * once through requestLoad. For an ad view, videoMode picks fitVideoHeight or fitMediaAspect,
 * which resize after a layout pass by writing layout params, so those must exist.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yao.guang.pack.view.RoundImageView;
import com.yao.guang.pack.view.banner_render.ImageStyle;
import com.yao.guang.pack.view.banner_render.VideoMode;
import com.yao.guang.pack.view.media.MediaViewLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageBannerRender extends BannerRenderBase {
    public static final String TAG = StringCipher.decode("");
    
    /**
     * In showBitmap this value enables the 16:9 clamp for tall images, and fitVideoHeight treats
     * it as the small style.
     */
    public static final int DEFAULT_STYLE = 1;
    
    //加载失败后仅重试一次
    private int loadAttempts;
    
    @ImageStyle
    private int imageStyle = DEFAULT_STYLE;
    
    public ImageBannerRender(ViewGroup container) {
        this(container, false);
    }
    
    public ImageBannerRender(ViewGroup container, boolean autoCircle) {
        // A radius of -1 means no rounding, because buildImageView rounds only when the radius is
        // above zero.
        this(container, autoCircle, -1);
    }
    
    public ImageBannerRender(ViewGroup container, int cornerRadius) {
        this(container, false, cornerRadius);
    }
    
    public ImageBannerRender(ViewGroup container, boolean autoCircle, int cornerRadius) {
        this.container = container;
        this.autoCircle = autoCircle;
        this.cornerRadius = cornerRadius;
        loadAttempts = 0;
    }
    
    /**
     * The arguments come in the order top-left, top-right, bottom-right, bottom-left.
     * buildImageView passes them on as top-left, bottom-left, top-right, bottom-right.
     */
    public ImageBannerRender(ViewGroup container, int cornerTopLeft, int cornerTopRight, int cornerBottomRight,
            int cornerBottomLeft) {
        this.container = container;
        this.autoCircle = false;
        this.useCustomCorner = true;
        this.cornerRadius = -1;
        this.cornerTopLeft = cornerTopLeft;
        this.cornerBottomLeft = cornerBottomLeft;
        this.cornerTopRight = cornerTopRight;
        this.cornerBottomRight = cornerBottomRight;
        
        loadAttempts = 0;
    }
    
    /**
     * Static accessors that read an instance's private layout counter and image style.
     */
    public static AtomicInteger getLayoutCounter(ImageBannerRender imageBannerRender) {
        return imageBannerRender.layoutCounter;
    }
    
    public static int getImageStyle(ImageBannerRender imageBannerRender) {
        return imageBannerRender.imageStyle;
    }
    
    @Override
    public void bindData(AdContainer<?> adData) {
        // With no container or no data, nothing is added.
        if (null == container || null == adData) {
            return;
        }
        View adView = adData.getAdView();
        if (null == adView) {
            List<String> urls = adData.getImageUrls();
            // No URLs means nothing is added and no load starts.
            if (null == urls || urls.size() == 0) {
                return;
            }
            final ImageView imageView = buildImageView();
            // Only the first URL is used. It is kept in a field so a retry through loadImage
            // reloads the same image.
            imageUrl = urls.get(0);
            AppLogger.info(TAG, StringCipher.decode("")+imageUrl);
            loadImage(new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String url, View view, Bitmap loadedImage) {
                    AppLogger.info(StringCipher.decode(""), StringCipher.decode(""));
                    // Posting to the container runs showBitmap from its message queue rather than
                    // inside the loader callback.
                    container.post(() -> showLoadedBitmap(loadedImage, imageView));
                }
                
                private void showLoadedBitmap(Bitmap loadedImage, ImageView imageView) {
                    showBitmap(loadedImage, imageView);
                }
                
                @Override
                public void onLoadingFailed(String imageUrl, View view, FailReason failReason) {
                    // The same listener is passed back, so a retry reports to it again. A second
                    // failure ends in requestLoad without loading.
                    requestLoadFor(ImageBannerRender.this, this);
                }
            });
            // The view goes in at full size before the bitmap arrives, and the listener above
            // keeps a reference to it.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            ViewHelper.prepare(adView);
            container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // Mode 0, the default, fits the container height, and mode 1 fits the media aspect.
            // Other values leave sizes alone.
            if (videoMode == 0) {
                fitVideoHeight(adView);
            }else if (videoMode == 1){
                fitMediaAspect(adView);
            }
        }
    }
    
    public void setVideoMode(@VideoMode int videoMode) {
        this.videoMode = videoMode;
    }
    
    @VideoMode
    private int videoMode = 0;
    
    public void fitVideoHeight(final View adView) {
        adView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, so it runs once even if the sizes are still zero. A zero ad
                // height makes cvs infinite and the container height 0.
                adView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int adWidth = adView.getWidth();
                final int adHeight = adView.getHeight();
                double cvs = adWidth * 1.0d / adHeight;
                boolean isSmall = imageStyle == DEFAULT_STYLE ? true : false;
                // Landscape ads keep their own ratio in the small style and otherwise use 9/16, so
                // a 1080-wide container grows to 1920. Portrait ads use 16/9 in the small style
                // and otherwise keep their own ratio.
                if (adHeight < adWidth) { //视频广告是横图
                    if (!isSmall) {
                        cvs = 9 * 1.0d / 16;
                    }
                } else if (isSmall) {
                    cvs = 16 * 1.0f / 9;
                }
                final int width = container.getWidth();
                final int height = container.getHeight();
                // Example: small style, a 1920x1080 ad and a 1080-wide container give cvs 1.778
                // and a height of 607.
                final int sureHeight = (int) (width * 1.0f / cvs);
                AppLogger.info(StringCipher.decode(""), StringCipher.decode("") + adWidth + StringCipher.decode("") + adHeight);
                AppLogger.info(StringCipher.decode(""), StringCipher.decode("") + width + StringCipher.decode("") + height);
                if (sureHeight != height) {
                    AppLogger.info(StringCipher.decode("") , StringCipher.decode("") + height + StringCipher.decode("") + sureHeight);
                    container.getLayoutParams().height = sureHeight;
                    container.requestLayout();
                }
            }
        });
    }
    
    /**
     * Makes sure only one layout-change listener is ever attached, even if showBitmap runs again
     * while the width is still zero.
     */
    private boolean layoutListenerAdded = false;
    
    /**
     * Only the first layout event after deferral, value 0, calls showBitmap again.
     */
    private final AtomicInteger layoutCounter = new AtomicInteger(0);
    
    public void showBitmap(Bitmap loadedImage, ImageView imageView) {
        AppLogger.info(TAG, StringCipher.decode(""));
        int bitmapWidth = loadedImage.getWidth();
        int bitmapHeight = loadedImage.getHeight();
        final int width = container.getWidth();
        if (0 != width) {
            // The 16:9 height for the current width, so 1080 gives 607.
            final int sureHeight = (int) (width / 1.7777778F);
            double cvs = -1;
            cvs = bitmapWidth * 1.0d / bitmapHeight;
            int finalHeight = -1;
            // In the default style, a bitmap with a width-to-height ratio at or below 0.8 is
            // clamped to 16:9 and keeps CENTER_CROP. For example, 800x1200 gives 0.667. Any other
            // bitmap sets the height from its own ratio and stretches with FIT_XY, so 1200x600 at
            // width 1080 gives 540.
            if (imageStyle == DEFAULT_STYLE && cvs <= 0.8) {
                finalHeight = sureHeight;
                AppLogger.info(TAG , StringCipher.decode("") + finalHeight);
            } else {
                finalHeight = (int) (width / cvs);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                AppLogger.info(TAG , StringCipher.decode("") + finalHeight);
            }
            AppLogger.info(TAG, StringCipher.decode("") + bitmapWidth + StringCipher.decode("") + bitmapHeight
                    + StringCipher.decode("") + width + StringCipher.decode("") + finalHeight);
            // The height is always written, but a relayout is asked for only when it differs from
            // the 16:9 height.
            container.getLayoutParams().height = finalHeight;
            if (sureHeight != finalHeight) {
                AppLogger.info(TAG , StringCipher.decode("") + sureHeight
                        + StringCipher.decode("") + finalHeight);
                container.requestLayout();
            }
        } else if (!layoutListenerAdded) {
            AppLogger.info(TAG, StringCipher.decode(""));
            layoutListenerAdded = true;
            imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    AppLogger.info(StringCipher.decode("") , StringCipher.decode("")
                            + left + StringCipher.decode("") + top + StringCipher.decode("") + right
                            + StringCipher.decode("") + bottom);
                    imageView.removeOnLayoutChangeListener(this);
                    int layoutLabel = layoutCounter.getAndIncrement();
                    if (layoutLabel == 0) {//首次布局
                        showBitmap(loadedImage, imageView);
                    }
                }
            });
        }
        // Set in every branch, so the image shows even while sizing is deferred.
        imageView.setImageBitmap(loadedImage);
    }
    
    public void fitMediaAspect(final View mediaView) {
		// Unlike fitVideoHeight, this listener stays attached until it actually resizes. Layouts
		// with zero or already matching sizes keep it waiting.
		mediaView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
                View view = mediaView;
                // For a MediaViewLayout, the inner media view is measured and resized instead of
                // the outer one.
                if (mediaView instanceof MediaViewLayout) {
					view = ((MediaViewLayout) mediaView).getMediaViewLayout();
                }
                final int adWidth = view.getWidth();
                final int adHeight = view.getHeight();
				if (0 == adWidth || 0 == adHeight) {
					return;
				}
                final double ratio = adWidth * 1.0d / adHeight;
                double cvs = ratio;
                boolean fitWidth = true;
				// Landscape media keeps its own ratio. Portrait media takes a 16:9 height and a
				// width scaled by its ratio: 720x1280 in a 1080-wide container gives 607 high and
				// 341 wide.
				if (adHeight < adWidth) { //视频广告是横图
                    fitWidth = false;
				} else {
					cvs = 16 * 1.0f / 9;
                }
				final int width = container.getWidth();
				final int height = container.getHeight();
				final int sureHeight = (int) (width * 1.0f / cvs);
				final int sureWidth = (int) (sureHeight * 1.0f * ratio);
				AppLogger.info(StringCipher.decode(""), StringCipher.decode("") + adWidth + StringCipher.decode("") + adHeight);
				AppLogger.info(StringCipher.decode(""), StringCipher.decode("") + width + StringCipher.decode("") + height);
                if (sureHeight != height || sureWidth != width) {
					AppLogger.info(StringCipher.decode("") , StringCipher.decode("") + height + StringCipher.decode("") + sureHeight);
					// Writes the media view's params, not the container's. A computed width of 0
					// leaves the width unchanged.
					view.getLayoutParams().height = sureHeight;
					if (sureWidth != 0) {
						view.getLayoutParams().width = sureWidth;
					}
					if (fitWidth) {
						// Only portrait media, which is narrower than the container, gets a fixed
						// background color on the outer view.
						mediaView.setBackgroundColor(Color.parseColor(StringCipher.decode("")));
					}
					container.requestLayout();
					mediaView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
			}
		});
    }
    
    public void setImageStyle(@ImageStyle int imageStyle) {
        this.imageStyle = imageStyle;
    }
    
    private String imageUrl;
    public ViewGroup container;
    
    private void loadImage(final ImageLoadingListener callback) {
        // An empty URL starts no load, so the callback is never called.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageDisplayer.getInstance().displayImage(imageUrl, DisplayImageOptions.createSimple(),
                    callback);
        }
    }
    
    private boolean autoCircle;
    private int cornerRadius;
    private boolean useCustomCorner;
    private int cornerTopLeft;
    private int cornerTopRight;
    private int cornerBottomRight;
    private int cornerBottomLeft;
    
    private void requestLoad(ImageLoadingListener callback) {
        loadAttempts++;
        AppLogger.info(TAG, StringCipher.decode("") + loadAttempts);
        // The first load runs outside this method. The first failure raises the count to 1 and
        // reloads, and a second failure raises it to 2 and stops here.
        if (loadAttempts > 1) {
            AppLogger.errorDefault(TAG, StringCipher.decode(""));
            return;
        }
        AppLogger.info(TAG, StringCipher.decode(""));
        loadImage(callback);
    }
    
    public static void requestLoadFor(ImageBannerRender imageBannerRender, ImageLoadingListener callback) {
        imageBannerRender.requestLoad(callback);
    }
    
    public ImageView buildImageView() {
        ImageView imageView = null;
        // Circle wins over a single radius, which wins over per-corner radii. With none set, a
        // plain ImageView is used.
        if (autoCircle) {
            imageView = new RoundImageView(container.getContext());
            ((RoundImageView) imageView).setAutoCircle(true);
        } else if (cornerRadius > 0) {
            imageView = new RoundImageView(container.getContext());
            ((RoundImageView) imageView).setCusCorner(cornerRadius);
        } else if (useCustomCorner) {
            imageView = new RoundImageView(container.getContext());
            ((RoundImageView) imageView).setCusCorner(cornerTopLeft, cornerBottomLeft, cornerTopRight,
                    cornerBottomRight);
        } else {
            imageView = new ImageView(container.getContext());
        }
        // CENTER_CROP is the default, which showBitmap may later switch to FIT_XY.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
