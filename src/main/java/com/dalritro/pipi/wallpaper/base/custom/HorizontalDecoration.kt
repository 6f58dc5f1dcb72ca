/*
 * Pushes the first and last items of a horizontal RecyclerView inward so that each can sit centred
 * in the parent. getItemOffsets posts a block to the item view. That block gets a single cached
 * offset through getOffset and calculateCenterOffset. It then writes that offset as a left or
 * right margin into the item's layout params.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.base.constants.Tag

import unnamed.StringCodec

class HorizontalDecoration : RecyclerView.ItemDecoration() {
    /**
     * Cached centre offset in pixels; getOffset recomputes it while it is 0 or less, so it is only
     * stored once positive.
     */
    private var offset = 0

    private fun getOffset(parent: RecyclerView, item: View): Int {
        if (offset <= 0) {
            offset = calculateCenterOffset(parent, item)
        }
        return offset
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val child = parent.getChildAdapterPosition(view)
        Tag.logWithTag(
            Tag.DEFAULT_TAG,
            StringCodec.decode("") + child + StringCodec.decode("") + parent.childCount
        )
        val lp: RecyclerView.LayoutParams = view.layoutParams as RecyclerView.LayoutParams
        val adapter = parent.adapter!!
        val count = adapter.itemCount
        // The posted block runs later on the UI thread, when the view's width from layout can be
        // read, rather than during this offset query.
        view.post {
            offset = getOffset(parent, view)
            // Example: parent 1080 px and item 400 px give offset 540 - 200 = 340, so position 0
            // gets a 340 px left margin, the last position a 340 px right margin, and all others
            // none. With a single item, the 0 branch matches first.
            when (child) {
                0 -> {
                    lp.setMargins(offset, 0, 0, 0)
                }
                count - 1 -> {
                    lp.setMargins(0, 0, offset, 0)
                }
                else -> {
                    lp.setMargins(0, 0, 0, 0)
                }
            }
            view.layoutParams = lp
            super.getItemOffsets(outRect, view, parent, state)
        }
    }

    fun calculateCenterOffset(parent: RecyclerView, item: View): Int {
        // Falls back to the measured width when the parent has not been laid out yet and width is
        // still 0.
        val parentWidth = if (parent.width != 0) parent.width else parent.measuredWidth
        item.measuredWidth
        return parentWidth / 2 - item.width / 2
    }
}
