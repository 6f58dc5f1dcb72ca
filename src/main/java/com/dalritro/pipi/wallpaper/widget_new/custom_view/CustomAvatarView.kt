/*
 * Shows a horizontal list of avatar choices and writes the picked choice into an
 * EditConfig.CustomAvatar, then reports that same object to a listener. setAvatarData stores the
 * avatar, fills the adapter and preselects the row that matches the avatar's current bean. Each
 * click goes to handleItemClick, which branches on itemType: -1 disables the avatar, 0 opens an
 * image picker sized by previewSize, and 1 switches to a named resource. After each change the
 * selection moves and notifyAvatarChanged fires. setAvatarData and setPreviewSize must be called
 * before clicks can change anything or the picker gets a real size.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.CustomAvatarBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import kotlinx.android.synthetic.main.widget_detail_custom_avatar.view.*
import com.bumptech.glide.Glide
import unnamed.WidgetBitmapHelper

class CustomAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /**
     * The config being edited, null until setAvatarData runs; while it is null, clicks still move
     * the highlight but change and report nothing.
     */
    private var currentAvatar: EditConfig.CustomAvatar? = null

    var listener: OnAvatarSelectedListener? = null

    private val adapter = AvatarAdapter()

    /**
     * The width and height go to the image picker as floats; they stay 1x1 until setPreviewSize is
     * called.
     */
    private var previewSize: Size = Size(
        1,
        1
    )

    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_custom_avatar, this)
        rvAvatar.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvAvatar.adapter = adapter
        // The position indexes adapter.data, and that row's bean is passed along so its type and
        // resName drive the branch.
        adapter.setOnItemClickListener { _, view, position ->
            handleItemClick(view, position, adapter.data[position])
        }
    }

    interface OnAvatarSelectedListener {
        fun onAvatarSelected(avatar: EditConfig.CustomAvatar)
    }

    fun setPreviewSize(size: Size) {
        previewSize = size
    }

    fun setAvatarData(
        avatar: EditConfig.CustomAvatar,
        data: ArrayList<CustomAvatarBean>
    ) {
        this.currentAvatar = avatar
        adapter.setList(data)
        // Select the item matching the current avatar, falling back to the first one
        val selected =
            adapter.data.indexOfFirst { isSameItem(it, avatar.customAvatarBean) }
                .takeIf { it >= 0 } ?: 0
        // For rows [-1, 0, 1:"a", 1:"b"] and a current bean of type 1 named "b", indexOfFirst
        // gives 3; for a bean named "c" it gives -1, which falls back to 0.
        adapter.setSelectedPosition(selected)

        tvTitle.text = avatar.title
    }

    // Disabled and picture items match by type alone, resource items also by name
    private fun isSameItem(a: CustomAvatarBean, b: CustomAvatarBean): Boolean {
        return when {
            // Any itemType other than -1, 0 or 1 never matches, not even against an equal type.
            a.itemType == -1 &&
                    b.itemType == -1 -> true

            a.itemType == 0 &&
                    b.itemType == 0 -> true

            a.itemType == 1 &&
                    b.itemType == 1 ->
                a.resName == b.resName

            else -> false
        }
    }

    private fun handleItemClick(
        view: View,
        position: Int,
        bean: CustomAvatarBean
    ) {
        // Every branch changes the bean held by currentAvatar, not the clicked row; the clicked
        // bean only supplies its resName. Rows of any other type do nothing.
        when (bean.itemType) {

            -1 -> {
                currentAvatar?.customAvatarBean?.disable()
                adapter.setSelectedPosition(position)
                notifyAvatarChanged()
            }

            0 -> {
                // The pick finishes later in the callback, so the selection and the listener
                // change only when at least one path comes back. An empty result leaves the
                // previous choice as it was.
                WidgetBitmapHelper.pickImages(
                    context,
                    1,
                    previewSize.width.toFloat(),
                    previewSize.height.toFloat(),
                    object : WidgetBitmapHelper.PathsCallback {
                        override fun onPathsSelected(paths: List<String>) {
                            if (paths.isNotEmpty()) {
                                currentAvatar?.customAvatarBean?.picture(paths[0])
                                adapter.setSelectedPosition(position)
                                notifyAvatarChanged()
                            }
                        }
                    })
            }

            1 -> {
                currentAvatar?.customAvatarBean?.otherResource(bean.resName)
                adapter.setSelectedPosition(position)
                notifyAvatarChanged()
            }
        }
    }

    /**
     * The listener receives the same mutable instance on every call, not a copy made for it.
     */
    private fun notifyAvatarChanged() {
        currentAvatar?.let {
            listener?.onAvatarSelected(it)
        }
    }

    class AvatarAdapter :
        BaseMultiItemQuickAdapter<CustomAvatarBean, BaseViewHolder>() {

        /**
         * -1 means nothing is highlighted; setSelectedPosition skips the notify for any negative
         * index.
         */
        private var selectedPosition: Int = -1

        init {
            addItemType(
                -1,
                R.layout.item_widget_config_for_desktop_audio_avatar_disable
            )
            addItemType(
                0,
                R.layout.item_widget_config_for_desktop_audio_avatar_picture
            )
            addItemType(
                1,
                R.layout.item_widget_config_for_desktop_audio_avatar
            )
        }

        override fun convert(
            holder: BaseViewHolder,
            item: CustomAvatarBean
        ) {
            // Only type 1 rows are bound here, so -1 and 0 rows show their layouts as inflated and
            // never show the selection overlay.
            when (item.itemType) {

                1 -> {
                    val iv = holder.itemView.findViewById<ImageView>(R.id.ivAvatar)
                    when {
                        // A file path wins over a resource; resId is loaded only when resName is
                        // set, and an item with neither has its image cleared so a recycled row
                        // does not keep an old picture.
                        item.filePath.isNotEmpty() ->
                            Glide.with(context).load(item.filePath).into(iv)

                        item.resName.isNotEmpty() ->
                            Glide.with(context).load(item.resId).into(iv)

                        else ->
                            iv.setImageDrawable(null)
                    }

                    // The check uses layoutPosition, so the rows rebound by setSelectedPosition
                    // pick up the new state.
                    if (selectedPosition == holder.layoutPosition) {
                        holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.VISIBLE
                        holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.VISIBLE
                    } else {
                        holder.itemView.findViewById<View>(R.id.vSelected).visibility = View.GONE
                        holder.itemView.findViewById<ImageView>(R.id.ivSelected).visibility = View.GONE
                    }
                }
            }
        }

        /**
         * Only the old row and the new row are rebound; for example, moving from 2 to 3 refreshes
         * exactly rows 2 and 3.
         */
        fun setSelectedPosition(position: Int) {
            val old = selectedPosition
            selectedPosition = position
            if (old >= 0) notifyItemChanged(old)
            if (position >= 0) notifyItemChanged(position)
        }
    }
}
