/*
 * Shows a two-column grid of gravity wallpapers, paged from HomePresenter, with pull-to-refresh,
 * load-more and an error view for a failed first page. initView wires the clicks and refresh;
 * prepareOnce binds the presenter, sets up the list and its scroll tracking, and attaches the
 * adapter. Each load request goes through onFirstLoad with the shared page counter. Results return
 * to onDataLoaded or onLoadError, which end the refresh animation and replace, append or fail the
 * list depending on page.
 */
package com.dalritro.pipi.wallpaper.nature

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.gravity.GravityAdapter
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import kotlinx.android.synthetic.main.fragment_gravity_wallpaper_nature.*
import unnamed.DetailNavigator
import unnamed.EventTracker
import unnamed.GravityListContract
import unnamed.LoadMoreView
import unnamed.RecyclerConfigurator
import unnamed.StringCodec
import unnamed.UserManager

class NatureGravityWallpaperFragment : BaseFragment(),
    GravityListContract {

    private val adapter: GravityAdapter = GravityAdapter()
    private var presenter = HomePresenter()
    /**
     * Next page to request. It starts at 1, returns to 1 on pull-to-refresh, and advances only
     * after a non-empty result.
     */
    private var page = 1
    private var listDataHelper = ListDataHelper()

    override fun getLayoutId() = R.layout.fragment_gravity_wallpaper_nature

    override fun initView() {
        tabNatureTitle.setText(StringCodec.decode(""))
        // The VIP entry is shown unless UserManager.isLoggedInSpecial() is true.
        tabNatureVip.visibility = if (UserManager.isLoggedInSpecial()) View.GONE else View.VISIBLE

        adapter.setOnItemClickListener { adapter, view, position ->
            val mdata = this@NatureGravityWallpaperFragment.adapter.data

            EventTracker.track(StringCodec.decode(""), EventTracker.buildEvent(
                scene = StringCodec.decode(""),
                contentType = StringCodec.decode(""),
                contentId = StringCodec.decode(""),
                position = StringCodec.decode("")
            ))

            // The preview receives both the tapped position and the whole current list, so it can
            // open at that item within the same list.
            GravityPreviewActivity.start(requireContext(), GravityBeanList().apply {
                this.setPosition(position)
                this.setListData(mdata as ArrayList<GravityBean>)
            })
        }



        tabNatureVip.setOnClickListener {
            DetailNavigator.navigate(requireContext(), EventHelper().apply {
                fromPage = StringCodec.decode("")
            })
            EventTracker.track(StringCodec.decode(""), EventTracker.buildEvent(
                scene = StringCodec.decode(""),
                contentType = StringCodec.decode(""),
                contentId = StringCodec.decode(""),
                position = StringCodec.decode("")
            ))
        }

        refresh4D.setRefreshHeader(ClassicsHeader(context))
        refresh4D.setOnRefreshListener {
            // Resetting before loading makes onDataLoaded take the page-1 branch and replace the
            // list instead of appending.
            page = 1
            onFirstLoad()
        }
    }

    private fun finishRefreshing() {
        try {
            refresh4D.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun prepareOnce() {
        // This registers the fragment as the receiver of loadGravityList results, which arrive
        // through onDataLoaded and onLoadError.
        presenter.bindGravityListener(this)

        recyclerView4D.layoutManager = GridLayoutManager(context, 2)
        RecyclerConfigurator.configure(recyclerView4D)

        recyclerView4D.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(StringCodec.decode(""), EventTracker.buildEvent(
                        scene = StringCodec.decode(""),
                        contentType = StringCodec.decode(""),
                        position = StringCodec.decode("")
                    ))

                    // Reports when the last item is fully shown and nothing more can be loaded
                    val layoutManager = recyclerView4D.layoutManager as GridLayoutManager
                    val lastVisibleItemPositions = layoutManager.findLastCompletelyVisibleItemPosition()
                    val totalItemCount: Int = layoutManager.itemCount
                    if (lastVisibleItemPositions == totalItemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        EventTracker.track(StringCodec.decode(""), EventTracker.buildEvent(
                            scene = StringCodec.decode(""),
                            contentType = StringCodec.decode(""),
                            contentId = StringCodec.decode(""),
                            position = StringCodec.decode("")
                        ))
                    }
                }
            }
        })

        adapter.loadMoreModule.loadMoreView = LoadMoreView(context?.applicationContext!!, getSourcePage())
        // Load-more starts once the user scrolls within three items of the end, and it requests
        // the current page through onFirstLoad.
        adapter.loadMoreModule.preLoadNumber = 3
        adapter.loadMoreModule.setOnLoadMoreListener {
            onFirstLoad()
        }

        recyclerView4D.adapter = adapter

        // Retrying from the error view requests the same page number that failed.
        clNoNetRoot.setOnClickListener {
            onFirstLoad()
        }
    }

    override fun onFirstLoad() {
        presenter.loadGravityList(page)
    }

    override fun onDataLoaded(data: ArrayList<GravityBean>) {
        finishRefreshing()
        if (page == 1) {
            // The helper is reset first so that nothing from the previous list carries into the
            // refreshed one. Each page is passed through processList with bindAd before it reaches
            // the adapter.
            listDataHelper.reset()
            adapter.setList(listDataHelper.processList(data) { d, p -> listDataHelper.bindAd(d, p) })
        } else {
            adapter.addData(listDataHelper.processList(data) { d, p -> listDataHelper.bindAd(d, p) })
        }

        // For example, page 1 returns 20 items: the list is set and page becomes 2. If page 2 then
        // returns 0 items, load-more ends and page stays at 2.
        if (data.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }

        clNoNetRoot.visibility = View.GONE
    }

    override fun onLoadError(code: Int) {
        finishRefreshing()
        // Because page advances after the first non-empty result, later failures take the
        // loadMoreFail branch. The full-screen error view only appears when page 1 itself fails.
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreFail()
        }
    }

    private fun getPageName(): String = StringCodec.decode("")

    private fun getSourcePage(): String = StringCodec.decode("")

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
