// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage, the 1.x package is not served): applies a filter to a bitmap.
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class GPUImage {
    private Bitmap image;
    private jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter filter = new GPUImageFilter();

    public GPUImage(Context context) {}

    public void setImage(Bitmap bitmap) { image = bitmap; }

    public void setFilter(GPUImageFilter filter) { this.filter = filter; }

    /** GPUImage 2.x's form (glide-transformations' GPU filters call this one) */
    public void setFilter(jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter filter) { this.filter = filter; }

    public Bitmap getBitmapWithFilterApplied() {
        Bitmap out = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(filter.getColorMatrix()));
        new Canvas(out).drawBitmap(image, 0, 0, paint);
        return out;
    }
}
