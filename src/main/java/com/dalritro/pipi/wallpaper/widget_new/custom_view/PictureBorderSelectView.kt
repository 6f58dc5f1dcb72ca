/*
 * Shows a horizontal list of picture borders, made of a default entry followed by one entry per
 * PictureBorderEnum value, and records which one the user taps. A caller first passes an
 * EditConfig.PictureBorder to setSelectedBorder. A tap then marks that row in the adapter, writes
 * the tapped bean into that same object and calls listener.onBorderSelected. The adapter keeps
 * only a selected position and redraws the old and new rows when it changes.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.content.Context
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
import com.dalritro.pipi.wallpaper.widget_new.bean.PictureBorderBean
import com.dalritro.pipi.wallpaper.widget_new.utils.PictureBorderEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import unnamed.StringCodec

class PictureBorderSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    //选择监听器
    var listener: OnBorderSelectListener? = null

    //选中的边框数据
    private var selectedBorder: EditConfig.PictureBorder? = null

    //适配器
    private val adapter = PictureBorderAdapter()

    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    //初始化
    init {
        LayoutInflater.from(context).inflate(R.layout.widget_detail_customization_picture_border, this)
        getCachedView(R.id.recyclerView)!!.apply {
            this as RecyclerView
            //初始化所有Picture Border列表
            layoutManager = LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false)

            // Qualified because inside apply the bare name means RecyclerView.adapter; this
            // assigns the view's own PictureBorderAdapter.
            adapter = this@PictureBorderSelectView.adapter

            //加入数据源
            val borders = PictureBorderEnum.values().map {
                PictureBorderBean(
                    it.borderName,
                    it.recordName,
                    it.previewResId
                )
            }
            // The default entry sits at position 0, so enum value k appears at position k + 1, and
            // the adapter's initial selectedPosition of 0 points at the default entry.
            val list = mutableListOf<PictureBorderBean>().apply {
                add(PictureBorderBean.createDefault())
                addAll(borders)
            }
            this@PictureBorderSelectView.adapter.setList(list)

            //item点击监听器
            this@PictureBorderSelectView.adapter.setOnItemClickListener { adapter, view, position ->
                //设置选中图标
                this@PictureBorderSelectView.adapter.setSelectedPosition(position)
                //设置选中边框数据
                selectedBorder?.borderBean = this@PictureBorderSelectView.adapter.data[position]
                //选中回调
                listener?.onBorderSelected()
            }
        }
    }

    //设置选中标志
    fun setSelectedBorder(borderWrapper: EditConfig.PictureBorder) {
        this.selectedBorder = borderWrapper
        // Matches by borderName and takes the first hit; if no entry matches, the row marked
        // earlier stays marked while selectedBorder already points at the new object.
        val selectedIndex = adapter.data.indexOfFirst {
            it.borderName == borderWrapper.borderBean.borderName
        }
        if (selectedIndex >= 0) {
            adapter.setSelectedPosition(selectedIndex)
        }
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun getCachedView(viewId: Int): View? {
        return viewCache[viewId] ?: findViewById<View?>(viewId)?.also { viewCache[viewId] = it }
    }

    inner class PictureBorderAdapter : BaseQuickAdapter<PictureBorderBean, BaseViewHolder>(
        R.layout.item_widget_config_for_picture_border,
        null
    ) {

        //选中的位置
        private var selectedPosition = 0
            private set

        //设置选中位置
        fun setSelectedPosition(position: Int) {
            // Notifying both the old and the new row rebinds just those two items; choosing the
            // current row again rebinds it twice with no visible change.
            val lastPosition = selectedPosition
            selectedPosition = position
            notifyItemChanged(lastPosition)
            notifyItemChanged(selectedPosition)
        }

        override fun convert(holder: BaseViewHolder, item: PictureBorderBean) {
            //预览图
            holder.getView<ImageView>(R.id.ivCover)
                .setImageResource(item.resId)
            //设置选中图标
            val vSelected = holder.getView<View>(R.id.vSelected)
            val ivSelected = holder.getView<ImageView>(R.id.ivSelected)
            //是否选中
            if (item.borderName == StringCodec.decode("")
                || selectedPosition != holder.bindingAdapterPosition) {
                // Marks stay hidden for any item whose borderName equals the decoded StringCodec
                // value, even when it is selected, and for every row whose bindingAdapterPosition
                // differs from selectedPosition.
                vSelected.visibility = View.GONE
                ivSelected.visibility = View.GONE
            } else {
                vSelected.visibility = View.VISIBLE
                ivSelected.visibility = View.VISIBLE
            }
        }
    }

    //列表选中的回调监听
    interface OnBorderSelectListener {
        /**
         * Carries no data; the choice is read from the EditConfig.PictureBorder given to
         * setSelectedBorder.
         */
        fun onBorderSelected()
    }
}
