/*
 * Shows paged wallpaper search results for one keyword and source id in a two-column grid.
 * prepareOnce creates the repository, the adapter and the event subscription, and initView
 * attaches that adapter. onFirstLoad requests the current page, and the repository answers through
 * the SearchView callbacks onSearchResult or onLoadFailed. The page counter is shared state:
 * search resets it to 1 and each full page advances it. Page 1 replaces the adapter data while
 * later pages append. EventBus events keep collect and like counts in step with actions taken
 * elsewhere, and they announce whether a search found anything.
 */
package com.dalritro.pipi.wallpaper.search

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.EventTracker
import unnamed.SearchResultEvent
import unnamed.SearchView
import unnamed.StringCodec
import unnamed.WallPaperListState
import unnamed.WallpaperActionEvent
import unnamed.LoadMoreView
import unnamed.WallpaperRepository

class WallpaperList4SearchFragment : BaseFragment(), SearchView {

    override fun getLayoutId() = R.layout.fragment_wall_paper_list_search_result

    /**
     * Views looked up by id are stored here as findCachedView finds them, and onDestroyView
     * empties the map so it never keeps views from a destroyed layout.
     */
    override val viewCache = mutableMapOf<Int, View>()

    /**
     * Returns a cached view when there is one. Otherwise it searches the fragment's root view and
     * caches a hit. It returns null, caching nothing, when there is no root view or no match. The
     * cast to T is unchecked.
     */
    override fun <T : View> findCachedView(id: Int): T? {
        viewCache[id]?.let { return it as T }
        val found = view?.findViewById<View>(id) ?: return null
        viewCache[id] = found
        return found as T
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    var keyword: String = ""
    /**
     * Reset on each first page, so ad placement starts over for every new result set.
     */
    var dataHelper = ListDataHelper()
    var wallpaperList: ArrayList<WallPaperBean> = arrayListOf()
    var sourceId = 0

    /**
     * Next page to request; it starts at 1 and advances only after a full page arrives.
     */
    var page: Int = 1
    /**
     * Used as the request size, the load-more preload threshold and the cutoff that decides
     * whether more pages exist.
     */
    private var pageSize: Int = 10

    var presenter: WallpaperRepository? = null

    var wallpaperAdapter: WallPaperListAdapter? = null

    /**
     * Attaches whatever wallpaperAdapter holds at this point, so prepareOnce must create the
     * adapter first for the grid to show data.
     */
    override fun initView() {
        super.initView()
        (findCachedView<View>(R.id.rcvWallpaperListFrag) as RecyclerView).layoutManager = GridLayoutManager(requireContext(), 2)
        (findCachedView<View>(R.id.rcvWallpaperListFrag) as RecyclerView).adapter = wallpaperAdapter
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        // No request is sent without a keyword. Both the first load and every load-more come
        // through here with the current page value.
        if (!TextUtils.isEmpty(keyword)) {
            presenter?.searchWallpapers(keyword, type = sourceId, pageSize = pageSize, page = page)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * Runs on the main thread because it changes adapter items and redraws a row. Only the first
     * item whose id matches is updated, and only the first matching action applies. For example, a
     * collect event on an item with collectNum 5 sets it to 6 and collectStatus to true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperActionEvent) {
        val list = wallpaperAdapter?.data as ArrayList<WallPaperBean>
        var lastIndex = -1
        for (index in 0 until list.size) {
            val item: WallPaperBean = list[index]
            if (item.id != event.id()) {
                continue
            }
            if (event.isCollect) {
                item.collectNum = item.collectNum + 1
                item.collectStatus = true
            } else if (event.isLike) {
                item.likeNum = item.likeNum + 1
                item.likeStatus = true
            } else if (event.isUncollect()) {
                item.collectNum = item.collectNum - 1
                item.collectStatus = false
            } else if (event.isUnlike()) {
                item.likeNum = item.likeNum - 1
                item.likeStatus = false
            }
            Tag.defaultTag(StringCodec.decode("") + item)
            lastIndex = index
            break
        }
        wallpaperAdapter?.notifyItemChanged(lastIndex)
    }

    /**
     * The repository reports back through this fragment as its SearchView, and the adapter shares
     * wallpaperList and sourceId. The EventBus registration here is balanced by unregister in
     * onDestroy.
     */
    override fun prepareOnce() {
        super.prepareOnce()
        presenter = WallpaperRepository()
        this.presenter?.setSearchView(this)
        wallpaperAdapter = WallPaperListAdapter(requireActivity(), wallpaperList, true, source = sourceId)
        wallpaperAdapter?.setFirstAdTag(AdTag.AD_33024)
        wallpaperAdapter?.setSecondAdTag(AdTag.AD_33016)

        wallpaperAdapter?.loadMoreModule?.loadMoreView = LoadMoreView(requireContext(), StringCodec.decode(""))
        // With pageSize 10, load-more starts once the list is scrolled to within 10 items of its
        // end.
        wallpaperAdapter?.loadMoreModule?.preLoadNumber = pageSize
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
        super.loadData()
        // Opens the detail screen with the whole adapter list and the clicked position, so it can
        // page through the same results, then reports the clicked item's id.
        wallpaperAdapter?.setOnItemClickListener { adapter, view, position ->
            val list = adapter.data as ArrayList<WallPaperBean>
            DetailPresenter.DetailLauncher.launch(
                requireContext(), WallPaperListState(list, position),
                pageTag = PageTag.SEARCH,
                sourceId = sourceId
            )
            WallPaperModuleHelper.reportThreeInts(4, list[position].id)
        }
        // Reuses onFirstLoad, which asks for the page value that onSearchResult has already
        // advanced.
        wallpaperAdapter?.loadMoreModule?.setOnLoadMoreListener {
            onFirstLoad()
        }
    }

    /**
     * Resetting to page 1 makes the response replace the list instead of being appended.
     */
    fun search(keyword: String) {
        this.keyword = keyword
        page = 1
        onFirstLoad()
    }

    /** Sets the source id and returns this fragment for chaining. */
    fun withSourceId(sourceId: Int): WallpaperList4SearchFragment {
        this.sourceId = sourceId
        return this
    }


    /**
     * With pageSize 10, a first response of 10 items replaces the data, completes load-more and
     * sets page to 2. A later response of 4 items is appended and ends load-more, so no further
     * pages are requested.
     */
    override fun onSearchResult(results: ArrayList<WallPaperBean>, msg: String) {
        if (page == 1) {
            (findCachedView<View>(R.id.rcvWallpaperListFrag) as RecyclerView).scrollToPosition(0)
            dataHelper.reset()
            wallpaperAdapter?.setNewData(dataHelper.processList(results) { bean, type -> dataHelper.bindAd(bean, type) })
            // Listeners learn per source whether any match exists: an empty first page shows the
            // empty layout and posts false, and any other first page posts true.
            if (results.isEmpty()) {
                val emptyView =
                    LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                wallpaperAdapter?.setEmptyView(emptyView)
                EventBus.getDefault().post(SearchResultEvent(sourceId, false))
            } else {
                EventBus.getDefault().post(SearchResultEvent(sourceId, true))
            }
            EventTracker.trackEvent(
                StringCodec.decode(""),
                EventTracker.buildEvent(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(if (results.isEmpty()) "" else ""),
                    StringCodec.decode(if (sourceId == 0) "" else "")
                )
            )
        } else {
            wallpaperAdapter?.addData(dataHelper.processList(results) { bean, type -> dataHelper.bindAd(bean, type) })
        }
        if (results.size >= pageSize) {
            wallpaperAdapter?.loadMoreModule?.loadMoreComplete()
            page++
        } else {
            wallpaperAdapter?.loadMoreModule?.loadMoreEnd()
        }
    }

    /**
     * Completing load-more clears the loading state. On page 1 the empty layout is shown and a
     * false result is posted, as for an empty search. The page is not advanced, so the next
     * request asks for the same page.
     */
    override fun onLoadFailed(code: Int) {
        try {
            wallpaperAdapter?.loadMoreModule?.loadMoreComplete()
            if (page == 1) {
                val emptyView =
                    LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_search_wallpaper_list, null)
                wallpaperAdapter?.setEmptyView(emptyView)
                EventBus.getDefault().post(SearchResultEvent(sourceId, false))
            }
        } catch (e: Exception) {
        }
    }


    /**
     * Clearing here keeps a recreated view from receiving references to views of the old layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
