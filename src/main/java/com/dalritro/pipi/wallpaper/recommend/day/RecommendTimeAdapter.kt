/*
 * Shows a list of day cards, each with a date header, a description and a nested list of that
 * day's wallpapers. convert picks the layout from item.type: type 0 gets the normal day layout and
 * type 1 the current-day layout. Both bind their text views and then pass the nested RecyclerView
 * to execList. execList fills it with the day's wallpaperList. Tapping a wallpaper records an
 * event, opens the detail screen on the whole day list at the tapped position, and reports that
 * wallpaper's id.
 */
package com.dalritro.pipi.wallpaper.recommend.day

import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendDetailsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.chad.library.adapter.base.module.LoadMoreModule as AnimationProvider
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.WallPaperListState

class RecommendTimeAdapter :
    BaseMultiItemQuickAdapter<DayRecommendDetailsBean, BaseViewHolder>(),
    AnimationProvider {
    /**
     * These registered types must match the values carried in item.type; convert binds nothing for
     * any other type.
     */
    init {
        addItemType(0, R.layout.item_day_recommend_day_list)
        addItemType(1, R.layout.item_day_recommend_day_list_cur)
    }

    override fun convert(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        when (item.type) {
            0 -> bindNormal(holder, item)
            1 -> bindCurrent(holder, item)
        }
    }

    private fun bindNormal(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        holder.itemView.findViewById<TextView>(R.id.tvDD).text = item.ddStr
        // Year and month are joined with a dot here, while the current-day layout shows only the
        // month.
        holder.itemView.findViewById<TextView>(R.id.tvYYMM).text = item.yyyyStr + "." + item.mmStr
        holder.itemView.findViewById<TextView>(R.id.tvDes).text = item.tagDes

        val model: RecyclerView = holder.itemView.findViewById(R.id.recommended_detailed_list)
        execList(model, item)
    }

    private fun bindCurrent(holder: BaseViewHolder, item: DayRecommendDetailsBean) {
        holder.itemView.findViewById<TextView>(R.id.ddCur).text = item.ddStr
        holder.itemView.findViewById<TextView>(R.id.mmCur).text = item.mmStr
        holder.itemView.findViewById<TextView>(R.id.tvDesCur).text = item.tagDes

        val model: RecyclerView = holder.itemView.findViewById(R.id.recommended_detailed_list)
        execList(model, item)
    }

    private fun execList(model: RecyclerView, item: DayRecommendDetailsBean) {
        // With vertical scrolling turned off, the nested list does not scroll on its own, so only
        // the outer list scrolls.
        val layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean = false
        }
        model.layoutManager = layoutManager
        // A new layout manager and adapter are set on every bind, so a recycled holder replaces
        // the previous day's list instead of keeping it.
        val adapter = RecommendDetailedAdapter()
        model.adapter = adapter
        adapter.setList(item.wallpaperList)
        adapter.setOnItemClickListener { clickedAdapter, _, position ->
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode("")
                )
            )
            // The listener receives the nested adapter, so data is this day's wallpaperList; the
            // cast requires that list to be an ArrayList.
            val bean = clickedAdapter.data as ArrayList<WallPaperBean>
            // Passing the full day list plus the position lets the detail screen start on the
            // tapped wallpaper within that day's set.
            DetailPresenter.DetailLauncher.launch(
                this.context,
                WallPaperListState(bean, position),
                pageTag = PageTag.DAY_RECOMMEND
            )
            WallPaperModuleHelper.reportThreeInts(
                type = 4,
                id = bean[position].id
            )
        }
    }
}
