/*
 * Shows a paged two-column grid of wallpapers fetched through HomePresenter, which reports back to
 * this activity as its WallPaperPageListener via onWallPapersLoaded or onLoadFailed. initView
 * builds the adapter and presenter and registers on EventBus, initWidgets attaches them to the
 * list, and bindBackClick wires pull-to-refresh, load-more, item clicks and scroll tracking, so it
 * must run after initView. The page counter is the shared state: initData requests the current
 * page, a full page advances it, and a refresh resets it to 1. Collect and like events update
 * matching items in place until onDestroy unregisters.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlinx.android.synthetic.main.layout_act_wall_paper_list_for_4k.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.LoadMoreView
import unnamed.StringCodec
import unnamed.UserManager
import unnamed.WallPaperListState
import unnamed.WallPaperPageListener
import unnamed.WallpaperActionEvent

class WallPaperList44KActivity : BaseActivity(), WallPaperPageListener {

    lateinit var adapter: WallPaperListAdapter
    lateinit var presenter: HomePresenter

    var sourceName: String = ""

    /**
     * Cleared on the first initData call, so the progress bar appears only for the very first load
     * and not on later refreshes.
     */
    var firstLoad: Boolean = true

    /**
     * Handed to the adapter at construction; later pages reach the adapter through setNewData or
     * addData.
     */
    var wallPaperList = arrayListOf<WallPaperBean>()
    /**
     * Next page to request; it advances only in onWallPapersLoaded and returns to 1 in
     * resetAndReload.
     */
    var page: Int = 1
    var pageSize: Int = 10

    private val tagName: String
        get() = StringCodec.decode("")

    override fun getLayoutId(): Int {
        return R.layout.layout_act_wall_paper_list_for_4k
    }

    private val emptyHint: String
        get() = StringCodec.decode("")

    override fun initView() {
        super.initView()
        EventTracker.trackEvent(StringCodec.decode(""),EventTracker.buildEvent(StringCodec.decode(""), StringCodec.decode(""), actionType = StringCodec.decode("")))
        sourceName = intent.getStringExtra(StringCodec.decode("")).orEmpty()
        adapter = WallPaperListAdapter(this, wallPaperList, false)
        adapter.loadMoreModule.loadMoreView = LoadMoreView(this, tagName)
        // With the default page size of 10, load-more is triggered once scrolling comes within 10
        // items of the end.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        presenter.bindWallPaperPageListener(this)

        // Needed for onMessageEvent to receive events; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onWallPapersLoaded(list: ArrayList<WallPaperBean>) {
        // Page 1 means a first load or a refresh, so the data is replaced rather than appended.
        if (page == 1) {
            UserManager.hideProgressBar(this)
            finishRefreshing()
            adapter.setNewData(list)
            if (list.size == 0) {
                val emptyView = LayoutInflater.from(this)
                    .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                (emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)).text = emptyHint
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(list)
        }

        // A short page means there is nothing left: with pageSize 10, a reply of 7 items ends
        // paging and page stays put, while 10 items completes this load and moves page from 1 to
        // 2. A sourceName matching the decoded value also ends paging after any page.
        if (list.size < pageSize || sourceName == StringCodec.decode("")) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        }
    }

    override fun initData() {
        super.initData()
        if (page == 1 && firstLoad) {
            UserManager.showProgressBar(activity = this)
            firstLoad = false
        }

        // Requests whatever page currently holds, so both load-more and refresh go through this
        // call.
        presenter.loadWallPaperPage(page, pageSize, 0)
    }

    override fun initWidgets() {
        super.initWidgets()
        tvTitle.text = StringCodec.decode("")
        srlWallPaperList.setRefreshHeader(ClassicsHeader(this))
        listWallPaperListAct.layoutManager = GridLayoutManager(this, 2)
        listWallPaperListAct.adapter = adapter
    }

    override fun isStatusBarLight(): Boolean {
        return false
    }

    override fun bindBackClick() {
        super.bindBackClick()
        // Refresh restarts from page 1, which replaces the adapter data once the reply arrives.
        srlWallPaperList.setOnRefreshListener { resetAndReload() }
        adapter.setOnItemClickListener { clickedAdapter, _, position ->
            EventTracker.trackEvent(StringCodec.decode(""),EventTracker.buildEvent(StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
            // Assumes the adapter's data is an ArrayList; the whole loaded list and the tapped
            // position go to the detail screen.
            val list = clickedAdapter.data as ArrayList<WallPaperBean>
            DetailPresenter.DetailLauncher.launch(
                context = this,
                listState = WallPaperListState(list, position),
                pageTag = PageTag.UNKNOWN
            )

            WallPaperModuleHelper.reportThreeInts(4, list[position].id)
        }

        // No page math here: page was already advanced by the last successful load.
        adapter.loadMoreModule.setOnLoadMoreListener {
            initData()
        }

        listWallPaperListAct.addOnScrollListener(object: androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.trackEvent(StringCodec.decode(""),EventTracker.buildEvent(StringCodec.decode(""),StringCodec.decode(""), actionType = StringCodec.decode("")))
                    //获取最后一个完全显示的itemPosition
                    val layoutManager = listWallPaperListAct.layoutManager as GridLayoutManager
                    val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                    val itemCount = layoutManager.itemCount
                    // 判断是否滚动到底部，并且已没有更多数据
                    if (lastVisibleItemPosition == itemCount - 1 && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                        EventTracker.trackEvent(StringCodec.decode(""),EventTracker.buildEvent(StringCodec.decode(""),StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")))
                    }
                }
            }
        })
    }

    override fun onLoadFailed(errorCode: Int) {
        UserManager.hideProgressBar(this)

        // Exceptions from finishing the refresh or load-more state are swallowed so the empty view
        // below is still set.
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (error: Exception) {
        }
        // page is left unchanged on failure, so the next load or refresh asks for the same page
        // again.
        if (page == 1) {
            val emptyView = LayoutInflater.from(this)
                .inflate(R.layout.layout_empty_for_wallpaper_list, null)
            (emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)).text = emptyHint
            adapter.setEmptyView(emptyView)
        }
    }

    private fun resetAndReload() {
        page = 1
        initData()
    }

    private fun finishRefreshing() {
        try {
            srlWallPaperList.finishRefresh()
        } catch (error: Exception) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperActionEvent){
        // Linear scan of the loaded items; only the first item with a matching id is changed, then
        // the loop breaks.
        for (wp in adapter.data) {
            if (wp.id != event.id()) continue
            // The flags are checked in order and only the first true one applies, each adjusting
            // its count by exactly one.
            if(event.isCollect){
                wp.collectNum+=1
                wp.collectStatus = true
            }else if(event.isLike){
                wp.likeNum+=1
                wp.likeStatus = true
            }else if(event.isCancelCollect){
                wp.collectNum-=1
                wp.collectStatus = false
            }else if(event.isCancelLike){
                wp.likeNum-=1
                wp.likeStatus = false
            }
            Tag.log(StringCodec.decode("") + wp)
            break
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
