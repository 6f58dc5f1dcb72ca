/*
 * Shows a two-column grid of wallpapers for the "mine" page and loads it page by page through
 * HomeDataPresenter. prepareOnce builds the adapter and presenter, and registers for EventBus
 * events. initView attaches the grid, and loadData wires the refresh, item-click and load-more
 * listeners. Each load goes through onFirstLoad to the presenter, which calls back onDataLoaded or
 * onLoadFailed. Those callbacks replace or append items, show an empty view and decide whether
 * paging continues. The keyword and listType must be set through withKeyword or withListType
 * before prepareOnce runs, because prepareOnce reads them to build the adapter and pick the page
 * size.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.WallPaperListView2
import unnamed.HomeDataPresenter
import unnamed.LoadMoreView
import unnamed.StringCodec
import unnamed.WallPaperListState
import unnamed.WallpaperActionEvent

class WallpaperList4MineFragment : BaseFragment(), WallPaperListView2 {

    /**
     * Chosen in prepareOnce: 50 when the keyword matches one decoded value, otherwise 10. It also
     * serves as the load-more preload distance and as the "full page" threshold in onDataLoaded.
     */
    private var pageSize = 10
    var listType: Int = 0
    private var keyword: String = ""

    /**
     * Backing list handed to the adapter; later code reads the items through adapter.data.
     */
    var wallpapers: ArrayList<WallPaperBean> = ArrayList()

    /**
     * Page number sent with the next request. It is set back to 1 on refresh and raised only after
     * a full page arrives.
     */
    var page: Int = 1
    lateinit var adapter: WallPaperListAdapter
    lateinit var presenter: HomeDataPresenter

    override fun getLayoutId(): Int {
        return R.layout.fragment_wall_paper_list_mine
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun prepareOnce() {
        super.prepareOnce()
        pageSize = if (keyword == StringCodec.decode("")) 50 else 10

        adapter = WallPaperListAdapter(requireActivity(),
            wallpapers,
            false,
            listType)
        adapter.loadMoreModule.loadMoreView =
            LoadMoreView(requireContext(), chooseKeywordText(keyword))
        // Load-more fires once the user scrolls within pageSize items of the end of the list.
        adapter.loadMoreModule.preLoadNumber= pageSize


        presenter = HomeDataPresenter(this)
        // Unregistered in onDestroy rather than onDestroyView, so events keep updating adapter
        // items while only the view is rebuilt.
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).run {
            //设置下拉刷新头
            setRefreshHeader(ClassicsHeader(requireContext()))
        }
        requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).run {
            layoutManager = GridLayoutManager(requireContext(), 2)
            // The qualified this is needed because inside run, adapter alone would mean the
            // RecyclerView's own property.
            adapter = this@WallpaperList4MineFragment.adapter
        }
    }

    private fun chooseKeywordText(s: String): String {
        return if (s == StringCodec.decode("")) StringCodec.decode("") else StringCodec.decode("")
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    override fun loadData() {
        super.loadData()

        var fragment = this
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).run {
            setOnRefreshListener { handleRefresh(fragment) }
        }
        adapter.setOnItemClickListener { a, v, p -> handleItemClick(fragment, a, v, p) }
        adapter.loadMoreModule.setOnLoadMoreListener { loadMoreFromList(fragment) }
    }

    private fun handleRefresh(fragment: WallpaperList4MineFragment) {
        fragment.resetAndLoad()
    }

    /**
     * Setting page to 1 makes onDataLoaded replace the list instead of appending to it.
     */
    private fun resetAndLoad() {
        page = 1
        onFirstLoad()
    }

    private fun handleItemClick(
        fragment: WallpaperList4MineFragment,
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        // The position from the click indexes this list, both for the detail launch and for the
        // reported id.
        val wallPapers = adapter.data as ArrayList<WallPaperBean>
        DetailPresenter.DetailLauncher.launch(fragment.requireContext(),
            WallPaperListState(wallPapers, position),
            pageTag = PageTag.MINE,
            wallpaperType = fragment.listType)
        WallPaperModuleHelper.reportThreeInts(4, wallPapers[position].id)
    }

    private fun loadMoreFromList(fragment: WallpaperList4MineFragment) {
        // Reuses onFirstLoad; page was already advanced in onDataLoaded, so this requests the next
        // page.
        fragment.onFirstLoad()
    }


    override fun onFirstLoad() {
        super.onFirstLoad()
        presenter.loadWallPapersByCategory(page, keyword, pageSize, listType)
    }

    /**
     * The error code is not inspected. Both the refresh spinner and load-more are stopped first,
     * and the empty view is shown only when the first page failed, so later failures keep the
     * items already loaded.
     */
    override fun onLoadFailed(code: Int) {
        try {
            finishRefresh6()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) { }
        if (page == 1) {
            if (context != null) {
                val inflate = LayoutInflater.from(context)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                inflate.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    .text = when (keyword) {
                    StringCodec.decode("") -> StringCodec.decode("")
                    StringCodec.decode("") -> StringCodec.decode("")
                    StringCodec.decode("") -> StringCodec.decode("")
                    StringCodec.decode("") -> StringCodec.decode("")
                    else -> " "
                }
                adapter.setEmptyView(inflate)
            }
        }
    }

    fun finishRefresh6() {
        // requireView throws when there is no view, so the call is wrapped to let callbacks that
        // arrive after the view is gone pass quietly.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
                .finishRefresh()
        } catch (e: Exception) { }
    }
    /**
     * Example with pageSize 10: on page 1, ten items replace the list, load-more completes and
     * page becomes 2. A later load returning four items appends them and ends load-more, leaving
     * page at 2.
     */
    override fun onDataLoaded(datas: ArrayList<WallPaperBean>) {
        if (page == 1) {
            finishRefresh6()
            adapter.setNewData(datas)
            if (datas.isEmpty() && context != null) {
                val inflate = LayoutInflater.from(context).inflate(
                    R.layout.layout_empty_for_wallpaper_list, null)
                inflate.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                    .text = when (keyword) {
                    StringCodec.decode("") -> StringCodec.decode( "")
                    StringCodec.decode("") -> StringCodec.decode( "")
                    StringCodec.decode("") -> StringCodec.decode( "")
                    StringCodec.decode("") -> StringCodec.decode( "")
                    else -> " "
                }
                adapter.setEmptyView(inflate)
            }
        } else {
            adapter.addData(datas)
        }
        // A list whose keyword equals the decoded value always ends after its first page, whatever
        // the item count.
        if (datas.size >= pageSize && keyword != StringCodec.decode("")) {
            adapter.loadMoreModule.loadMoreComplete()
            page += 1
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    fun withListType(listType: Int): WallpaperList4MineFragment {
        this.listType = listType
        return this
    }

    fun getKeyword(): String {
        return keyword
    }
    fun withKeyword(keyword: String): WallpaperList4MineFragment {
        this.keyword = keyword
        return this
    }

    /**
     * Runs on the main thread because it mutates items owned by the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperActionEvent) {
        var listData = adapter.data
        for (item in listData) {
            // Only the first item with a matching id is changed, because of the break below.
            if (item.id == event.wallpaperId()) {
                // Flags are checked in the order collect, like, cancel-collect, cancel-like, and
                // only the first one that is true is applied.
                if (event.isCollect) {
                    item.collectNum += 1
                    item.collectStatus = true
                } else if (event.isLike) {
                    item.likeNum += 1
                    item.likeStatus = true
                } else if (event.isCancelCollect) {
                    item.collectNum -= 1
                    item.collectStatus = false
                } else if (event.isCancelLike) {
                    item.likeNum -= 1
                    item.likeStatus = false
                }
                Tag.logMessage(StringCodec.decode("") + item)
                break
            }
        }
    }
}
