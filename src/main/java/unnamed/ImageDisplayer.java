package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** The ad views' image loader: Universal Image Loader, set up with its defaults on first use. */
public final class ImageDisplayer {
    private static final ImageDisplayer INSTANCE = new ImageDisplayer();

    private ImageDisplayer() {}

    public static ImageDisplayer getInstance() { return INSTANCE; }

    private static ImageLoader loader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        return loader;
    }

    /** loads the image and hands the bitmap to the listener */
    public void displayImage(String url, DisplayImageOptions options, ImageLoadingListener listener) {
        loader(AdConfigManager2.getContext()).loadImage(url, options, listener);
    }

    public void displayImage(String url, ImageView view) {
        loader(view.getContext()).displayImage(url, view);
    }
}
