/*
 * Shows touch wallpapers in a two-column grid that supports pull-to-refresh and load-more paging.
 * initData asks the presenter for one page of 20, keeps only the TouchWallpaperBean results, and
 * passes them to onDataLoaded; a failed request goes to onLoadFailed instead. The page counter is
 * shared by both paths. It decides whether results replace the list or are appended to it. Refresh
 * resets it to 1, and it only moves forward after a non-empty page. Screen starts, scroll stops
 * and item taps are tracked with pageTag.info, and a tap also opens the detail screen.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.activity_touch_wallpaper_list.*
import unnamed.AppInfoProvider
import unnamed.EventTracker
import unnamed.LoadMoreView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.StringCodec

/**
 * 更多交互壁纸
 */
class TouchWallpaperListAct : BaseActivity {

    companion object Launcher {
        fun start(context: Context, tag: PageTag = PageTag.UNKNOWN) {
            val intent = Intent(context, TouchWallpaperListAct::class.java)
            // Callers that pass no tag launch with PageTag.UNKNOWN.
            AppInfoProvider.attachPageTag(intent, tag)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_touch_wallpaper_list
    }

    constructor() : super()
    constructor(categoryBean: CategoryBean) : super() {
        this.categoryBean = categoryBean
    }

    private var categoryBean: CategoryBean? = null
    /**
     * The next page to request, counted from 1; a result for page 1 replaces the list and a result
     * for any later page is appended.
     */
    private var page = 1
    private val adapter = TouchWallpaperListAdapter()
    private val presenter = HomePresenter()

    override fun onStart() {
        super.onStart()
        // Sends a tracking event each time the screen becomes visible again, not just on first
        // creation.
        EventTracker.track(StringCodec.decode(""), EventTracker.buildParams(StringCodec.decode(""),
            StringCodec.decode(""), action = StringCodec.decode(""),
            classifyFrom = pageTag.info)
        )
    }

    override fun initView() {
        adapter.loadMoreModule.loadMoreView = LoadMoreView(this, getLoadEndStr())
        // Load-more is triggered while two items are still left below, so the next page is
        // requested before the user reaches the footer.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun initData() {
        // The page is read when the call is made and is only advanced by onDataLoaded, so a retry
        // after a failure requests the same page again.
        presenter.loadSearchPage(page, 20, StringCodec.decode(""), StringCodec.decode(""), ::onLoadFailed) {
            val timber = ArrayList<TouchWallpaperBean>()
            for (bean in it) {
                // Results of other types are dropped, so a page containing none of these beans
                // arrives as an empty list and ends load-more.
                if (bean is TouchWallpaperBean) {
                    timber.add(bean)
                }
            }
            onDataLoaded(timber)
        }
    }

    @Suppress("DEPRECATION")
    override fun initWidgets() {
        rcvList.layoutManager = GridLayoutManager(this, 2)
        rcvList.adapter = adapter
        refreshView.setRefreshHeader(ClassicsHeader(this))
    }

    override fun bindBackClick() {
        super.bindBackClick()
        imgBack.setOnClickListener(::onBackClick)
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracks only when scrolling comes to rest, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(StringCodec.decode(""), EventTracker.buildParams(StringCodec.decode(""),
                        StringCodec.decode(""), action = StringCodec.decode(""),
                        classifyFrom = pageTag.info))
                }
            }
        })
        clNoNetRoot.setOnClickListener(::onNoNetClick)
        refreshView.setOnRefreshListener {
            onRefresh(it)
        }
        adapter.setOnItemClickListener { itemAdapter, _, position ->
            val bean = itemAdapter.data[position] as TouchWallpaperBean
            // Records the tapped item's id; the kld value is picked by whether execVipFeatures
            // equals 1.
            EventTracker.track(StringCodec.decode(""), EventTracker.buildParams(StringCodec.decode(""),
                StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""),
                materialId = bean.id, classifyFrom = pageTag.info,
                kld = StringCodec.decode(if (bean.execVipFeatures == 1) "" else "")))
            TouchWallpaperDetailAct.start(
                this,
                bean,
                pageTag = PageTag.TOUCH_WALLPAPER_LIST
            )
        }
        // This reuses initData, which fetches the page that the last successful load advanced to.
        adapter.loadMoreModule.setOnLoadMoreListener {
            initData()
        }
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun getLoadEndStr() = StringCodec.decode("")

    private fun onRefresh(layout: RefreshLayout) {
        // Resetting to 1 makes the next result replace the list instead of being appended to it.
        page = 1
        initData()
    }

    private fun stopRefresh() {
        // Called on both success and failure so the refresh header stops either way.
        refreshView?.finishRefresh()
    }

    @Suppress("DEPRECATION")
    fun onLoadFailed() {
        stopRefresh()
        // A failure on the first page shows the no-network view; on later pages only the load-more
        // footer is finished and the loaded items stay.
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    private fun onNoNetClick(v: View) {
        initData()
    }

    @Suppress("DEPRECATION")
    fun onDataLoaded(list: ArrayList<TouchWallpaperBean>) {
        stopRefresh()
        if (page == 1) {
            adapter.setList(list)
        } else {
            adapter.addData(list)
        }
        // For example, page 1 returns 20 items, so page becomes 2; if page 2 then returns none,
        // loadMoreEnd is shown and page stays 2.
        if (list.size == 0) {
            // 我是有底线的
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }

        // Any successful load hides the no-network view, including one started from tapping it.
        clNoNetRoot.visibility = View.GONE
    }


}
