/*
 * Lists one author's wallpapers in a two-column grid, fetched page by page through HomePresenter,
 * which answers through the WallPaperListener callbacks. The page counter is shared by the request
 * and the callbacks, and each non-empty result advances it, so one method serves both the first
 * load and every load-more. Tapping an item opens the detail screen on the loaded list.
 */
package com.dalritro.pipi.wallpaper.author

import androidx.recyclerview.widget.GridLayoutManager

import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import kotlinx.android.synthetic.main.fragment_wall_paper_list_mine.*

import unnamed.LoadMoreView
import unnamed.StringCodec
import unnamed.WallPaperListState
import unnamed.WallPaperListener

open class AuthorPictureFragment(
    var authorName: String = ""
) : BaseFragment(), WallPaperListener {
    private val adapter = AuthorAdapter()
    var page = 1
    val homePresenter: HomePresenter by lazy {
        HomePresenter(this)
    }

    override fun initView() {
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(),2)
        rcvWallpaperListFrag.adapter = adapter
        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun prepareOnce() {
        homePresenter.bindWallPaperListener(this)
        // preLoadNumber 2 asks for the next page before the user reaches the last item.
        adapter.loadMoreModule.loadMoreView = LoadMoreView(requireContext(),getSourceTag())
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun onFirstLoad() {
        // Passes the current page rather than a fixed 1, so calling this again from load-more
        // requests the next page.
        homePresenter.loadWallPapersByKeyword(1, authorName, page)
    }

    override fun loadData() {
        adapter.loadMoreModule.setOnLoadMoreListener { onFirstLoad() }
        adapter.setOnItemClickListener { adapter, view, position -> showDetail(adapter.data as ArrayList<WallPaperBean>, position) }
    }

    open fun showDetail(list: ArrayList<WallPaperBean>, index: Int) {
        DetailPresenter.launch(
            requireContext(),
            WallPaperListState(list, index),
            pageTag = PageTag.AUTHOR_VIEW,
            wallpaperType = 1
        )
    }

    private fun getSourceTag(): String {
        return StringCodec.decode("")
    }


    /**
     * page is left unchanged, so a retry asks for the same page again.
     */
    override fun onLoadError(errorCode: Int) {
        finishRefreshing()
        adapter.loadMoreModule.loadMoreFail()
    }

    private fun finishRefreshing() {
        // Any exception from finishRefresh is dropped so the list update that follows still runs.
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onWallPapersLoaded(result: ArrayList<WallPaperBean>) {
        finishRefreshing()
        // Example: page 1 returning 20 beans replaces the list and moves page to 2; the next
        // load-more appends page 2; an empty page ends paging and leaves page as it is.
        if (page == 1) {
            adapter.setList(result)
        } else {
            adapter.addData(result)
        }
        if (result.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }

}
