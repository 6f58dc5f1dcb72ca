/*
 * Shows a horizontal list of special effects loaded from DesktopOverlayManager.getDefaultEffects()
 * and keeps one entry highlighted. Callers pass in the EditConfig.SpecialEffects being edited
 * through selectEffect, which highlights the row with the same name. A later tap writes the tapped
 * effectName back into that same object, asks DesktopOverlayManager to show the effect, and then
 * calls listener. The adapter stores the highlighted index and redraws only the old and new rows.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.DesktopOverlayManager
import unnamed.StringCodec

// 特效选择View
class SpecialEffectsSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Held in a field because both the click handler and selectEffect read this adapter's data and
     * change its selection.
     */
    private val adapter = SpecialEffectsAdapter()
    /**
     * Set only by selectEffect and null until then, so a tap before that call updates no config
     * object.
     */
    private var selectedEffect: EditConfig.SpecialEffects? = null

    init {
        // The layout must be inflated into this view first, because the findViewById calls below
        // look up views from it.
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_special_effects, this)

        findViewById<TextView>(R.id.tvTitle).apply {
            SpanUtils.with(this).append(StringCodec.decode(""))
                .setForegroundColor(Color.BLACK).setBold().setFontSize(14, true)
                .append(StringCodec.decode(""))
                .setForegroundColor(Color.parseColor(StringCodec.decode("")))
                .setFontSize(12, true).append(StringCodec.decode(""))
                .setForegroundColor(Color.parseColor(StringCodec.decode("")))
                .setFontSize(12, true).append(StringCodec.decode(""))
                .setForegroundColor(Color.parseColor(StringCodec.decode("")))
                .setFontSize(12, true).create()
        }
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            this.layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            this.adapter = this@SpecialEffectsSelectView.adapter
        }
        // Each default effect is copied into a new EditConfig.SpecialEffects that holds only its
        // name and resId; positions used elsewhere refer to this list order.
        adapter.setList(DesktopOverlayManager.getDefaultEffects()
            .map { EditConfig.SpecialEffects(it.effectName, it.resId) }
            .toMutableList())
        // The lambda's adapter parameter hides the field of the same name, so the body uses
        // this.adapter.
        adapter.setOnItemClickListener { adapter, view, position ->
            this.adapter.setSelectedPosition(position)
            val data = this.adapter.data[position]
            // Changes the caller's object in place rather than replacing it, so whoever passed it
            // to selectEffect sees the new name.
            selectedEffect?.effectName = data.effectName
            DesktopOverlayManager.showEffect(context, data.effectName)
            // Called after the effect is shown and the name is written, so the listener sees the
            // updated effectName.
            listener?.onEffectSelected()

        }
    }

    interface OnEffectSelectListener {
        fun onEffectSelected()
    }

    var listener: OnEffectSelectListener? = null

    fun selectEffect(specialEffects: EditConfig.SpecialEffects) {
        selectedEffect = specialEffects
        // indexOfFirst returns -1 when no default effect has that name, and setSelectedPosition
        // turns that into no highlight.
        adapter.setSelectedPosition(adapter.data.indexOfFirst {
            it.effectName == specialEffects.effectName
        })
    }

    inner class SpecialEffectsAdapter :
        BaseQuickAdapter<EditConfig.SpecialEffects, BaseViewHolder>(R.layout.item_widget_config_for_special_effects) {
        /**
         * -1 means no row is highlighted.
         */
        private var selectedPosition: Int = -1

        fun setSelectedPosition(position: Int) {
            val oldPosition = selectedPosition
            // For example, moving from 2 to 5 rebinds rows 2 and 5; any negative input is stored
            // as -1, and only the old row is redrawn.
            selectedPosition = if (position >= 0) position else -1
            notifyItemChanged(oldPosition)
            if (position >= 0) {
                notifyItemChanged(position)
            }
        }

        override fun convert(holder: BaseViewHolder, item: EditConfig.SpecialEffects) {
            val coverView = holder.getView<ImageView>(R.id.ivCover)
            coverView.setImageResource(item.resId)
            // Compared with bindingAdapterPosition, so a recycled holder shows the selected state
            // of the row it is bound to now.
            coverView.isSelected = selectedPosition == holder.bindingAdapterPosition
        }
    }
}
