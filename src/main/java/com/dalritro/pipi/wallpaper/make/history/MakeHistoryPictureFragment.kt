/*
 * Displays a two-column grid of wallpapers that HomePresenter fetches page by page, with
 * pull-to-refresh and load-more. The presenter reports back through the HomeListener callbacks
 * onDataLoaded and onLoadError. The shared page counter decides whether a result replaces the list
 * (page 1) or is appended, and it advances only after a non-empty page. Refresh resets page to 1,
 * while load-more calls onFirstLoad again with the current page. Tapping an item opens the detail
 * screen with the whole adapter list and the tapped position, and subclasses override onFirstLoad
 * and openDetail to change the source and detail type.
 */
package com.dalritro.pipi.wallpaper.make.history

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_wall_paper_list_mine.*
import unnamed.HomeListener
import unnamed.LoadMoreView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.WallPaperListState

open class MakeHistoryPictureFragment : BaseFragment(),
    HomeListener {

    /**
     * Next page to request. It is reset to 1 on refresh and incremented only after a non-empty
     * page arrives, so a retry after a failure requests the same page again.
     */
    var page: Int = 1
    private val adapter = MakeHistoryAdapter()
    val homePresenter by lazy { HomePresenter(this) }

    /**
     * Stops the refresh spinner and marks load-more as failed, leaving page unchanged.
     */
    override fun onLoadError(position: Int) {
        finishRefresh5()
        adapter.loadMoreModule.loadMoreFail()
    }
    override fun getLayoutId(): Int = R.layout.fragment_wall_paper_list_mine
    override fun onFirstLoad() {
        homePresenter.loadHomeWallPapers(page)
    }

    override fun initView() {
        rcvWallpaperListFrag.setLayoutManager(
            GridLayoutManager(
                requireContext(), 2
            )
        )
        rcvWallpaperListFrag.setAdapter(adapter)
        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun prepareOnce() {
        homePresenter.bindHomeListener(this)
        adapter.loadMoreModule.loadMoreView = LoadMoreView(requireContext(), getSourceKey())
        // Lets load-more fire once the list is within two items of its end, before the user
        // reaches the last row.
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun loadData() {
        // Load-more reuses onFirstLoad, which requests whatever page currently holds.
        adapter.loadMoreModule.setOnLoadMoreListener(this::retryLoad)
        adapter.setOnItemClickListener(this::onItemClick)
        srlWallPaperList.setOnRefreshListener(this::onRefresh)
    }

    open fun openDetail(it: ArrayList<WallPaperBean>, position: Int) {
        DetailPresenter.launch(
            requireContext(),
            WallPaperListState(it, position),
            pageTag = PageTag.MAKE_FOR_MINE,
            wallpaperType = 1
        )
    }

    private fun retryLoad() {
        onFirstLoad()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        openDetail(adapter.data as ArrayList<WallPaperBean>, position)
    }

    private fun onRefresh(refreshable: RefreshLayout) {
        page = 1
        onFirstLoad()
    }

    override fun onDataLoaded(it: ArrayList<WallPaperBean>) {
        finishRefresh5()
        // Page 1 means a first load or a refresh, so the list is replaced and the empty view is
        // shown only if that first page is empty. For example, a third page of 10 items is
        // appended and page becomes 4.
        if (page == 1) {
            if (it.isEmpty()) {
                showEmptyView()
            }
            adapter.setList(it)
        } else {
            adapter.addData(it)
        }
        // An empty page means there is nothing more to load
        if (it.isEmpty()) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    /**
     * Ends the pull-to-refresh animation and ignores any exception the refresh layout throws.
     */
    private fun finishRefresh5() {
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun showEmptyView() {
        val emptyView =
            LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
        emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = ""
        adapter.setEmptyView(emptyView)
    }

    private fun getSourceKey() = "".toString()

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
