/*
 * Renders the hot-subject feed, where each TagGroupBean is either a titled row of wallpapers or an
 * ad slot, chosen by its item type. A tag row builds a nested horizontal HotItemListAdapter from
 * the group's list. Tapping a wallpaper opens the detail screen on a gallery of that row's images,
 * while the 'more' card or the More label opens WallPaperListByTagActivity for the group. Ad rows
 * clear their FrameLayout and load a new ad on every bind.
 */
package com.dalritro.pipi.wallpaper.home.adapter

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.AdContainer2
import unnamed.AdSlot2
import com.chad.library.adapter.base.module.LoadMoreModule as AnimationProvider
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.WallPaperListState

class HotSubjectAdapter(activity: Activity) :
    BaseMultiItemQuickAdapter<TagGroupBean, BaseViewHolder>(), AnimationProvider {

    init {
        addItemType(0, R.layout.item_hot_tag_list)
        addItemType(1, R.layout.item_hot_tag_list_for_ad)
    }

    /**
     * Held for the adapter's whole lifetime because the ad loader is given this Activity, while
     * navigation uses the adapter's own context.
     */
    var activity: Activity = activity

    override fun convert(holder: BaseViewHolder, item: TagGroupBean) {
        when (item.itemType) {
            0 -> {
                bindTagGroup(holder, item)
            }

            1 -> {
                bindAdItem(holder, item)
            }
        }
    }


    private fun bindTagGroup(holder: BaseViewHolder, item: TagGroupBean) {

        val rootLay = holder.itemView.rootView
        val subjectList = item.list
        setTagBackground(rootLay, holder.layoutPosition)

        holder.itemView.findViewById<TextView>(R.id.tvTagTitle).text = item.name
        // A new inner adapter and layout manager are made on every bind, so a recycled row never
        // shows the previous group's cards or click handler.
        val mAdapter = HotItemListAdapter()
        holder.itemView.findViewById<RecyclerView>(R.id.rcvTagList).layoutManager =
            LinearLayoutManager(
                context,
                RecyclerView.HORIZONTAL,
                false
            )
        holder.itemView.findViewById<RecyclerView>(R.id.rcvTagList).adapter = mAdapter
        mAdapter.setList(subjectList)

        // The position is relative to the inner list, so the bean comes from this row's data and
        // not from the outer adapter.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val dataList = adapter.data as MutableList<WallPaperBean>
            val bean = dataList[position]
            if (bean.itemType == 0) {
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.buildEvent(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode("")
                    )
                )

                // The gallery holds only the row's type-0 items, and the start index maps this
                // position into that filtered list.
                val uf: WallPaperListState = buildGalleryData(dataList, position)
                val pageTag = PageTag.SUBJECT
                DetailPresenter.launch(context, uf, pageTag = pageTag)
            } else if (bean.itemType == 4) {
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.buildEvent(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        item.name.toString()
                    )
                )
                openTagList(item)
            }
        }


        holder.itemView.findViewById<TextView>(R.id.tvMore).setOnClickListener {
            openTagList(item)
        }

    }

    private fun bindAdItem(holder: BaseViewHolder, item: TagGroupBean) {
        val flAd = holder.itemView.findViewById<FrameLayout>(R.id.flAd)
        // Clears any ad view left from the holder's previous bind so ads do not stack up in a
        // recycled row.
        flAd.removeAllViews()

        val adSlotBuilder = AdSlot2.Builder(AdTag.AD_33017)
            .setAlwaysShow()
        val adContainer = AdContainer2()
        adContainer.bindView(holder.itemView.findViewById<FrameLayout>(R.id.flAd))
        adSlotBuilder.setContainer(adContainer).build().loadAd(activity)
    }

    //打开标签列表
    private fun openTagList(item: TagGroupBean?) {
        // A null group starts nothing. Otherwise the group's id and name are passed as two Intent
        // extras.
        if(item != null){
            context.startActivity(
                Intent(
                    context,
                    WallPaperListByTagActivity::class.java
                ).apply {
                    putExtra(StringCodec.decode(""), item.id)
                    putExtra(StringCodec.decode(""), item.name)
                }
            )
        }
    }

    private fun setTagBackground(view: View, position: Int) {

        // Rows cycle through three backgrounds by layout position. For example, positions 0, 1, 2
        // and 3 get the plain, _1, _2 and plain drawables.
        when (position % 3) {
            0 -> {
                view.setBackgroundResource(R.drawable.bg_item_hot_subject_list)
            }

            1 -> {
                view.setBackgroundResource(R.drawable.bg_item_hot_subject_list_1)
            }

            else -> {
                view.setBackgroundResource(R.drawable.bg_item_hot_subject_list_2)
            }
        }
    }


    private fun buildGalleryData(
        dataList: MutableList<WallPaperBean>,
        position: Int
    ): WallPaperListState {
        // Stays 0 when no filtered item has the clicked id, so the gallery starts at its first
        // image. If several items share the id, the last index wins.
        var id = 0
        val item = dataList[position]

        val imgList: ArrayList<WallPaperBean> = ArrayList()
        // For example, types [0, 4, 0] keep items 0 and 2, so clicking position 2 gives start
        // index 1.
        dataList.forEach {
            if (it.type == 0) {
                imgList.add(it)
            }
        }

        imgList.forEachIndexed { index, wallPaperBean ->
            if (wallPaperBean.id == item.id) {
                id = index
            }
        }
        return WallPaperListState(imgList, id)
    }
}
