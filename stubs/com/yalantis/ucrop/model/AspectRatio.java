// Stand-in for uCrop (com.yalantis.ucrop, not served by any registry): a named crop aspect ratio.
package com.yalantis.ucrop.model;

public class AspectRatio {
    private final String aspectRatioTitle;
    private final float aspectRatioX;
    private final float aspectRatioY;

    public AspectRatio(String aspectRatioTitle, float aspectRatioX, float aspectRatioY) {
        this.aspectRatioTitle = aspectRatioTitle;
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
    }

    public String getAspectRatioTitle() { return aspectRatioTitle; }
    public float getAspectRatioX() { return aspectRatioX; }
    public float getAspectRatioY() { return aspectRatioY; }
}
