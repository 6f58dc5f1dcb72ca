/*
 * Shows a two-column grid of landing items for an optional category, loaded page by page through
 * HomePresenter, which reports back through onListLoaded or onLoadFailed. prepareOnce registers
 * this fragment as the presenter's listener and sets up the load-more footer. initView attaches
 * the grid and adapter, and loadData installs the load-more, item-click and scroll listeners. The
 * shared page counter selects every request: page 1 replaces the list, later pages append, and
 * only a non-empty response advances it. Tracking events are sent on resume, item clicks, scroll
 * stops, reaching the end and load failures.
 */
package com.dalritro.pipi.wallpaper.landing

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import kotlinx.android.synthetic.main.fragment_landing_item_layout.*
import kotlinx.android.synthetic.main.layout_empty_for_wallpaper_list.view.*
import unnamed.DetailNavigator
import unnamed.EventTracker
import unnamed.LandingView
import unnamed.LoadMoreView
import unnamed.RecyclerConfigurator
import unnamed.StringCodec

/**
 * 落地页内容列表
 */
open class LandingItemFragment : BaseFragment, LandingView {

    var presenter: HomePresenter = HomePresenter()
    private var adapter = LandingItemFragmenAdapter()
    /**
     * Next page to request. Pull-to-refresh resets it to 1, and onListLoaded raises it only after
     * a non-empty page, so after pages 1 and 2 both return items it is 3.
     */
    var page = 1
    /**
     * Reused holder passed to the preview screen; every click overwrites its position and list.
     */
    private var landingBeanList = LandingBeanList()
    /**
     * Shared across pages and reset only before page 1, so whatever processList keeps between
     * calls carries over while appending.
     */
    private val listDataHelper = ListDataHelper()
    /**
     * Stays null when the no-argument constructor is used, and is then passed to the preview as
     * null.
     */
    private var category: CategoryBean? = null

    constructor()

    /**
     * 构造方法
     */
    constructor(category: CategoryBean) {
        this.category = category
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_item_layout
    }

