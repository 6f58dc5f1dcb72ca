/*
 * Shows a widget built at a fixed native size, scaled to whatever size this layout is given.
 * getWidgetSize supplies the native size, using the forced size if one is set and otherwise a
 * table lookup by category. Measure and layout give the children a box of that size. dispatchDraw
 * scales the canvas by the view-to-native ratio, and dispatchTouchEvent divides touch points by
 * the ratio the last draw left, which is 1 before any draw.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import unnamed.StringCodec
import unnamed.WidgetSizeTable

class WidgetScaleLayout @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = -1
) : FrameLayout(context, attr, defStyleAttr) {
    private var scaleX = 1f
    private var scaleY = 1f
    private var category = StringCodec.decode("")
    private var forceWidgetSize: IntArray? = null
    private var forceInterceptTouchEvent = false
    fun setForceInterceptTouchEvent(value: Boolean) { forceInterceptTouchEvent = value }
    var onWindowVisibilityChangedListener: WindowVisibilityListener? = null
    private val viewCache = mutableMapOf<Int, View>()

    private fun getWidgetSize(): IntArray {
        // Entry 0 is used as the width and entry 1 as the height, so a forced size needs at least
        // two entries.
        return forceWidgetSize ?: WidgetSizeTable.getDimens(context, category)
    }

    @Suppress("NAME_SHADOWING")
    override fun dispatchDraw(canvas: Canvas?) {
        val widgetSize = getWidgetSize()
        val canvas = canvas ?: return
        // Scale the widget's native size to the space this view actually has
        scaleX = width * 1f / widgetSize[0]
        scaleY = height * 1f / widgetSize[1]
        // save and restore keep the scale from reaching anything drawn after the children.
        canvas.save()
        canvas.scale(scaleX, scaleY)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val ev = ev ?: return false
        // With the flag set, this returns at once without dispatching, so neither the children nor
        // this view handle the event.
        if (forceInterceptTouchEvent) return false
        // Map the touch point back into the unscaled widget coordinates
        val x = ev.x / scaleX
        val y = ev.y / scaleY
        // A copy is moved so the caller's event keeps its coordinates, and the copy is recycled
        // after use. At factor 0.5, a touch at (100, 40) reaches the children at (200, 80).
        val event = MotionEvent.obtain(ev)
        event.setLocation(x, y)
        val result = super.dispatchTouchEvent(event)
        event.recycle()
        return result
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (forceInterceptTouchEvent) return true
        return super.onInterceptTouchEvent(ev)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val widgetSize = getWidgetSize()
        // Children get a native-size box at the given top-left, whatever r and b are.
        super.onLayout(changed, l, t, l + widgetSize[0], t + widgetSize[1])
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widgetSize = getWidgetSize()
        val fixW = MeasureSpec.getSize(widthMeasureSpec)
        val fixH = MeasureSpec.getSize(heightMeasureSpec)
        // Children are measured at the widget's native size, this view keeps the given size
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(widgetSize[0], MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(widgetSize[1], MeasureSpec.EXACTLY)
        )
        // The spec sizes are kept in every mode, so an unspecified spec of size 0 measures this
        // view as 0.
        setMeasuredDimension(fixW, fixH)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        onWindowVisibilityChangedListener?.onWindowVisibilityChanged(visibility)
    }

    /**
     * Neither setter requests layout or a redraw, so a new size applies on the next pass. Setting
     * a category drops any forced size.
     */
    fun setCategory(category: String) {
        this.category = category
        forceWidgetSize = null
    }

    fun setForceWidgetSize(size: IntArray) {
        category = StringCodec.decode("")
        forceWidgetSize = size
    }

    fun findCachedView(id: Int): View? {
        // Only views that are found get cached. An absent id is searched again on every call.
        return viewCache[id] ?: findViewById<View>(id)?.apply { viewCache[id] = this }
    }

    fun clearCachedViews() {
        viewCache.clear()
    }

    interface WindowVisibilityListener {
        fun onWindowVisibilityChanged(visibility: Int)
    }
}
