/*
 * Shows a two-column grid of items fetched page by page from HomePresenter.loadSearchPage, with
 * pull-to-refresh, a retry area for failed first loads, and load-more paging. The page counter
 * drives the flow: reloadFirstPage sets it to 1, postData requests that page, and onExecListData
 * either replaces or appends the results before advancing the counter, while failures go to
 * onLoadFailed instead. The adapter is created in prepareOnce and then wired into the RecyclerView
 * and its listeners, so prepareOnce has to run before initView, loadData or any callback that
 * touches it. Scroll-idle callbacks send tracking events, one of them only when the user reaches
 * the bottom after paging has ended.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.InteractSelectionListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import kotlinx.android.synthetic.main.layout_fragment_interact_selection.*
import unnamed.EventTracker
import unnamed.LoadMoreView
import unnamed.RecyclerConfigurator
import unnamed.StringCodec

class InteractSelectionFragment() : BaseFragment() {

    private var category: CategoryBean? = null
    var presenter: HomePresenter = HomePresenter()
    /**
     * Number of the next page to request; it starts at 1 and advances only after a non-empty page
     * arrives.
     */
    var page = 1
    /**
     * Reading this before prepareOnce assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: InteractSelectionListAdapter
    private val dataHelper = ListDataHelper()

    /**
     * Stores the given category while keeping the no-argument constructor available.
     */
    constructor(category: CategoryBean) : this() {
        this.category = category
    }

    private val cacheKey: String
        get() = StringCodec.decode("")

    override fun getLayoutId(): Int = R.layout.layout_fragment_interact_selection

    override fun onResume() {
        super.onResume()
    }

    override fun initListener() {
        super.initListener()
        // Both the retry area and pull-to-refresh restart from page 1, so the response replaces
        // the list instead of being appended to it.
        clNoNetRoot.setOnClickListener {
            reloadFirstPage()
        }
        srlRefresh.setOnRefreshListener {
            reloadFirstPage()
        }
        RecyclerConfigurator.configure(rcvList)
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (adapter.data.isNotEmpty()) {
                        EventTracker.trackEvent(
                            StringCodec.decode(""), EventTracker.buildEvent(
                                pageName = StringCodec.decode(""),
                                actionType = StringCodec.decode(""),
                                rid = StringCodec.decode(""),
                                dps = StringCodec.decode("")
                            )
                        )
                        // This cast throws ClassCastException for any other layout manager;
                        // initView installs a GridLayoutManager.
                        val layoutManager = rcvList.layoutManager as GridLayoutManager
                        // the list has been scrolled fully to its last item
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1) {
                            // Reaching the bottom is reported only once loadMoreEnd has marked
                            // paging as finished. For example, with 40 items, the last fully
                            // visible index 39 equals 40 - 1.
                            if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                EventTracker.trackEvent(
                                    StringCodec.decode(""), EventTracker.buildEvent(
                                        pageName = StringCodec.decode(""),
                                        actionType = StringCodec.decode(""),
                                        demandType = StringCodec.decode(""),
                                        rid = StringCodec.decode(""),
                                        dps = StringCodec.decode("")
                                    )
                                )
                            }
                        }
                    }
                }
            }

        })
    }

    override fun postData() {
        // Requests the current page with 20 items per page. onEmpty routes to onLoadFailed, and
        // the trailing lambda hands the results to onExecListData.
        presenter.loadSearchPage(
            page = page,
            pageSize = 20,
            keyword = StringCodec.decode(""),
            language = StringCodec.decode(""),
            onEmpty = { onLoadFailed() }
        ) {
            onExecListData(it)
        }
    }

    override fun initView() {
        rcvList.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvList.adapter = adapter
        srlRefresh.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun prepareOnce() {
        adapter = InteractSelectionListAdapter(requireActivity())
        adapter.loadMoreModule.loadMoreView = LoadMoreView(requireContext(), cacheKey)
        // With 20 items per page, this lets the next request start well before the last row is
        // reached.
        adapter.loadMoreModule.preLoadNumber = 20
    }

    override fun loadData() {
        super.loadData()
        // Each load-more callback posts the current page, which onExecListData has already
        // advanced.
        adapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }
        adapter.setOnItemClickListener { _, _, position ->
            adapter.openPreview(position)
        }
    }

    override fun logFragmentName() {
        super.logFragmentName()
        // Redraws every row whenever the base class logs the fragment name.
        adapter.notifyDataSetChanged()
    }

    fun onLoadFailed() {
        try {
            finishRefreshSafely()
            // A failed first page shows the retry area, while a failed later page only completes
            // the load-more state and keeps the items already loaded.
            if (page == 1) {
                clNoNetRoot.visibility = View.VISIBLE
            } else {
                adapter.loadMoreModule.loadMoreComplete()
            }
        } catch (e: Exception) {
            // UI errors are printed and swallowed, so the tracking event below is still sent.
            e.printStackTrace()
        }
        EventTracker.trackEvent(
            StringCodec.decode(""), EventTracker.buildEvent(
                pageName = StringCodec.decode(""),
                actionType = StringCodec.decode(""),
                demandType = StringCodec.decode(""),
                rid = StringCodec.decode(""),
                dps = StringCodec.decode("")
            )
        )
    }

    fun onExecListData(data: ArrayList<BaseBean>) {
        finishRefreshSafely()
        if (page == 1) {
            if (data.size == 0) {
                showEmptyView()
            }
            // The helper is reset before the first page is rebuilt, so processing of a fresh list
            // starts over; the callback stores the type it assigns on each bean.
            dataHelper.reset()
            adapter.setList(dataHelper.processList(data) { bean, type ->
                bean.coverAdType = type
            })
        } else {
            adapter.addData(dataHelper.processList(data) { bean, type ->
                bean.coverAdType = type
            })
        }
        // An empty page ends paging and leaves the page number unchanged. For example, page 3
        // returning 20 items moves page to 4, and page 4 returning none calls loadMoreEnd with
        // page still at 4.
        if (data.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response, even an empty one, hides the retry area.
        clNoNetRoot.visibility = View.GONE
    }

    private fun showEmptyView() {
        val inflater = LayoutInflater.from(requireContext())
        inflater.inflate(R.layout.layout_empty_for_wallpaper_list, null).apply {
            findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                StringCodec.decode("")
            // The adapter shows this view whenever its list is empty.
            adapter.setEmptyView(this)
        }
    }

    // failures while finishing the refresh animation are ignored
    private fun finishRefreshSafely() {
        try {
            srlRefresh.finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun reloadFirstPage() {
        // Resetting the page before postData makes onExecListData treat the response as a first
        // page.
        page = 1
        postData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
