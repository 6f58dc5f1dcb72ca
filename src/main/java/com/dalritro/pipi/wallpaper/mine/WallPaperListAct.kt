/*
 * Shows a two-column, paged grid of wallpapers for the category type read from the launching
 * intent. initView assigns the lateinit adapter and presenter, so it must run before initWidgets,
 * bindBackClick and initData. initData asks the presenter for the current page, and the presenter
 * answers through onDataLoaded or onLoadFailed, which replace or append items and decide whether
 * more pages follow. Pull-to-refresh and load-more both go back through initData. EventBus events
 * change the like and collect counts of a matching item in place.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.HomeDataPresenter
import unnamed.LoadMoreView
import unnamed.StringCodec
import unnamed.WallPaperListState
import unnamed.WallPaperListView2
import unnamed.WallpaperActionEvent

class WallPaperListAct : BaseActivity(), WallPaperListView2 {

    /**
     * Starting backing list handed to the adapter; after that, adapter.data holds the items.
     */
    var beanList=ArrayList<WallPaperBean>()
    var type=""
    var title=""

    /**
     * One-based number of the next page to request; it only advances after a full page arrives.
     */
    var page = 1
    /**
     * Default size, overwritten in initView depending on type.
     */
    var pageSize = 10
    lateinit var presenter: HomeDataPresenter
    lateinit var adapter: WallPaperListAdapter

    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list
    }

    /**
     * 初始化数据
     */
    override fun initData() {
        super.initData()
        // Uses the current page, so refresh, which resets page to 1, and load-more, which keeps
        // the advanced page, share this call.
        presenter.loadWallPapersByCategory(page, type, pageSize)

    }

    override fun onLoadFailed(code: Int) {
        // Exceptions from ending refresh or load-more are swallowed so the empty view below is
        // still set.
        try {
            finishRefreshLayout()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (_: Exception) {
        }
        // 加载失败
        if (page == 1) {
            var emptyView = LayoutInflater.from(this)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                mapTypeLabel(type)
            adapter.setEmptyView(emptyView)
        }
    }

    override fun onDataLoaded(data: ArrayList<WallPaperBean>) {
        // 处理数据加载成功的逻辑，例如更新UI
        if (page == 1) {
            finishRefreshLayout()
            // setNewData replaces the whole list, so a refresh discards the items loaded before.
            adapter.setNewData(data)
            if (data.size == 0) {
                var emptyView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    mapTypeLabel(type)
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(data)
        }
        // A full page means more may follow: with pageSize 10, a page of 10 items moves page to 2,
        // while a page of 7 calls loadMoreEnd. The one type named in this check always ends paging
        // after a single load.
        if (data.size >= pageSize && type != StringCodec.decode("")) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    fun finishRefreshLayout() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (ignore: Exception) {
        }
    }


    /**
     * 初始化控件
     */
    override fun initWidgets() {
        super.initWidgets()
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager =
            GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter = adapter

    }

    /**
     * 绑定事件监听
     */
    override fun bindBackClick() {
        super.bindBackClick()
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener { resetPageAndLoad() }
        // The whole current list and the tapped position go to the detail screen, tagged as MINE,
        // and the tapped item's id is then reported.
        adapter.setOnItemClickListener { adapter, view, i ->
            val wallpapers = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.launch(this, WallPaperListState(wallpapers, i), pageTag = PageTag.MINE)
            WallPaperModuleHelper.reportThreeInts(4, wallpapers[i].id)
        }
        // Load-more reuses initData with the page that onDataLoaded has already advanced.
        adapter.loadMoreModule.setOnLoadMoreListener { initData() }
    }

    /**
     * 初始化数据
     */
    override fun initView() {
        super.initView()
        type = intent.getStringExtra(StringCodec.decode("")) ?: ""
        // One type requests 50 items per page and every other type requests 10; the same value
        // sets preLoadNumber below and is the full-page threshold in onDataLoaded.
        pageSize = if (type == StringCodec.decode("")) {
            50
        } else {
            10
        }
        title = mapTypeKey(type)
        adapter = WallPaperListAdapter(this, beanList, false)
        adapter.loadMoreModule.loadMoreView = LoadMoreView(this, toRequestType(type))
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomeDataPresenter(this)
        // Paired with the unregister call in onDestroy so this activity stops receiving events
        // once it is destroyed.
        EventBus.getDefault().register(this)
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    /**
     * Gives the screen title; the when branches are checked in order and the first match wins.
     */
    private fun mapTypeKey(type: String): String {
        return when (type) {
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            else -> StringCodec.decode("")
        }
    }

    /**
     * Gives the empty-view text; an unmatched type gets a single space.
     */
    private fun mapTypeLabel(type: String): String {
        return when (type) {
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            StringCodec.decode("") -> StringCodec.decode("")
            else -> " "
        }
    }

    private fun toRequestType(requestedType: String): String {
        return if (requestedType == StringCodec.decode("")) {
            StringCodec.decode("")
        } else {
            StringCodec.decode("")
        }
    }


    /**
     * After page is set to 1, onDataLoaded replaces the list instead of appending to it.
     */
    private fun resetPageAndLoad() {
        page = 1
        initData()
    }
    /**
     * Runs on the main thread. It finds the first item whose id matches the event and applies only
     * the first true flag, checked in the order collect, like, cancel collect, cancel like. The
     * item's fields change in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperActionEvent) {
        //获取之前的list 并更新对应条目的数值
        var list = adapter.data
        //目标对象
        list.forEach{
            if (it.id==event.id()){
                if (event.isCollect) {
                    it.collectNum += 1
                    it.collectStatus = true
                } else if (event.isLike) {
                    it.likeNum += 1
                    it.likeStatus = true
                } else if (event.isCancelCollect) {
                    it.collectNum -= 1
                    it.collectStatus = false
                } else if (event.isCancelLike) {
                    it.likeNum -= 1
                    it.likeStatus = false
                }
                // The return leaves onMessageEvent itself, not just the lambda, so items after the
                // first match are never checked.
                Tag.logMessage(StringCodec.decode("") + it)
                return
            }
        }

    }
}
