/*
 * Spaces items in a horizontal list and gives the first and last items wide outer margins so they
 * can sit centred. Those outer margins come from the start and end configs and are computed once,
 * on first use.
 */
package com.dalritro.pipi.wallpaper.base.custom

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.R
import unnamed.StringCodec
import unnamed.WidgetConfig

class WidgetDetailListHorizontalDecoration(
    context: Context,
    startPo: WidgetConfig,
    endPo: WidgetConfig
) : RecyclerView.ItemDecoration() {

    var context: Context

    private val startOffset: Int by lazy {
        computeOffset(startPo)
    }

    private val endOffset: Int by lazy {
        computeOffset(endPo)
    }

    private var spacing: Int = 0


    init {
        this.spacing = ConvertUtils.dp2px(20f)
        this.context = context
    }

    /**
     * Description:计算首尾Item的Margin
     */
    private fun computeOffset(config: WidgetConfig): Int {
        // Half the screen width minus half the item width: a 1080 px screen and a 280 px item give
        // 540 - 140 = 400. The wider dimension applies when the category equals either decoded
        // string.
        return if (config.category == StringCodec.decode("") || config.category == StringCodec.decode("")) {
            ScreenUtils.getScreenWidth() / 2 - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_305) / 2
        } else {
            ScreenUtils.getScreenWidth() / 2 - context.resources.getDimensionPixelSize(R.dimen.pipi_dp_140) / 2
        }
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val position = parent.getChildAdapterPosition(view)
        val layoutParams = view.layoutParams as RecyclerView.LayoutParams
        // Throws if the list has no adapter. A single-item list matches only the first branch, so
        // it gets no end offset.
        val itemCount: Int = parent.adapter?.itemCount!!.toInt()
        when {
            position == 0 -> {
                layoutParams.setMargins(startOffset, 0, spacing, 0)
            }

            position == itemCount - 1 -> {
                layoutParams.setMargins(spacing, 0, endOffset, 0)
            }

            else -> {
                layoutParams.setMargins(spacing, 0, spacing, 0)
            }
        }

        // Margins go onto the item's layout params, while outRect is left to the default.
        view.layoutParams = layoutParams
        super.getItemOffsets(outRect, view, parent, state)
    }
}
