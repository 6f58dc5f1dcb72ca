/*
 * Shows a two-column, pull-to-refresh wallpaper grid that HomeDataPresenter loads page by page for
 * the fragment's sourceId. prepareOnce builds the adapter and registers for WallpaperActionEvent.
 * initView attaches the adapter to the RecyclerView, and loadData wires up refresh, item clicks
 * and load-more, each of which calls onFirstLoad with the current page. The presenter answers
 * through onWallPapersLoaded or onLoadError, which replace or append the data and move the page
 * counter forward. Events posted elsewhere change the collect and like counts on the matching
 * loaded item.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter.DetailLauncher
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.fragment_has_set_wallpaper.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.HomeDataPresenter
import unnamed.LoadMoreView
import unnamed.MineHasView
import unnamed.StringCodec
import unnamed.WallPaperListState
import unnamed.WallpaperActionEvent

/**
 * Built with no arguments; withSourceId is chained afterwards to choose the source.
 */
class HasSetWallpaperFragment(

) : BaseFragment(), MineHasView {

    /**
     * Assigned only in prepareOnce, but initView, loadData, the presenter callbacks and
     * onMessageEvent all read it, so touching it before prepareOnce throws.
     */
    lateinit var adapter: WallPaperListAdapter

    /**
     * Copied into the adapter and the detail launcher; set it through withSourceId before
     * prepareOnce, because the adapter keeps the value it was built with.
     */
    var sourceId = 0

    private val minePresenter by lazy { HomeDataPresenter(this) }

    /**
     * The list handed to the adapter when it is built; later pages reach the adapter through
     * setNewData and addData.
     */
    var wallPapers = arrayListOf<WallPaperBean>()

    //初始化页数
    var page = 1

    //每页多少条(初始)
    private var pageSize = 10

    override fun getLayoutId() = R.layout.fragment_has_set_wallpaper

    /**
     *  刷新页面
     */
    private fun reloadFromFirstPage() {
        // Resetting to 1 makes onWallPapersLoaded replace the list and close the refresh header
        // instead of appending.
        page = 1
        onFirstLoad()
    }

    private fun getAdKey(): String = StringCodec.decode("")

    private fun getEmptyText(): String = StringCodec.decode("")

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperActionEvent) {
        // Only items already loaded into the adapter are updated; an event whose id is not in the
        // list is ignored.
        val item = adapter.data.find { it.id == event.getId() }
        if (item != null) {
            // Only the first true flag applies: an event with both isCollect and isLike set raises
            // collectNum alone.
            when {
                // 收藏 先于 点赞
                event.isCollect -> {
                    item.let {
                        it.collectNum += 1
                        it.collectStatus = true
                    }
                }
                event.isLike -> {
                    item.let {
                        it.likeNum += 1
                        it.likeStatus = true
                    }
                }
                event.isCancelCollect -> {
                    item.let {
                        it.collectNum -= 1
                        it.collectStatus = false
                    }
                }
                event.isCancelLike -> {
                    item.let {
                        it.likeNum -= 1
                        it.likeStatus = false
                    }
                }
            }
            Tag.log(StringCodec.decode("") + item)
        }
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        // Serves both the first request and every load-more request; the current page value
        // decides which page is fetched.
        minePresenter.loadWallPapers(page, pageSize, sourceId)
    }

    override fun initView() {
        super.initView()

        srlWallPaperList.setRefreshHeader(ClassicsHeader(requireContext()))
        rcvWallpaperListFrag.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvWallpaperListFrag.adapter = adapter
    }

    override fun prepareOnce() {
        super.prepareOnce()
        adapter = WallPaperListAdapter(requireActivity(), wallPapers, false, sourceId)
        adapter.loadMoreModule.loadMoreView = LoadMoreView(requireContext(), getAdKey())
        // Load-more starts once the user scrolls within one page's worth of items of the end.
        adapter.loadMoreModule.preLoadNumber = pageSize
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
        super.loadData()
        srlWallPaperList.setOnRefreshListener {
            reloadFromFirstPage()
        }
        adapter.setOnItemClickListener { adapter, _, position ->
            val list = adapter.data as ArrayList<WallPaperBean>
            // The clicked list and position are passed along so the detail screen opens on the
            // same item within this list.
            DetailLauncher.launch(
                context = requireContext(),
                listState = WallPaperListState(list, position),
                pageTag = PageTag.MINE,
                sourceId = sourceId
            )
            WallPaperModuleHelper.reportThreeInts(4, list[position].id)
        }
        //加载更多
        adapter.loadMoreModule.setOnLoadMoreListener {
            onFirstLoad()
        }
    }

    override fun onWallPapersLoaded(array: ArrayList<WallPaperBean>) {
        // The first page replaces the adapter data and closes the refresh header; any later page
        // is appended.
        if (page == 1) {
            finishRefreshSafely()
            adapter.setNewData(array)
            if (array.size == 0 && context != null) {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                    getEmptyText()
                adapter.setEmptyView(view)
            }
        } else
            adapter.addData(array)
        // A full page means more may exist. With pageSize 10, 10 results move page from 1 to 2,
        // while 7 results end load-more and leave page unchanged.
        if (array.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            ++page
        } else
            adapter.loadMoreModule.loadMoreEnd()
    }

    /**
     * Any exception from finishRefresh is swallowed, so the caller's remaining steps still run.
     */
    fun finishRefreshSafely() {
        try {
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onLoadError(errorCode: Int) {
        try {
            finishRefreshSafely()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }

        // page is not advanced on error, so the next refresh or load-more asks for the same page
        // again; only a failed first page shows the empty view.
        if (page == 1 && context != null) {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                getEmptyText()
            adapter.setEmptyView(view)
        }
    }

    /**
     * Returns this fragment so the call can be chained onto the constructor.
     */
    fun withSourceId(id: Int) = apply {
        this.sourceId = id
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
