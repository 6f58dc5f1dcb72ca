// Stand-in for GPUImage 1.x (jp.co.cyberagent.android.gpuimage, the 1.x package is not served): a filter, applied
// here on the CPU through a ColorMatrix instead of an OpenGL shader.
package jp.co.cyberagent.android.gpuimage;

import android.graphics.ColorMatrix;

public class GPUImageFilter extends jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter {
    /** the colour transform this filter applies (identity here) */
    public ColorMatrix getColorMatrix() { return new ColorMatrix(); }
}
