/*
 * Reports list items as exposed once they are fully visible, at most once per distinct item until
 * clearExposed. Each scroll, or a scheduleRefresh one frame later, scans the visible range, keeps
 * positions whose view is fully visible in height, calls onItemExposed for each, and reports
 * one-time items not yet recorded.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.graphics.Rect
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class ItemExposureOnScrollListener<T> : RecyclerView.OnScrollListener() {

    /**
     * Deduplication uses T's equals and hashCode, so equal items at different positions are
     * reported once.
     */
    private val exposedItems = HashSet<T>()

    abstract fun getItemCount(): Int

    abstract fun getExposureItem(index: Int): Pair<Boolean, T?>

    abstract fun reportExposure(index: Int, t: T)

    open fun onItemExposed(index: Int) {}

    private fun refreshItemExposure(recyclerView: RecyclerView) {
        // Any layout manager that is not a LinearLayoutManager makes the refresh do nothing.
        val lm = (recyclerView.layoutManager as? LinearLayoutManager) ?: return
        val firstPosition = lm.findFirstVisibleItemPosition()
        val lastPosition = lm.findLastVisibleItemPosition()
        (firstPosition..lastPosition).asSequence()
            .filter { it < getItemCount() }
            .filter { isItemVisible(it, recyclerView, lm) }
            .forEach {
                getExposureItem(it).let { (needExposeOnce, item) ->
                    onItemExposed(it)
                    if (needExposeOnce) {
                        if (item != null && !exposedItems.contains(item)) {
                            reportExposure(it, item)
                            exposedItems.add(item)
                        }
                    }
                }
            }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        refreshItemExposure(recyclerView)
    }

    private fun isItemVisible(position: Int, recyclerView: RecyclerView, lm: LinearLayoutManager): Boolean {
        val v = lm.findViewByPosition(position) ?: return false
        val r = Rect()
        val globalVisible = v.getGlobalVisibleRect(r)
        // The whole height must be on screen: a 200 px view with 150 px showing is skipped.
        return globalVisible && r.height() >= v.height
    }

    fun clearExposed() {
        exposedItems.clear()
    }

    /**
     * 延迟一帧后刷新曝光
     */
    fun scheduleRefresh(recyclerView: RecyclerView) {
        // 16 ms is about one frame at 60 Hz, so pending layout finishes before visibility is
        // measured.
        recyclerView.postDelayed({ refreshItemExposure(recyclerView) }, 16)
    }
}
