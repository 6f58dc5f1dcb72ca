/*
 * Lists WidgetConfig entries, each shown as a live widget preview inside a WidgetScaleLayout, with
 * a name, a delete icon and a tvInstallation label. The view type is a layout id chosen by
 * getDefItemViewType: items whose code equals a decoded constant get the "more" layout, and all
 * others get one of three layouts picked from the constructor's category. Because the base layout
 * id is 0, onCreateDefViewHolder inflates using the view type. Edit mode hides the delete and
 * installation views on the next bind.
 */
package com.dalritro.pipi.wallpaper.widget_new.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout
import unnamed.StringCodec
import unnamed.WidgetConfig
import unnamed.WidgetViewFactory

class MyWidgetAdapter(private val category: String) :
    BaseQuickAdapter<WidgetConfig, BaseViewHolder>(0) {
    private var editMode: Boolean = false

    fun isEditMode() = editMode

    fun setEditMode(editMode: Boolean) {
        // Only the flag is stored; callers must refresh the list for rows to change.
        this.editMode = editMode
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // viewType is passed as the layout id to inflate, which works because getDefItemViewType
        // returns layout ids.
        return super.createBaseViewHolder(parent, viewType)
    }

    public override fun convert(holder: BaseViewHolder, item: WidgetConfig) {
        // Rows using the "more" layout get none of the name, preview or button binding below.
        if (holder.itemViewType == R.layout.widget2_item_my_watch_more_adapter) return
        holder.itemView.findViewById<TextView>(com.strawberry.cmbz.R.id.tvName).text = item.name
        val container = holder.itemView.findViewById<WidgetScaleLayout>(R.id.wsContainer)
        container.setCategory(item.category)
        container.setForceInterceptTouchEvent(true)
        val provider = WidgetViewFactory.createEditProvider(item)
        // Clearing first stops previews from a recycled row from piling up next to the new one.
        container.removeAllViews()
        if (provider != null) {
            provider.createView(holder.itemView.getContext(), container)
            provider.bindContent(holder.itemView.getContext())
            container.addView(provider.getRootView())
        } else {
            // When the factory returns no provider, an empty View is added as a placeholder in
            // place of a preview.
            container.addView(View(context))
        }
        val ivDelete = holder.itemView.findViewById<ImageView>(R.id.ivDelete)
        val tvInstallation = holder.itemView.findViewById<TextView>(R.id.tvInstallation)
        // Edit mode hides both controls; outside it, both are shown.
        if (editMode) {
            ivDelete.visibility = View.GONE
            tvInstallation.visibility = View.GONE
        } else {
            ivDelete.visibility = View.VISIBLE
            tvInstallation.visibility = View.VISIBLE
        }
    }

    // The view type is the layout id used for the item.
    public override fun getDefItemViewType(position: Int): Int {
        val item = data[position]
        // The code check runs first, so a matching item gets the "more" layout whatever the
        // category.
        if (item.code == StringCodec.decode("")) {
            return R.layout.widget2_item_my_watch_more_adapter
        }
        // The first two category matches pick the middle and max layouts; any other category falls
        // through to the min layout.
        return if (category == StringCodec.decode("")) {
            R.layout.widget2_item_my_middle_adapter
        } else if (category == StringCodec.decode(""))
            R.layout.widget2_item_my_max_adapter
        else
            R.layout.widget2_item_my_min_adapter
    }
}
