// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage, the 1.x package is not served): contrast filter
// (1.0 leaves the image as it is; the colours are scaled around mid grey).
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageContrastFilter extends GPUImageFilter {
    private float contrast;

    public GPUImageContrastFilter() { this(1.2f); }

    public GPUImageContrastFilter(float contrast) { this.contrast = contrast; }

    public void setContrast(float contrast) { this.contrast = contrast; }

    @Override
    public ColorMatrix getColorMatrix() {
        float t = 127.5f * (1 - contrast);
        return new ColorMatrix(new float[]{contrast, 0, 0, 0, t, 0, contrast, 0, 0, t, 0, 0, contrast, 0, t, 0, 0, 0, 1, 0});
    }
}
