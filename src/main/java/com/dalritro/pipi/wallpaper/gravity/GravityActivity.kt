/*
 * Shows a paged three-column grid of GravityBean items with pull-to-refresh and load-more, fed by
 * HomePresenter through the GravityListContract callbacks. initView registers this activity with
 * the presenter and wires the grid, a scroll listener that sends tracking events, and the
 * adapter's load-more module. initData asks the presenter for the page held in pageIndex. showList
 * and showError then end the refresh, update dataList and the adapter, and either advance
 * pageIndex or mark loading as ended or failed. Tapping an item opens GravityPreviewActivity with
 * the tapped position and dataList.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.activity_gravity.*
import unnamed.EventTracker
import unnamed.GravityListContract
import unnamed.LoadMoreView
import unnamed.StringCodec

/**
 * 重力
 */
class GravityActivity : BaseActivity(), GravityListContract {

    private val adapter = GravityAdapter()
    private var presenter = HomePresenter()
    /**
     * Next page to request, starting at 1. Only showList advances it, after a non-empty page, and
     * pull-to-refresh resets it to 1. For example, after pages 1 and 2 both arrive with items, it
     * holds 3.
     */
    private var pageIndex = 1

    /**
     * Holds every item shown, filled alongside the adapter, so the preview screen gets the whole
     * loaded list together with the tapped position.
     */
    private val dataList: MutableList<GravityBean> = ArrayList()

    override fun initView() {
        presenter.bindGravityListener(this)
        recyclerView4D.layoutManager = GridLayoutManager(this, 3)
        recyclerView4D.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking runs only once scrolling settles, not on every drag or fling frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.trackEvent(
                        StringCodec.decode(""),
                        EventTracker.buildParams(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            action = StringCodec.decode("")
                        )
                    )

                    val manager = recyclerView4D.layoutManager as GridLayoutManager
                    // Scrolled to the last item and nothing more to load
                    if (manager.findLastCompletelyVisibleItemPosition() == manager.itemCount - 1
                        && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                    ) {
                        // Sent only when both conditions hold: the last item is fully visible and
                        // the load-more status is End, which showList sets after an empty page.
                        EventTracker.trackEvent(
                            StringCodec.decode(""),
                            EventTracker.buildParams(
                                StringCodec.decode(""),
                                StringCodec.decode(""),
                                StringCodec.decode(""),
                                StringCodec.decode("")
                            )
                        )
                    }
                }
            }
        })
        adapter.loadMoreModule.loadMoreView = LoadMoreView(this, getSource())
        // Load-more fires once the user is within 3 items of the end, so the next page is
        // requested before the bottom is reached.
        adapter.loadMoreModule.preLoadNumber = 3
        // Load-more and the no-network retry both call initData, which requests whatever pageIndex
        // holds, so a page that failed is requested again.
        adapter.loadMoreModule.setOnLoadMoreListener { initData() }
        recyclerView4D.adapter = adapter
        clNoNetRoot.setOnClickListener {
            initData()
        }
    }

    override fun initData() {
        presenter.loadGravityList(pageIndex)
    }

    override fun initWidgets() {
        adapter.setOnItemClickListener { _, _, position ->
            GravityPreviewActivity.start(
                this,
                GravityBeanList().apply {
                    // The adapter position matches the index in dataList because showList fills
                    // both in the same order.
                    this.position = position
                    this.listData = dataList as ArrayList<GravityBean>
                }
            )
        }
        refresh4D.setRefreshHeader(ClassicsHeader(this))
        refresh4D.setOnRefreshListener {
            // Restarting at page 1 makes showList replace the contents rather than append to them.
            pageIndex = 1
            initData()
        }
    }

    override fun getLayoutId(): Int =
        R.layout.activity_gravity

    override fun bindBackClick() {
        super.bindBackClick()
        imgClose.setOnClickListener {
            finish()
        }
    }

    override fun showList(list: ArrayList<GravityBean>) {
        finishRefresh3()
        // Page 1, from a first load or a refresh, replaces both lists. Later pages append to
        // dataList and the adapter.
        if (pageIndex == 1) {
            dataList.clear()
            dataList.addAll(list)
            adapter.setList(list)
        } else {
            dataList.addAll(list)
            adapter.addData(list)
        }
        // An empty page ends paging: pageIndex stays the same and load-more stops. Otherwise
        // pageIndex moves on and load-more can fire again.
        if (list.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            pageIndex++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // 请求数据成功
        clNoNetRoot.visibility = View.GONE
    }

    /**
     * Stops the pull-to-refresh animation after any response. Exceptions thrown by the refresh
     * view are ignored.
     */
    private fun finishRefresh3() {
        try {
            refresh4D.finishRefresh()
        } catch (e: Exception) {
        }
    }

    /**
     * A failure on page 1 shows the full-screen no-network view, which retries on tap. A failure
     * on a later page marks load-more as failed and leaves the loaded items and pageIndex
     * unchanged.
     */
    override fun showError(code: Int) {
        finishRefresh3()
        if (pageIndex == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    private fun getTag(): String = StringCodec.decode("")

    private fun getSource(): String = StringCodec.decode("")
}
