/*
 * Lists widget previews, using the widget's store category to pick both the item layout and the
 * widget width used for margins. getDefItemViewType returns a layout id, and onCreateDefViewHolder
 * inflates that id as is. convert centres the first and last cards on screen and has the item
 * create and bind its view. It then moves that view into the holder's WidgetScaleLayout and ties
 * the layout's visibility callback to onPostLoad.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.ViewGroup
import androidx.cardview.widget.CardView
import com.blankj.utilcode.util.ScreenUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.StringCodec
import unnamed.WidgetBaseView

class WidgetDetailListAdapter : BaseQuickAdapter<WidgetBaseView, BaseViewHolder>(0) {

    /**
     * Categories that match neither key fall back to the 22 layout.
     */
    override fun getDefItemViewType(position: Int): Int {
        val type = data[position].store.category
        return when {
            type == StringCodec.decode("") -> R.layout.item_widget_detail_list_42
            type == StringCodec.decode("") -> R.layout.item_widget_detail_list_44
            else -> R.layout.item_widget_detail_list_22
        }
    }

    //viewType 即布局 id
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return super.createBaseViewHolder(parent, viewType)
    }

    override fun convert(holder: BaseViewHolder, item: WidgetBaseView) {

        val cdRootView = holder.itemView.findViewById<CardView>(R.id.cdRootView)

        val layoutParams= cdRootView.layoutParams
        if (layoutParams is ViewGroup.MarginLayoutParams){

            //首尾 item 的外侧边距 = (屏幕宽度 - 组件宽度) / 2，使组件居中

            fun getSideMargin(fl: WidgetBaseView): Int {
                val type = fl.store.category
                val widget_width = when {
                    type == StringCodec.decode("") -> context.resources.getDimensionPixelSize(R.dimen.pipi_dp_274)
                    type == StringCodec.decode("") -> context.resources.getDimensionPixelSize(R.dimen.pipi_dp_276)
                    else -> context.resources.getDimensionPixelSize(R.dimen.pipi_dp_130)
                }
                // Example: a 1080 px screen and a 360 px widget give (1080 - 360) / 2 = 360 px; a
                // widget wider than the screen gives a negative margin.
                return (ScreenUtils.getScreenWidth() - widget_width)/2
            }

            //设置margin
            when (holder.layoutPosition) {
                // In a single-item list the item matches here first, so its card gets the centring
                // margin only on the left.
                0 -> {
                    //第一个item
                    layoutParams.setMargins(getSideMargin(item),0,
                        context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),0)
                }
                data.size - 1 -> {
                    //最后一个item
                    layoutParams.setMargins(
                        context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),0,
                        getSideMargin(item),0)
                }
                else -> {
                    //中间的item
                    layoutParams.setMargins(
                        context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),
                        0,
                        context.resources.getDimensionPixelSize(R.dimen.pipi_dp_20),0)
                }
            }
            cdRootView.layoutParams = layoutParams
        }



        var container1 =holder.itemView.findViewById<WidgetScaleLayout>(dev.utils.R.id.container)
        item.createView(this.context,container1)
        item.bindContent(this.context)

        //加载
        val xx=item.getView()
        container1.setCategory(item.store.category)
        // Holders are recycled, so the previous item's view is cleared before the new one is
        // added.
        container1.removeAllViews()
        //核心原因是：该视图 或者 其父容器 之前已经被加入到某个父视图中
        if (xx.parent is ViewGroup) {
            (xx.parent as ViewGroup).removeAllViews()
        }
        // addView throws if the child still has a parent, which is why the view is detached first.
        container1.addView(xx)
        // Each bind replaces the listener, so a recycled container reports only to its current
        // item.
        container1.onWindowVisibilityChangedListener = (object :
            WidgetScaleLayout.WindowVisibilityListener {
            override fun onWindowVisibilityChanged(visibility: Int) {
                item.onPostLoad()
            }

        })
    }

}
