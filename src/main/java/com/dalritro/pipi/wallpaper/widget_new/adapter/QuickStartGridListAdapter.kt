/*
 * Shows quick-start app icons as square cells sized from a widget config. The constructor stores
 * the context and widget and derives itemSize from the widget's span count. Each bind computes the
 * side length from the context, widget and itemSize, applies the padding and size to the root
 * layout, then loads the icon and sets the CornerLayout's selection state and radius. All setters
 * only store their value and never notify the adapter, so callers must refresh the list for
 * changes to show.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.content.Context
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartAppBean
import com.dalritro.pipi.wallpaper.widget_new.custom_view.CornerLayout
import com.dalritro.pipi.wallpaper.widget_new.utils.QuickStartWidgetHelper
import unnamed.WidgetConfig
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

class QuickStartGridListAdapter(content: Context, widget: WidgetConfig) :
    BaseQuickAdapter<QuickStartAppBean, BaseViewHolder>(R.layout.item_widget_quick_start_grid_list) {

    /**
     * This is compared with layout positions only while selection is enabled.
     */
    private var selectedIndex = 0

    private var selectionEnabled: Boolean = false

    private var widget: WidgetConfig

    private var itemSize: Int = 0

    private var hostContext:Context
    /**
     * The corner radius is 5 times this value, so the default 0 gives zero radius.
     */
    private var cornerFactor = 0

    /**
     * View.setPadding takes pixels, so by default each side of the root gets 20 px.
     */
    private var padding: Int = 20

    init {
        hostContext = content
        this.widget = widget
        // itemSize is computed only here; setWidget does not recompute it, so use setItemSize
        // after changing the widget.
        itemSize = QuickStartWidgetHelper.getSpanCount(widget)
    }

    public override fun convert(helper: BaseViewHolder, bean: QuickStartAppBean) {

        val gridWidget:WidgetConfig = widget
        // The side length is worked out again on every bind from the current context, widget and
        // itemSize.
        val dimension = QuickStartWidgetHelper.getWidgetDimension(hostContext, gridWidget, itemSize)


        val params = helper.itemView.findViewById<RelativeLayout>(R.id.rlRootView).layoutParams
        // This cast requires rlRootView's parent to be a RelativeLayout; otherwise it throws
        // ClassCastException.
        val p = params as RelativeLayout.LayoutParams
        helper.itemView.findViewById<RelativeLayout>(R.id.rlRootView).setPadding(padding, padding, padding, padding)
        p.width = dimension
        p.height = dimension
        // Reassigning the params applies the new width and height to the cell.
        helper.itemView.findViewById<RelativeLayout>(R.id.rlRootView).layoutParams = p
        val view = helper.itemView.findViewById<ImageView>(R.id.imgIcon)

        loadIcon(view, bean)
        // With selection off, every cell is reset to unselected, which also clears a state left on
        // a recycled view.
        if (selectionEnabled) {
            helper.itemView.findViewById<CornerLayout>(R.id.cornerView).setSelected(
                    if (helper.layoutPosition == selectedIndex) true else false
            )
        } else {
            helper.itemView.findViewById<CornerLayout>(R.id.cornerView).setSelected(false)
        }
        // For example, a cornerFactor of 3 gives a radius of 15.
        helper.itemView.findViewById<CornerLayout>(R.id.cornerView).setRadius(5 * cornerFactor)
    }

    private fun loadIcon(view: ImageView, bean: QuickStartAppBean) {
        // A non-empty fileUrl takes precedence and returns early, so bitmap and resId are ignored.
        // Otherwise the order is bitmap, then resId, then the app icon lookup.
        if (!TextUtils.isEmpty(bean.fileUrl)) {
            WidgetBitmapHelper.loadImageInto(bean.fileUrl, view)
            return
        }
        if (null != bean.bitmap) {
            view.setImageBitmap(bean.bitmap)
        } else if (bean.resId != 0) {
            view.setImageResource(bean.resId)
        } else {
            // This lookup uses the adapter's own context, not hostContext.
            val bitmap = WidgetBitmapHelper.loadAppIcon(context, bean)
            if (null != bitmap) {
                view.setImageBitmap(bitmap)
            }
        }
    }


    fun getHostContext(): Context = hostContext


    fun isSelectionEnabled() = selectionEnabled


    fun getWidget() :WidgetConfig= widget

    /**
     * The new context is used for the size computed at the next bind.
     */
    fun setHostContext(context: Context) {
        hostContext = context
    }


    fun getItemSize() = itemSize


    fun getPadding() = padding

    fun getSelectedIndex() = selectedIndex

    /**
     * itemSize keeps its old value; only the size computed at the next bind sees the new widget.
     */
    fun setWidget(widget: WidgetConfig) {
        this.widget = widget
    }

    fun setSelectionEnabled(selectionEnabled: Boolean) {
        this.selectionEnabled = selectionEnabled
    }

    fun setPadding(padding: Int) {
        this.padding = padding
    }

    fun setSelectedIndex(selectedIndex: Int) {
        this.selectedIndex = selectedIndex
    }

    fun getCornerFactor() = cornerFactor

    fun setCornerFactor(cornerFactor: Int) {
        this.cornerFactor = cornerFactor
    }


    fun setItemSize(itemSize: Int) {
        this.itemSize = itemSize
    }


}
