/*
 * Shows a two-column grid of touch wallpapers with pull-to-refresh, load-more paging and a
 * no-network view. All requests go through onFirstLoad, which asks presenter for the current page
 * in batches of 20. Results arrive in onDataLoaded and the onEmpty callback arrives in onLoadMore;
 * both end the refresh and use page to choose between first-page and later-page handling. The
 * shared state is page: refresh resets it to 1, and each non-empty result moves it forward.
 * Tapping an item reports an event and opens the detail screen.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import kotlinx.android.synthetic.main.fragment_touch_wallpaper_list.*
import unnamed.EventTracker
import unnamed.LoadMoreView
import unnamed.RecyclerConfigurator
import unnamed.StringCodec

class TouchWallpaperListFragment : BaseFragment() {
    private val presenter = HomePresenter()
    /**
     * Holds the next page to request. It starts at 1, goes back to 1 on pull-to-refresh, and
     * increases only after a non-empty page arrives.
     */
    private var page = 1
    private val adapter = TouchWallpaperListAdapter()
    /**
     * This getter runs StringCodec again on every read instead of storing the result.
     */
    private val category: String get() = StringCodec.decode("")

    override fun getLayoutId() = R.layout.fragment_touch_wallpaper_list

    override fun logFragmentName() {}

    override fun initView() {
        rcvList.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvList.adapter = adapter
        refreshView.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun prepareOnce() {
        adapter.loadMoreModule.loadMoreView = LoadMoreView(requireContext(), category)
        // Load-more is requested when the list is within 2 items of its end, not only when the
        // last item appears.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun initListener() {
        super.initListener()
        //滑动监听
        RecyclerConfigurator.configure(rcvList)
        rcvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Each time scrolling stops, an event is reported before the code checks whether
                // the list has reached its bottom.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.trackEvent(
                        StringCodec.decode(""),
                        EventTracker.buildEvent(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            action = StringCodec.decode(""),
                            result = StringCodec.decode("")
                        )
                    )
                    // The synthetic view reference can be null once the view is gone, so the check
                    // stops here instead of throwing.
                    if (rcvList == null) return
                    val manager = rcvList.layoutManager as GridLayoutManager
                    val lastVisibleItem = manager.findLastCompletelyVisibleItemPosition()
                    val totalItemCount = manager.itemCount
                    // For example, with 40 items, the bottom is reached when position 39 is fully
                    // visible. A second event is reported only if load-more has already reached
                    // End.
                    if (lastVisibleItem == totalItemCount - 1) {
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.trackEvent(
                                StringCodec.decode(""),
                                EventTracker.buildEvent(
                                    StringCodec.decode(""),
                                    StringCodec.decode(""),
                                    StringCodec.decode(""),
                                    StringCodec.decode(""),
                                    StringCodec.decode("")
                                )
                            )
                        }

                    }
                }
            }
        })

        // This retry reuses the current page, which is still 1 whenever this view was shown.
        clNoNetRoot.setOnClickListener {
            onFirstLoad()
        }
        refreshView.setOnRefreshListener {
            // Resetting page to 1 makes onDataLoaded replace the list instead of appending to it.
            page = 1
            onFirstLoad()
        }
    }

    override fun onFirstLoad() {
        // This one call serves the first load, refresh, retry and load-more, and page alone tells
        // them apart.
        presenter.loadSearchPage(
            page,
            20,
            keyword = StringCodec.decode(""),
            language = StringCodec.decode(""),
            onEmpty = { onLoadMore() },
            onLoaded = {
                onDataLoaded(it.filterIsInstance(TouchWallpaperBean::class.java) as ArrayList<TouchWallpaperBean>)
            })
    }

    override fun loadData() {
        super.loadData()
        adapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.data[position] as TouchWallpaperBean
            // Any exception while building or sending the event, such as converting the id, is
            // only printed, so the detail screen still opens.
            try {
                EventTracker.trackEvent(
                    StringCodec.decode(""),
                    EventTracker.buildEvent(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        touchId = bean.id.toInt()
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            //点击进去详情
            TouchWallpaperDetailAct.LAUNCHER.launch(
                requireContext(),
                item = bean,
                pageTag = PageTag.TOUCH_WALLPAPER_TAB
            )

        }
        //加载更多监听
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Load-more reuses onFirstLoad, because page was already advanced by the last
            // successful result.
            onFirstLoad()
        }
    }

    // 接口请求失败
    fun onLoadMore() {
        EventTracker.trackEvent(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
            )
        )
        finishRefresh()
        // If the first page fails, nothing is on screen, so the no-network view is shown. If a
        // later page fails, only the load-more state is reset and the existing items stay.
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    fun onDataLoaded(data: ArrayList<TouchWallpaperBean>) {
        finishRefresh()
        // For example, page 1 replaces whatever the adapter holds, while page 3 appends after the
        // items already shown.
        if (page == 1) {
            adapter.setList(data)
        } else {
            adapter.addData(data)
        }

        //是否有下一页
        if (data.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response, even an empty one, hides the no-network view.
        clNoNetRoot.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun finishRefresh() {
        // refreshView may be null if a response arrives after the view is gone, and the ?. call
        // skips it then.
        refreshView?.finishRefresh()
    }
}
