// Stand-in for GradientTextView (com.flyjingfish.gradienttextviewlib, not served by any registry): a TextView whose
// text is painted with a left-to-right linear gradient of the given colours.
package com.flyjingfish.gradienttextviewlib;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

public class GradientTextView extends AppCompatTextView {
    private int[] colors;

    public GradientTextView(Context context) { this(context, null); }

    public GradientTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setGradientColors(int[] colors) {
        this.colors = colors;
        applyGradient();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyGradient();
    }

    private void applyGradient() {
        if (colors == null || colors.length < 2 || getWidth() == 0) {
            getPaint().setShader(null);
            return;
        }
        getPaint().setShader(new LinearGradient(0, 0, getWidth(), 0, colors, null, Shader.TileMode.CLAMP));
    }
}
