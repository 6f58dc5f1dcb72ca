/*
 * Shows every WoodenFishSound as a horizontal row of items and tracks which one is selected. The
 * list is built from the enum in declaration order, so an adapter position equals the enum index.
 * setWoodenFishSound relies on this when it maps a sound to a position. A click moves the
 * highlight, writes the chosen name into the EditConfig.WoodenFishSound last passed in, and then
 * tells the listener.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

class WoodenFishSoundListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val adapter = SoundItemAdapter()
    private var woodenFishSound: EditConfig.WoodenFishSound? = null
    var listener: SoundSelectListener? = null
    private val viewCache = mutableMapOf<Int, View>()

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.widget_detail_custom_woodenfish_sound_list, this)
        // The inflate above must run first, because the RecyclerView only exists after it.
        findCachedView(R.id.recyclerView).let {
            (it as RecyclerView).layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            it.adapter = adapter
        }

        // 设置列表
        adapter.setList(ArrayList(WoodenFishSound.values().map { it.soundName }))
        adapter.setOnItemClickListener { _, _, position ->
            adapter.selectedPosition = position
            val selectSoundName = adapter.data[position]
            // This changes the caller's object in place. Before setWoodenFishSound is called this
            // is null, and only the listener hears of the click.
            woodenFishSound?.soundName = selectSoundName
            listener?.onSoundSelected(selectSoundName)
        }
    }

    fun setWoodenFishSound(sound: EditConfig.WoodenFishSound) {
        val position = WoodenFishSound.values().indexOfFirst { it.soundName == sound.soundName }
        // A name not in the enum gives -1 and leaves the selection as it was. This method does not
        // notify the listener.
        if (position >= 0) {
            adapter.selectedPosition = position
        }
        woodenFishSound = sound
    }

    inner class SoundItemAdapter : BaseQuickAdapter<String, BaseViewHolder>(
        R.layout.item_widget_detail_woodenfish_sound
    ) {
        /**
         * Starts at 0, so the first sound is highlighted until told otherwise. Going from 0 to 2
         * rebinds rows 0 and 2, and setting the same value rebinds that row twice.
         */
        var selectedPosition = 0
            // 选中样式
            set(value) {
                val oldValue = field
                field = value
                notifyItemChanged(oldValue)
                notifyItemChanged(value)
            }

        override fun convert(holder: BaseViewHolder, item: String) {
            holder.getView<ImageView>(com.strawberry.cmbz.R.id.ivIcon).let { ivIcon ->
                holder.getView<TextView>(com.strawberry.cmbz.R.id.tvName).let { tvName ->
                    if (holder.bindingAdapterPosition == selectedPosition) {
                        holder.itemView.isSelected = true
                        ivIcon.setColorFilter(Color.WHITE)
                        tvName.setTextColor(Color.WHITE)
                    } else {
                        holder.itemView.isSelected = false
                        ivIcon.setColorFilter(Color.BLACK)
                        tvName.setTextColor(Color.BLACK)
                    }
                    tvName.text = item
                }
            }
        }
    }

    fun clearCachedViews() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // Only non-null lookups are cached, and entries stay until clearCachedViews is called.
        return viewCache[id] ?: findViewById<View>(id)?.apply { viewCache[id] = this }
    }

    interface SoundSelectListener {
        fun onSoundSelected(soundName: String)
    }
}
