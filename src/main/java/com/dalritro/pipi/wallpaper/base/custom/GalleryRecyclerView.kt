/*
 * Draws each child scaled between 0.5 and 1 by its horizontal position, so the child near the
 * centered slot looks full size and children toward the edges shrink. The scale is worked out
 * again on every draw pass from the current child positions, so it follows scrolling with no extra
 * state.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import unnamed.StringCodec

class GalleryRecyclerView : RecyclerView {
    private val minScale = 0.5f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    // Scales each child down the farther it sits from the horizontal center.
    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        val childWidth: Int = child.width - child.paddingLeft - child.paddingRight
        val childHeight: Int = child.height - child.paddingTop - child.paddingBottom
        val parentWidth: Int = width

        // A child at least as wide as the list has no room to move, so it is drawn unscaled.
        if (parentWidth <= child.width) {
            return super.drawChild(canvas, child, drawingTime)
        }
        // This is the left edge a centered child would have, not the list's midpoint.
        val parentCenter: Int = (parentWidth - childWidth) / 2
        val childLeft: Int = child.left
        Log.d(
            StringCodec.decode(""),
            StringCodec.decode("") + child.hashCode() + StringCodec.decode("") + childLeft
        )
        val difScale = 1f - minScale
        abs(childLeft - parentCenter)
        // Example: parentWidth 1000, childWidth 400, childLeft 300 gives 0.5 + 0.5*2*700/1400 =
        // 1.0, while childLeft -400 gives 0.5.
        val scale: Float = if (childLeft <= parentCenter) {
            minScale + difScale * 2 * (childLeft + childWidth) / (parentWidth + childWidth)
        } else {
            minScale + difScale * 2 * (parentWidth - childLeft) / (parentWidth + childWidth)
        }
        // Pivoting on the content center makes the child shrink around its middle.
        child.pivotX = (childWidth / 2).toFloat()
        child.pivotY = (childHeight / 2).toFloat()
        child.scaleX = scale
        child.scaleY = scale

        return super.drawChild(canvas, child, drawingTime)
    }
}
