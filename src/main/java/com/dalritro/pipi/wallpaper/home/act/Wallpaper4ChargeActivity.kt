/*
 * Shows a two-column grid of charging-animation wallpapers that loads page by page, with
 * pull-to-refresh and load-more. HomePresenter fetches each page and calls back onWallPapersLoaded
 * or onLoadError, which fill the adapter and decide whether more pages exist. Before items reach
 * the adapter, markAdSlots sets type 2 on items at certain running positions. The running position
 * is kept in itemOffset across pages. EventBus events update like and collect state on the loaded
 * items, and registration lasts from initView to onDestroy.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.StringCodec
import unnamed.UserManager
import unnamed.WallPaperListState
import unnamed.WallPaperListener
import unnamed.LoadMoreView
import unnamed.WallpaperActionEvent

/**
 * 充电动画列表.
 *
 */
class Wallpaper4ChargeActivity : BaseActivity(), WallPaperListener {

    /**
     * Items requested per page; it is also the adapter's preload threshold and the size that
     * counts as a full page when deciding whether more pages exist.
     */
    var pageSize = 10
    /**
     * The 1-based number of the next page to request; it advances only after a full page arrives,
     * and a refresh sets it back to 1.
     */
    var page = 1
    var extraValue: String = ""
    var processedCount = 0
    /**
     * Running position of items across all loaded pages, used by markAdSlots to place type-2
     * slots; it restarts at 0 whenever page 1 is loaded.
     */
    var itemOffset = 0
    /** 首页首次加载时显示加载框 */
    var firstPageAdPending = true
    /**
     * Assigned in initView, so initWidgets and bindBackClick must run after it.
     */
    lateinit var listAdapter: WallPaperListAdapter
    lateinit var homePresenter: HomePresenter
    var wallPaperBeans: ArrayList<WallPaperBean> = ArrayList()

    override fun getLayoutId() = R.layout.activity_wallpaper4_charge

    override fun initView() {
        super.initView()
        // Falls back to an empty string when the intent carries no such extra.
        extraValue = intent.getStringExtra(StringCodec.decode("")) ?: ""
        listAdapter = WallPaperListAdapter(this, wallPaperBeans, true, 2)
        listAdapter.loadMoreModule.loadMoreView = LoadMoreView(this, getLoadMoreText())
        listAdapter.loadMoreModule.preLoadNumber = pageSize

        homePresenter = HomePresenter(this)
        homePresenter.bindWallPaperListener(this)

        // Paired with unregister in onDestroy, so onMessageEvent only receives events while the
        // activity exists.
        EventBus.getDefault().register(this)
    }

    override fun initData() {
        super.initData()
        // 首页首次加载：显示加载框
        if (page == 1 && firstPageAdPending) {
            UserManager.showProgressBar(activity = this)
            // Cleared after the first load, so later page-1 reloads from pull-to-refresh show no
            // progress bar.
            firstPageAdPending = false
        }
        // The result arrives asynchronously in onWallPapersLoaded or onLoadError, which read page
        // to tell a first load from an appended one.
        homePresenter.loadWallPapersFiltered(page, pageSize, 0)
    }