    override fun initView() {
        //设置列表
        recyclerViewLandingItem.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerViewLandingItem.adapter = adapter
        refreshLandingItem.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun logFragmentName() {
        super.logFragmentName()
        // Besides the base logging, every bound row is redrawn.
        adapter?.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, not only the first.
        EventTracker.trackEvent(
            eventId = StringCodec.decode(""),
            params = EventTracker.buildParams(
                page_id = StringCodec.decode(""),
                from = StringCodec.decode(""),
                position = StringCodec.decode(""),
            )
        )
    }

    /**
     * 获取pageId
     */
    private fun getPageName(): String {
        return StringCodec.decode("")
    }

    override fun initListener() {
        super.initListener()
        // This view is shown only after a failed page-1 load, so page is still 1 when the retry
        // runs.
        clNoNetRoot.setOnClickListener { //重新加载
            onFirstLoad()
        }

        //刷新重新获取数据
        refreshLandingItem.setOnRefreshListener {
            // Resetting first makes onListLoaded take the replace branch instead of appending.
            page = 1
            onFirstLoad()
        }
    }

    override fun onFirstLoad() {
        // Every load goes through here, so the current page value alone decides which chunk is
        // fetched.
        presenter.loadLandingBeans(
            StringCodec.decode(""),
            page
        )
    }

    override fun loadData() {
        super.loadData()
        //加载更多监听
        adapter.loadMoreModule.setOnLoadMoreListener {
            onFirstLoad()
        }
        //图片点击
        adapter.setOnItemClickListener { adapter, view, position ->
            val apis = adapter.data as ArrayList<LandingBean>
            // The preview gets the whole adapter list, including anything processList inserted,
            // plus the tapped index.
            landingBeanList.position = position
            landingBeanList.listData = apis
            // The lookup and tracking are guarded so that a failure in either still lets
            // navigation below run.
            try {
                val landingBean: LandingBean = apis[position]
                EventTracker.trackEvent(
                    eventId = StringCodec.decode(""),
                    params = EventTracker.buildParams(
                        page_id = StringCodec.decode(""),
                        from = StringCodec.decode(""),
                        click_from = StringCodec.decode(""),
                        position = StringCodec.decode(""),
                        type = StringCodec.decode(""),
                        res_id = landingBean.id,
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // activity is null once the fragment is detached, and navigation is then skipped.
            this.activity?.let {
                LandingPreviewActivity.start(
                    it,
                    landingBeanList,
                    category
                )
            }
        }
        //滑动列表监听
        RecyclerConfigurator.configure(recyclerViewLandingItem)
        // Events are sent only when scrolling comes to rest over a non-empty list.
        recyclerViewLandingItem.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //滑动
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !adapter.data.isEmpty()) {
                    EventTracker.trackEvent(
                        eventId = StringCodec.decode(""),
                        params = EventTracker.buildParams(
                            page_id = StringCodec.decode(""),
                            from = StringCodec.decode(""),
                            position = StringCodec.decode(""),
                            type = StringCodec.decode(""),
                        )
                    )
                    // The cast holds because initView installs a GridLayoutManager. The end event
                    // then needs the last adapter position fully visible and the load-more state
                    // already End, which only an empty page sets.
                    val layoutManager = recyclerViewLandingItem.layoutManager as GridLayoutManager
                    //到底
                    if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1 && adapter.loadMoreModule.loadMoreStatus === LoadMoreStatus.End) {
                        //已经加载到底部
                        EventTracker.trackEvent(
                            eventId = StringCodec.decode(""),
                            params = EventTracker.buildParams(
                                page_id = StringCodec.decode(""),
                                from = StringCodec.decode(""),
                                click_from = StringCodec.decode(""),
                                position = StringCodec.decode(""),
                                type = StringCodec.decode(""),
                            )
                        )
                    }
                }

            }
        })
    }

    override fun onListLoaded(list: ArrayList<LandingBean>) {
        finishRefreshing()
        // Page 1 shows the empty view when nothing came back, then replaces all data. Later pages
        // append.
        if (page == 1) {
            if (list.size == 0) showEmptyView()
            // Clears helper state so the new first page is processed from scratch.
            listDataHelper.reset()
            adapter.setNewData(
                listDataHelper.processList(list) { range, type ->
                    listDataHelper.bindAd(range, type)
                }
            )
        } else {
            adapter.addData(
                listDataHelper.processList(list) { range, type ->
                    listDataHelper.bindAd(range, type)
                }
            )
        }
        // An empty page ends load-more and leaves page unchanged. Any other page advances page and
        // re-arms load-more.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the no-network view, even an empty one.
        clNoNetRoot.visibility = View.GONE
    }

    /**
     * The code argument is not used. Because page is not advanced on failure, a retry requests the
     * same page.
     */
    override fun onLoadFailed(code: Int) {
        try {
            finishRefreshing()
            if (page == 1) {
                clNoNetRoot.visibility = View.VISIBLE
            } else {
                // Re-arming load-more lets scrolling trigger a retry of the same page.
                adapter.loadMoreModule.loadMoreComplete()
            }
            // 上报响应信息
            EventTracker.trackEvent(
                eventId = StringCodec.decode(""),
                params = EventTracker.buildParams(
                    page_id = StringCodec.decode(""),
                    from = StringCodec.decode(""),
                    click_from = StringCodec.decode(""),
                    position = StringCodec.decode(""),
                    type = StringCodec.decode(""),
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun finishRefreshing() {
        try {
            // Called on both the success and failure paths to stop the refresh indicator. Any
            // exception here is swallowed.
            refreshLandingItem.finishRefresh()
        } catch (e: Exception) {

        }
    }

    /**
     * 返回为空的时候
     *
     */
    private fun showEmptyView() {
        // Inflated without a parent and handed to the adapter, which shows it while the adapter
        // has no data.
        val emptyView = LayoutInflater.from(requireContext())
            .inflate(R.layout.layout_empty_for_wallpaper_list, null)
        emptyView.tvEmptyForWallpaperList.text = StringCodec.decode("")
        adapter.setEmptyView(emptyView)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun prepareOnce() {
        // Must run before any request completes so that results reach onListLoaded or
        // onLoadFailed.
        presenter.bindLandingListener(this)
        adapter.loadMoreModule.loadMoreView = LoadMoreView(requireContext(), getPageName())
        // Triggers the next load when the list is within two items of its end, so scrolling rarely
        // waits at the footer.
        adapter.loadMoreModule.preLoadNumber = 2
    }


    @SuppressLint("InflateParams")
    private fun addDefaultHeader() {
        // The header is added only when a category exists and its defaultShow flag is true.
        if (category != null && category?.defaultShow!!) {
            val headerView = LayoutInflater.from(context)
                .inflate(R.layout.fragment_landing_item_default_head, null)
            headerView.setOnClickListener {
                // A tap on the header opens the detail screen with an EventHelper that carries the
                // source page.
                DetailNavigator.openDetail(requireContext(), EventHelper().apply {
                    fromPage = StringCodec.decode("")
                })
            }
            adapter.addHeaderView(headerView)
        }
    }
}
