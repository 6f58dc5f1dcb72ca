/*
 * Shows a horizontal strip of preset text colors and reports the chosen one to a listener. The
 * constructor only queues setup with post. That setup inflates the layout, attaches ColorAdapter,
 * wires the click handler and fills the rows from colorList. A click marks that row in the
 * adapter, reports an event to EventTracker and hands the row's ColorBean to the listener.
 * selectTextColor lets the caller mark the row that matches an existing config. The adapter draws
 * the selection ring only for a selected row whose bean is not disabled.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.widget_detail_customization_text_color.view.*
import unnamed.EventTracker
import unnamed.StringCodec

class TextColorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : ConstraintLayout(context, attrs) {

    /**
     * Stays null until setListeners is called; a click before then still updates the selection and
     * reports the event, but nobody is told.
     */
    private var colorListener: OnColorSelectListener? = null
    /**
     * Supplies both the rows that are shown and the list that selectTextColor searches, so a row
     * position is also an index into this list; a duplicated color would always resolve to its
     * first row.
     */
    private val colorList = arrayListOf(
        ColorBean(Color.parseColor(StringCodec.decode("")), true),
        ColorBean(Color.parseColor(StringCodec.decode(""))),
        ColorBean(Color.parseColor(StringCodec.decode(""))),
        ColorBean(Color.parseColor(StringCodec.decode(""))),
        ColorBean(Color.parseColor(StringCodec.decode(""))),
        ColorBean(Color.parseColor(StringCodec.decode(""))),
        ColorBean(Color.parseColor(StringCodec.decode(""))),
        ColorBean(Color.parseColor(StringCodec.decode(""))),
        ColorBean(Color.parseColor(StringCodec.decode(""))),
        ColorBean(Color.parseColor(StringCodec.decode(""))),
        ColorBean(Color.parseColor(StringCodec.decode(""))),
        ColorBean(Color.parseColor(StringCodec.decode(""))),
        ColorBean(Color.parseColor(StringCodec.decode(""))),
        ColorBean(Color.parseColor(StringCodec.decode(""))),
        ColorBean(Color.parseColor(StringCodec.decode(""))),
        ColorBean(Color.parseColor(StringCodec.decode(""))),
        ColorBean(Color.parseColor(StringCodec.decode(""))),
    )

    init {
        // The queued block runs after the constructor has finished, so colorAdapter, whose
        // declaration comes below this init block, is already assigned when these calls use it.
        post {
            initRecyclerView()
            bindItemClickListener()
            loadColors()
        }
    }

    private val colorAdapter = ColorAdapter()

    private fun bindItemClickListener() {
        // This position indexes the adapter data, which is colorList because loadColors passes
        // that list.
        colorAdapter.setOnItemClickListener { adapter, view, position ->
            colorAdapter.selectedPosition = position
            // A full refresh makes the previously selected row bind again and hide its ring.
            colorAdapter.notifyDataSetChanged()
            EventTracker.report(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    actTag = WidgetDetailAct.activityInfo?.weakAct?.get()?.fetchName() ?: "",
                    actDesc = WidgetDetailAct.activityInfo?.currentWidgetCode ?: "",
                ),
            )
            // The listener receives the bean even when it is disabled; for a disabled row, only
            // the ring is suppressed.
            colorListener?.onColorSelected(colorAdapter.data[position])
        }
    }

    private fun initRecyclerView() {
        // Inflating with this view as root attaches the children, which must happen before the
        // synthetic recyclerView property can find its view.
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_customization_text_color, this)

        val layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = colorAdapter
    }

    fun getLayoutHeight(): Int {
        // Returns a fixed height, converted to whole pixels by truncation.
        return context.resources.getDimensionPixelOffset(R.dimen.pipi_dp_102)
    }

    fun setListeners(listener: OnColorSelectListener) {
        colorListener = listener
    }

    fun selectTextColor(color: EditConfig.TextColor) {
        // Matches on color alone, so position is -1 when the config's color is not in the palette.
        val position = colorList.indexOfFirst { it.color == color.textColor.color }
        if (position >= 0 && !color.textColor.disable) {
            colorAdapter.selectedPosition = position
            colorAdapter.notifyDataSetChanged()
        } else {
            // -1 equals no layoutPosition, so every ring is hidden, including when the config is
            // disabled.
            colorAdapter.selectedPosition = -1
            colorAdapter.notifyDataSetChanged()
        }
    }

    fun loadColors() {
        colorAdapter.setList(colorList)
    }

    interface OnColorSelectListener {
        fun onColorSelected(bean: ColorBean)
    }

    inner class ColorAdapter :
        BaseQuickAdapter<ColorBean, BaseViewHolder>(R.layout.widget_detail_customization_text_color_item) {
        /**
         * Starts at a value that no row position can equal, so nothing appears selected until a
         * click or a call to selectTextColor.
         */
        var selectedPosition = -1000
        override fun convert(holder: BaseViewHolder, item: ColorBean) {
            val viewSelectAble: CircleImageView =
                holder.itemView.findViewById(R.id.colorSelectAble)
            val colorImageView: ImageView = holder.itemView.findViewById(R.id.colorImageView)

            // The ring follows the row index stored in selectedPosition, not the bean itself.
            if (selectedPosition == holder.layoutPosition && !item.disable) {
                viewSelectAble.visibility = View.VISIBLE
            } else {
                viewSelectAble.visibility = View.GONE
            }
            // A disabled bean shows a fixed image instead of its color.
            if (item.disable) {
                colorImageView.setBackgroundResource(R.mipmap.img_widget_config_disable)
            } else {
                colorImageView.setBackgroundColor(item.color)
            }
        }
    }
}
