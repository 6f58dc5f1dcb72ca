/*
 * Linear layout manager that centres the nearest item through LinearSnapHelper when scrolling
 * stops and centres the target of smoothScrollToPosition. It also rescales the attached children
 * after each layout pass and each scroll step, according to their distance from the centre.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

/**
 * 画廊式列表: 停止时条目居中对齐, 离中心越远的条目缩得越小
 */
class GalleryLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    private val snapHelper = LinearSnapHelper()

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // attachToRecyclerView throws if the view already has an OnFlingListener, so a listener
        // set elsewhere is kept and no snapping is added.
        if (view.onFlingListener == null) snapHelper.attachToRecyclerView(view)
    }

    // a scroll to an item ends with it centred, as a stop does
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) =
        startSmoothScroll(object : LinearSmoothScroller(recyclerView.context) {
            // Example: box 0..1000 and view 100..300 give 500 - 200 = 300, which moves the view's
            // centre onto the box's.
            override fun calculateDtToFit(viewStart: Int, viewEnd: Int, boxStart: Int, boxEnd: Int, snapPreference: Int) =
                (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2
        }.also { it.targetPosition = position })

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        scaleChildren()
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        return super.scrollHorizontallyBy(dx, recycler, state).also { scaleChildren() }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        return super.scrollVerticallyBy(dy, recycler, state).also { scaleChildren() }
    }

    private fun scaleChildren() {
        val horizontal = orientation == HORIZONTAL
        val center = (if (horizontal) width else height) / 2f
        // Zero before the first measure; returning here avoids dividing by it.
        if (center <= 0f) return
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childCenter = if (horizontal) (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            else (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
            // Example: width 1000 gives centre 500; a child centred at 750 is 250 away, ratio 0.5,
            // scale 0.9; at 500 or more away it bottoms out at 0.8.
            val scale = 1f - MIN_SCALE_LOSS * min(1f, abs(center - childCenter) / center)
            child.scaleX = scale
            child.scaleY = scale
        }
    }

    companion object {
        private const val MIN_SCALE_LOSS = 0.2f
    }
}
