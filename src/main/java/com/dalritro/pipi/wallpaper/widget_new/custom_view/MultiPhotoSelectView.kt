/*
 * Shows a vertical list of photo groups, each with a horizontal strip of thumbnails that starts
 * with an add tile, so the user can pick or delete photos per group. bindPhotoSelect hands the
 * groups of an EditConfig.MultiPhotoSelect to the outer adapter and keeps that object as shared
 * state. A pick or a delete first edits the strip's adapter, then the matching group's photos list
 * through addPhotosInView or removePhotoInView, and then calls selectedListener. Sizes from
 * updateAspectRatios, indexed by group position, set the crop shape passed to the picker.
 * bindPhotoSelect must run before any pick or delete, or the model edits are skipped.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
import android.util.AttributeSet
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoBean
import com.dalritro.pipi.wallpaper.widget_new.bean.MultiPhotoListBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.bumptech.glide.Glide
import unnamed.StringCodec
import unnamed.WidgetBitmapHelper as WidgetBitmapHelper

class MultiPhotoSelectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Both position arguments are group indexes in the outer list; photoIndex indexes the group's
     * photos, not counting the add tile.
     */
    interface SelectedListener {
        fun onPhotoClick(position: Int, photoIndex: Int)
        fun onPhotoRemoved(position: Int)
    }

    private val adapter = MultiPhotoSelectAdapter()
    private var photoSelect: EditConfig.MultiPhotoSelect? = null
    /**
     * Entry i applies to group i; a group with no entry is picked at 1:1.
     */
    var aspectRatios: MutableList<Size> = mutableListOf()
    var selectedListener: SelectedListener? = null


    init {
        LayoutInflater.from(context).inflate(
            R.layout.widget_detail_mutli_photo_select, this
        )
        val rv = findViewById<RecyclerView>(R.id.rvMultiPhotos)
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rv.adapter = adapter
    }

    /**
     * Refills the existing list in place instead of swapping the reference, so the property keeps
     * pointing at the same list object.
     */
    fun updateAspectRatios(newAspectList: MutableList<Size>) {
        aspectRatios.clear()
        aspectRatios.addAll(newAspectList)

    }

    fun bindPhotoSelect(photoSelect: EditConfig.MultiPhotoSelect) {
        this.photoSelect = photoSelect
        adapter.setList(photoSelect.photos)
    }

    /**
     * Returns without change when nothing is bound or the position is out of range, for example
     * the -1 a holder reports once it has left the adapter.
     */
    private fun addPhotosInView(position: Int, items: List<MultiPhotoBean>) {
        val multiPhotoSelect = photoSelect ?: return
        if (position !in multiPhotoSelect.photos.indices) {
            return
        }
        val photos = multiPhotoSelect.photos[position]
        photos.photos.addAll(items)
    }

    private fun removePhotoInView(position: Int, item: MultiPhotoBean) {
        val multiPhotoSelect = photoSelect ?: return
        if (position !in multiPhotoSelect.photos.indices) {
            return
        }
        val photos = multiPhotoSelect.photos[position]
        photos.photos.remove(item)
    }

    inner class MultiPhotoSelectAdapter :
        BaseQuickAdapter<MultiPhotoListBean, BaseViewHolder>(R.layout.item_widget_detail_mutli_photo_select_list) {

        private val tips = mutableListOf<String>()


        /**
         * tips holds the right-hand label for each row and is filled only for exactly two or three
         * groups; any other size, null included, leaves it empty, so every row gets an empty tip.
         */
        override fun setList(list: Collection<MultiPhotoListBean>?) {
            tips.clear()
            if (list?.size == 3) {
                tips.add(StringCodec.decode(""))
                tips.add(StringCodec.decode(""))
                tips.add(StringCodec.decode(""))
            } else if (list?.size == 2) {
                tips.add(StringCodec.decode(""))
                tips.add(StringCodec.decode(""))
            }
            super.setList(list)
        }

        /**
         * A new inner adapter is built on every bind. The strip is the add tile at index 0
         * followed by the group's photos, so strip index i for i > 0 is photo i - 1 of the group.
         */
        override fun convert(holder: BaseViewHolder, item: MultiPhotoListBean) {
            val tvTitle = holder.getView<TextView>(com.strawberry.cmbz.R.id.tvTitle)
            val tvRightTitle = holder.getView<TextView>(R.id.tvRightTitle)
            val tip = if (holder.bindingAdapterPosition < tips.size) {
                tips[holder.bindingAdapterPosition]
            } else ""
            tvTitle.text = StringCodec.decode("")
            tvRightTitle.text = tip
            val tvSubTitle = holder.getView<TextView>(com.strawberry.cmbz.R.id.tvSubTitle)
            val rvList = holder.getView<RecyclerView>(R.id.rvItemList)
            rvList.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            val photoAdapter = PhotoSelectAdapter()
            rvList.adapter = photoAdapter
            photoAdapter.setOnItemClickListener { adapter, view, position ->
                val photo = photoAdapter.getItem(position) as? MultiPhotoBean
                    ?: return@setOnItemClickListener
                // The row position is read at click time rather than captured at bind time, so it
                // follows the row if the outer list shifts.
                val pos = holder.bindingAdapterPosition
                if (photo.itemType == 1) {
                    launchPicker(tvSubTitle, pos, item, photoAdapter)
                } else {
                    selectedListener?.onPhotoClick(pos, position - 1) // 减去加号占位
                }
            }
            photoAdapter.onDeleteListener =
                object : PhotoSelectAdapter.OnDeleteListener {
                    override fun onDelete(
                        adapter: BaseQuickAdapter<*, *>,
                        position: Int
                    ) {
                        // Ignores stale positions, such as a second tap that arrives after the
                        // item is already gone.
                        if (position < 0 || position >= adapter.data.size) return
                        val photo = adapter.getItem(position)
                        if (photo !is MultiPhotoBean) {
                            return
                        }
                        adapter.removeAt(position)
                        updateCountText(tvSubTitle, item, photoAdapter)
                        val pos = holder.bindingAdapterPosition
                        removePhotoInView(pos, photo)
                        selectedListener?.onPhotoRemoved(pos)
                    }
                }
            val list = arrayListOf(MultiPhotoBean(itemType = 1)) // 添加"+"按钮
            list.addAll(item.photos)
            photoAdapter.setList(list)
            updateCountText(tvSubTitle, item, photoAdapter)
        }

        /**
         * remainSize is maxNum minus the photos already in the strip (strip size minus the add
         * tile). For example, maxNum 9 with a strip of 4 items means 3 photos, so up to 6 more can
         * be picked; a full group returns without opening the picker.
         */
        private fun launchPicker(
            countText: TextView, position: Int, item: MultiPhotoListBean, adapter: PhotoSelectAdapter
        ) {
            val remainSize = item.maxNum - (adapter.data.size - 1)
            if (remainSize <= 0) {
                return
            }
            if (adapter.data.size >= item.maxNum + 1) {
                return
            }
            // Defaults to a 1:1 ratio when no size is set for this group.
            var (width, height) = 1f to 1f
            if (aspectRatios.size > position) {
                val currentAspect = aspectRatios[position]
                width = currentAspect.width.toFloat()
                height = currentAspect.height.toFloat()
            }
            // The picker is limited to remainSize images. Its callback turns each path into a
            // photo item, appends it to the strip, refreshes the counter and then adds the same
            // items to the bound group.
            WidgetBitmapHelper.pickImages(context, remainSize, width, height, object :
                WidgetBitmapHelper.PathsCallback {
                override fun onPathsSelected(paths: List<String>) {
                    val list = paths.map {
                        MultiPhotoBean(fileUrl = it)
                    }
                    adapter.addData(list)
                    updateCountText(countText, item, adapter)

                    addPhotosInView(position, list)

                    selectedListener?.onPhotoRemoved(position)
                }
            })

        }

        private fun updateCountText(
            countText: TextView, item: MultiPhotoListBean, adapter: PhotoSelectAdapter
        ) {
            // Subtracts the add tile and clamps at 0, so an empty strip shows 0 instead of -1; a
            // strip of 4 items with maxNum 9 shows "3/9".
            val currentSize = if ((adapter.data.size - 1) < 0) 0 else (adapter.data.size - 1)
            val maxSize = item.maxNum
            countText.text = "$currentSize/$maxSize"
        }

    }

    /**
     * itemType 0 is a photo and 1 is the add tile; init maps each type to its own layout.
     */
    class PhotoSelectAdapter :
        BaseMultiItemQuickAdapter<MultiPhotoBean, BaseViewHolder>() {

        var onDeleteListener: OnDeleteListener? = null

        interface OnDeleteListener {
            fun onDelete(adapter: BaseQuickAdapter<*, *>, position: Int)
        }

        init {
            addItemType(0, R.layout.item_widget_detail_multi_photo_selected)
            addItemType(1, R.layout.item_widget_detail_multi_photo_selected_add)
        }

        /**
         * Only photo items load an image and get a delete button. The delete click passes the
         * position at click time, so it stays correct after earlier items were removed.
         */
        override fun convert(holder: BaseViewHolder, item: MultiPhotoBean) {
            if (item.itemType == 0) {
                val imageView = holder.getView<ImageView>(R.id.ivPhoto)
                Glide.with(context).load(item.fileUrl).into(imageView)
                holder.getView<ImageView>(R.id.ivDelete).setOnClickListener {
                    onDeleteListener?.onDelete(this, holder.bindingAdapterPosition)
                }
            }
        }
    }
}
