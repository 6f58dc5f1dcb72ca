// Stand-in for GPUImage 2.x's filter base (jp.co.cyberagent.android.gpuimage.filter, which glide-transformations 4.x
// builds on; the library is not served): a colour transform applied on the CPU, identity here.
package jp.co.cyberagent.android.gpuimage.filter;

import android.graphics.ColorMatrix;

public class GPUImageFilter {
    public ColorMatrix getColorMatrix() { return new ColorMatrix(); }
}
