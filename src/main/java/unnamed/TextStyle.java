/*
 * Immutable holder that pairs a string with nine numeric bounds plus a bias; it stores what it is
 * given and has no logic. minLevel is a float while maxLevel is an int.
 */
package unnamed;

public final class TextStyle {
    public final String text;
    public final float maxX;
    public final float maxY;
    public final int maxZoom;
    public final int maxLevel;
    public final float minX;
    public final float minY;
    public final int minZoom;
    public final float minLevel;
    public final int bias;

    public TextStyle(final String text) {
        // The text-only form fills every bound, in the full constructor's parameter order, with
        // the lowest value of its type: -Float.MAX_VALUE (the most negative finite float, unlike
        // the positive Float.MIN_VALUE) for floats and Integer.MIN_VALUE for ints.
        this(text, -Float.MAX_VALUE, -Float.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE, Integer.MIN_VALUE, -Float.MAX_VALUE, Integer.MIN_VALUE);
    }

    public TextStyle(final String text, final float maxX, final float maxY, final int maxZoom, final int maxLevel, final float minX, final float minY, final int minZoom, final float minLevel, final int bias) {
        this.text = text;
        this.maxX = maxX;
        this.maxY = maxY;
        this.maxZoom = maxZoom;
        this.maxLevel = maxLevel;
        this.minX = minX;
        this.minY = minY;
        this.minZoom = minZoom;
        this.minLevel = minLevel;
        this.bias = bias;
    }
}