    override fun initWidgets() {
        super.initWidgets()
        findViewById<TextView>(R.id.tvTitle).text = StringCodec.decode("")
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))

        val rvList = findViewById<RecyclerView>(R.id.listWallPaperListAct)
        rvList.layoutManager = GridLayoutManager(this, 2)
        rvList.adapter = listAdapter
    }

    override fun bindBackClick() {
        super.bindBackClick()
        // Pull-to-refresh sets page back to 1, so the reply replaces the list instead of appending
        // to it.
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener { resetAndLoad() }
        listAdapter.setOnItemClickListener { adapter, _, position ->
            val list = adapter.data as ArrayList<WallPaperBean>
            // The detail screen gets the whole loaded list and the tapped index, not just the
            // tapped item.
            DetailPresenter.DetailLauncher.launch(this, WallPaperListState(list, position), pageTag = PageTag.CHARGE_ANIM)
            WallPaperModuleHelper.reportThreeInts(4, list[position].id)
        }

        // Load-more reuses initData, which requests whatever page was advanced to after the last
        // full page.
        listAdapter.loadMoreModule.setOnLoadMoreListener { initData() }
        val rvList = findViewById<RecyclerView>(R.id.listWallPaperListAct)
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val gridLayoutManager = rvList.layoutManager as GridLayoutManager
                    val lastVisibleItem = gridLayoutManager.findLastCompletelyVisibleItemPosition()
                    if (lastVisibleItem == gridLayoutManager.itemCount - 1) {
                        listAdapter.loadMoreModule.loadMoreStatus
                        val status = LoadMoreStatus.End
                    }
                }
            }
        })
    }

    override fun isStatusBarLight() = false

    override fun onWallPapersLoaded(list: ArrayList<WallPaperBean>) {
        if (page == 1) {
            // Both counters are reset before markAdSlots runs, so slot positions restart for the
            // fresh list.
            processedCount = 0
            itemOffset = 0
            UserManager.hideProgressBar(this)
            finishRefreshing()
            listAdapter.setList(markAdSlots(list))
            if (list.size == 0) {
                val empty = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                empty.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                listAdapter.setEmptyView(empty)
            }
        } else {
            listAdapter.addData(markAdSlots(list))
        }

        // A full page means more may follow. With pageSize 10, getting 10 items moves page from 1
        // to 2, while getting 7 ends load-more and leaves page as it is.
        if (list.size >= pageSize) {
            listAdapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            listAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadError(errorCode: Int) {
        UserManager.hideProgressBar(this)
        // Exceptions from finishing the refresh or the load-more state are ignored, so the
        // progress bar and empty view still get handled.
        try {
            finishRefreshing()
            listAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) { }

        // Only a failed first page shows the empty view; a failed later page keeps the current
        // items, and since page is unchanged the next load-more asks for the same page again.
        if (page == 1) {
            val empty = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            empty.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            listAdapter.setEmptyView(empty)
        }
    }

    /**
     * 标记广告位：超过 showInterval 项之后，每隔 slideInterval 项将条目类型设为 2.
     */
    private fun markAdSlots(list: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val config = AdManager.adConfig
        // Without an ad config, defaults of 7 for slideInterval and 3 for showInterval are used.
        val offset = config?.slideInterval ?: 7
        val interval = config?.showInterval ?: 3
        val newList = ArrayList<WallPaperBean>()
        for (bean in list) {
            val itemOffset = this.itemOffset
            // With the defaults (interval 3, offset 7), items at running positions 10, 17, 24 and
            // so on become type 2. Positions up to 3 are never marked.
            if (itemOffset != interval && itemOffset - interval > 0 && (itemOffset - interval) % offset == 0) {
                bean.type = 2
            }
            newList.add(bean)
            this.itemOffset++
            processedCount++
        }
        return newList
    }

    private fun getLoadMoreText(): String = StringCodec.decode("")

    private fun getEmptyText(): String = StringCodec.decode("")

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperActionEvent) {
        // Linear search through the loaded items; only the first item with a matching id is
        // changed.
        val beans = listAdapter.data
        for (bean in beans) {
            if (bean.id == event.wallPaperId()) {
                // The checks are exclusive and run in this order, so each event changes at most
                // one counter by exactly 1.
                if (event.isCollected()) {
                    bean.collectNum += 1
                    bean.collectStatus = true
                } else if (event.isLiked()) {
                    bean.likeNum += 1
                    bean.likeStatus = true
                } else if (event.isUncollected()) {
                    bean.collectNum -= 1
                    bean.collectStatus = false
                } else if (event.isUnliked()) {
                    bean.likeNum -= 1
                    bean.likeStatus = false
                }
                Tag.log(StringCodec.decode("") + bean)
                break
            }
        }
    }

    private fun resetAndLoad() {
        page = 1
        initData()
    }

    private fun finishRefreshing() {
        try {
            // Any exception from finishing the refresh is ignored, so callers continue regardless.
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) { }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
