/*
 * Shows one category's landing items in a two-column grid with pull-to-refresh and load-more
 * paging, fed by HomePresenter through the LandingView callbacks. A refresh resets page to 1 and
 * calls onFirstLoad, which asks the presenter for the current page. onLoadSuccess replaces the
 * grid on page 1 and appends on later pages, and it advances page only after a non-empty result.
 * An item tap passes the adapter's whole list and the tapped position to LandingPreviewActivity.
 * Resume, item taps and idle scrolls are reported to EventTracker.
 */
package com.dalritro.pipi.wallpaper.landing

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import kotlinx.android.synthetic.main.fragment_landing_item_layout.*
import unnamed.EventTracker
import unnamed.LandingView
import unnamed.LoadMoreView
import unnamed.RecyclerConfigurator
import unnamed.StringCodec

/**
 * 落地页tab页
 */
class NatureLandingItemFragment : BaseFragment, LandingView {
    private var presenter = HomePresenter()
    private var adapter = LandingItemFragmenAdapter()
    /**
     * Next page to request. It starts at 1 and rises only in onLoadSuccess after a non-empty
     * result, so after pages 1 and 2 load it holds 3.
     */
    var page: Int = 1
    /**
     * One holder serves every item click: its position and list are overwritten before each
     * preview launch.
     */
    private val listData = LandingBeanList()
    /**
     * Read from the arguments on every access, so it is null when the no-arg constructor ran and
     * no arguments were set.
     */
    private val category: CategoryBean?
        get() = arguments?.getSerializable("category") as CategoryBean?

    constructor() : super()
    /**
     * Stores the category under the same "category" key the getter reads.
     */
    constructor(categoryBean: CategoryBean) {
        arguments = Bundle().apply { putSerializable("category", categoryBean) }
    }

    private fun getCacheKey(): String {
        return StringCodec.decode("")
    }

    private fun finishRefreshing() {
        // Any exception from finishRefresh is caught and dropped, so the load callbacks still go
        // on to update the list and views.
        try {
            refreshLandingItem.finishRefresh()
        } catch (exception: Exception) {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_landing_item_layout
    }

    override fun onResume() {
        super.onResume()
        EventTracker.track(StringCodec.decode(""), EventTracker.createEvent(StringCodec.decode(""), StringCodec.decode(""), null, StringCodec.decode("")))
    }

    override fun initListener() {
        super.initListener()
        clNoNetRoot.setOnClickListener {
            // Page is not reset here. The no-network view only appears after a page-1 error, so
            // this retries page 1.
            onFirstLoad()
        }
        refreshLandingItem.setOnRefreshListener {
            // Resetting first makes onLoadSuccess replace the adapter's data instead of appending
            // to it.
            page = 1
            onFirstLoad()
        }
    }

    override fun onFirstLoad() {
        // First loads, refreshes, retries and load-more all go through this call, and page decides
        // which page is fetched. It throws if category or its code is null.
        presenter.loadLandingBeans(category?.code!!, page)
    }

    override fun initView() {
        recyclerViewLandingItem.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerViewLandingItem.adapter = adapter
        refreshLandingItem.refreshHeader = ClassicsHeader(requireContext())
    }

    override fun prepareOnce() {
        presenter.bindLandingListener(this)
        adapter.loadMoreModule.loadMoreView = LoadMoreView(requireContext(), getCacheKey())
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun loadData() {
        super.loadData()
        adapter.loadMoreModule.setOnLoadMoreListener { onFirstLoad() }
        adapter.setOnItemClickListener({ adapter1, view, position ->
            val landingBeans = adapter1.data as ArrayList<LandingBean>
            listData.position = position
            listData.setListData(landingBeans)
            EventTracker.track(StringCodec.decode(""), EventTracker.createEvent(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
            activity?.let {
                LandingPreviewActivity.start(it, listData, category)
            }
        })
        RecyclerConfigurator.configure(recyclerViewLandingItem)

        recyclerViewLandingItem.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 屏幕停止滚动时的处理
                    if (!adapter.data.isEmpty()){
                        EventTracker.track(StringCodec.decode(""), EventTracker.createEvent(StringCodec.decode(""), StringCodec.decode(""), null, StringCodec.decode("")))
                        val recyclerViewHeight = recyclerViewLandingItem.layoutManager as GridLayoutManager
                        // Only a fully visible final item counts as the bottom. For example, with
                        // 20 items the last position must be 19, and the event fires only once
                        // load-more has ended.
                        val lastItemPosition = recyclerViewHeight.findLastCompletelyVisibleItemPosition()

                        // 获取RecyclerView的总项数
                        val totalItemCount = recyclerViewHeight.itemCount

                        // 判断是否滚动到底部
                        if (lastItemPosition == totalItemCount - 1) {
                            if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End){
                                EventTracker.track(StringCodec.decode(""), EventTracker.createEvent(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
                            }
                        }

                    }
                }
            }
        })
    }

    override fun onLoadSuccess(list: ArrayList<LandingBean>) {
        finishRefreshing()
        if (page == 1) {
            adapter.setNewData(list)
        } else {
            adapter.addData(list)
        }
        // An empty page ends load-more and leaves page unchanged. For example, an empty page 3
        // keeps page at 3.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        clNoNetRoot.visibility = View.GONE
    }

    override fun onLoadError(errorCode: Int) {
        finishRefreshing()
        // A failed first page shows the no-network view. A failed later page keeps its items and
        // marks load-more complete, and since page is unchanged the same page is requested again.
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
