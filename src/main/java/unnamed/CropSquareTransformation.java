/*
 * Glide transformation that center-crops a bitmap to a square whose side is the larger of the
 * requested width and height. Equality, hashing and the disk cache key all depend on size, which
 * transform records on each call.
 */
package unnamed;

import jp.wasabeef.glide.transformations.BitmapTransformation;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class CropSquareTransformation extends BitmapTransformation {

    private static final String ID = "jp.wasabeef.glide.transformations.CropSquareTransformation.1";
    private static final int VERSION = 1;

    /**
     * Stays zero until transform runs, then holds the side length of the last crop.
     */
    private int size;

    @Override
    public boolean equals(Object o) {
        return o instanceof CropSquareTransformation && ((CropSquareTransformation) o).size == size;
    }

    @Override
    public int hashCode() {
        return -789843280 + size * 10;
    }

    @Override
    public String toString() {
        return "CropSquareTransformation(size=" + size + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The ID plus the side length, so crops of different sizes get different disk cache
        // entries.
        String data = ID + size;
        messageDigest.update(data.getBytes(Key.CHARSET));
    }

    @Override
    public Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool,
        @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Example: a 300 by 200 target yields a 300 by 300 center crop.
        int max = Math.max(outWidth, outHeight);
        size = max;
        return TransformationUtils.centerCrop(pool, toTransform, max, max);
    }
}
