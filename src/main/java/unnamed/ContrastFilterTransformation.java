/*
 * Glide bitmap transformation that applies a GPUImage contrast filter at one fixed contrast, with
 * equality, hashing and the disk cache key all based on that value so cached results stay tied to
 * the contrast used.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.wasabeef.glide.transformations.gpu.GPUFilterTransformation;

/**
 * 用于调整图像的对比度 {@link GPUImageContrastFilter}。
 */
public class ContrastFilterTransformation extends GPUFilterTransformation {

  private static final int VERSION = 1;
  private static final String TRANSFORMATION_ID =
      "jp.wasabeef.glide.transformations.gpu.ContrastFilterTransformation." + VERSION;

  private float contrast;

  public ContrastFilterTransformation() {
    this(1f);
  }

  public ContrastFilterTransformation(float contrast) {
    super(new GPUImageContrastFilter());
    this.contrast = contrast;
    ((GPUImageContrastFilter) getFilter()).setContrast(this.contrast);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ContrastFilterTransformation && ((ContrastFilterTransformation) o).contrast == contrast;
  }

  @Override
  public int hashCode() {
    // Truncates 10 times contrast, so 1.0 and 1.05 share a hash; equal contrasts always hash
    // alike, which is all equals needs.
    return -306633601 + (int) (10 * contrast);
  }

  @Override
  public String toString() {
    return "ContrastFilterTransformation(contrast=" + contrast + ")";
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // The key is the versioned id followed by the contrast text, e.g. the id ending in .1 then
    // 1.5, so changing VERSION gives every contrast a new key.
    messageDigest.update(
        (TRANSFORMATION_ID + contrast).getBytes(CHARSET));
  }
}
