/*
 * Shows gravity wallpapers in a two-column grid, loaded page by page from HomePresenter, which
 * reports back through onDataLoaded and onLoadError once prepareOnce has bound this fragment as
 * its listener. The page field is the shared state: pull-to-refresh resets it to 1, a non-empty
 * result advances it, and page 1 decides whether results replace or extend the list and where
 * errors are shown. Tapping an item records a tracking event and opens GravityPreviewActivity with
 * a copy of the list. Each time scrolling stops, an event is tracked, plus a second one when the
 * bottom is fully visible and no more data remains.
 */
package com.dalritro.pipi.wallpaper.gravity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.fragment_gravity_wallpaper.*
import unnamed.EventTracker
import unnamed.GravityListContract
import unnamed.LoadMoreView
import unnamed.RecyclerConfigurator
import unnamed.StringCodec

class GravityWallpaperFragment: BaseFragment(),GravityListContract{


    private val adapter = GravityAdapter()
    private var presenter = HomePresenter()

    /**
     * Next page to request. Page 1 replaces the list and sends errors to the no-network view;
     * higher pages append and send errors to the load-more footer.
     */
    private var page = 1
    override fun getLayoutId() = R.layout.fragment_gravity_wallpaper

    /**
     * Ends the pull-to-refresh animation after any response; exceptions from it are swallowed so
     * the result is still handled.
     */
    private fun finishRefresh4() {
        try{
            refresh4D.finishRefresh()
        }catch (ignore:Exception){}
    }

    private fun pageTag(): String = StringCodec.decode("")

    private fun loadMoreTag(): String = StringCodec.decode("")


    /**
     * Requests the current page. Initial load, pull-to-refresh, load-more and the no-network retry
     * all call this, so only page decides what is fetched.
     */
    override fun onFirstLoad() {
        presenter.loadGravityList(page)
    }


    /**
     * Turns each batch into adapter items, binding ad entries through bindAd; reset before page 1
     * so its state starts over with the new list.
     */
    private val listHelper = ListDataHelper()




    override fun initView() {
        adapter.setOnItemClickListener { adapter, view, pos ->
            val listData = this@GravityWallpaperFragment.adapter.data
            // A failure while building or sending the tracking event is only printed, so the
            // preview still opens.
            try {
                val o = listData[pos]
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.copy(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        elementId = o.id
                    )
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
            GravityPreviewActivity.start(
                requireContext(), GravityBeanList().apply {
                    this.position = pos
                    // Copies the adapter data so the preview gets the list as it was at the click;
                    // tapping position 5 of 20 items opens the preview at index 5.
                    this.listData = java.util.ArrayList(listData)
                })
        }
        refresh4D.apply {
            setRefreshHeader(ClassicsHeader(this@GravityWallpaperFragment.context))
            setOnRefreshListener { refreshLayout ->
                page = 1
                onFirstLoad()
            }
        }


    }

    override fun prepareOnce() {
        presenter.bindGravityListener(this)

        recyclerView4D.layoutManager = GridLayoutManager(context,2)
        adapter.loadMoreModule.loadMoreView = LoadMoreView(context?.applicationContext!!, loadMoreTag())
        // Triggers load-more when the user scrolls within 3 items of the end, before reaching the
        // footer.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener {
            onFirstLoad()
        }

        recyclerView4D.adapter = adapter
        // Retries the same page, since a failed load leaves page unchanged.
        clNoNetRoot.setOnClickListener {
            onFirstLoad()
        }
    }

    override fun loadData() {
        RecyclerConfigurator.configure(recyclerView4D)
        recyclerView4D
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        EventTracker.track(
                            StringCodec.decode(""), EventTracker.copy(
                                StringCodec.decode(""),
                                StringCodec.decode(""),
                                elementName = StringCodec.decode(""),
                                action = StringCodec.decode("")
                            )
                        )
                        val layoutManager = recyclerView4D.layoutManager as GridLayoutManager
                        // 判断是否滚动到底部，并且已没有更多数据
                        val lastCompletelyVisibleItemPosition =
                            layoutManager.findLastCompletelyVisibleItemPosition()
                        // With 40 items, a last fully visible position of 39 means the bottom is
                        // reached; the extra event fires only if an empty page has already set the
                        // footer to End.
                        if (lastCompletelyVisibleItemPosition == layoutManager.itemCount - 1) {
                            if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                                EventTracker.track(
                                    StringCodec.decode(""), EventTracker.copy(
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
    }

    override fun logFragmentName() {
        super.logFragmentName()
        // Besides the base logging, redraws every row of the grid.
        adapter?.notifyDataSetChanged()
    }

    override fun onDataLoaded(t: ArrayList<GravityBean>) {
        finishRefresh4()
       if (page == 1){
           listHelper.reset()
           adapter.setNewData(listHelper.processList(t){ bean, isAd ->
               listHelper.bindAd(bean,isAd)
           })
       }else{
           adapter.addData(listHelper.processList(t){ bean, isAd ->
               listHelper.bindAd(bean,isAd)
           })
       }

        // An empty batch ends load-more and leaves page as it is; otherwise page advances, so a
        // page 3 returning 20 items makes the next request page 4.
        if (t.size == 0){
            adapter.loadMoreModule.loadMoreEnd()
        }else{
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the no-network view, even an empty one.
        clNoNetRoot.visibility = View.GONE
    }

    override fun onLoadError(se: Int) {
        finishRefresh4()
        // Page is not advanced on error, so tapping the no-network view or the failed footer
        // requests the same page again.
        if (page == 1){
            clNoNetRoot.visibility = View.VISIBLE
        }else{
            adapter.loadMoreModule.loadMoreFail()
        }
        EventTracker.track(
            StringCodec.decode(""), EventTracker.copy(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
