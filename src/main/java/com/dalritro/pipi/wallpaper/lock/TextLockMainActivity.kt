/*
 * Shows a two-column, paged grid of text-lock wallpapers with pull-to-refresh, load-more and a
 * retry view for failed first loads. initView builds the adapter, initWidgets attaches it, and
 * bindBackClick wires every listener, so the adapter must exist before the other two run. initData
 * asks HomePresenter for the page in currentPage, and the result comes back through
 * onWallPaperListLoaded or onLoadError. Those callbacks either replace or append the list and
 * decide whether paging continues. A tapped item opens DetailPresenter with a filtered preview
 * list built by buildPreviewList.
 */
package com.dalritro.pipi.wallpaper.lock

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.expand.setGroupClickListener
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import unnamed.CourseDialogHelper
import unnamed.EventTracker
import unnamed.LoadMoreView
import unnamed.StringCodec
import unnamed.WallPaperListState
import unnamed.WallPaperListView

/**
 * 文字锁屏
 */
class TextLockMainActivity : BaseActivity(), WallPaperListView {

    /**
     * Created in initView; initWidgets and bindBackClick dereference it, so they must run after
     * initView.
     */
    private lateinit var wallPaperAdapter: WallPaperListAdapter
    /**
     * One-based page that the next initData requests; refresh resets it to 1 and only a full page
     * advances it.
     */
    private var currentPage = 1
    private val listDataHelper = ListDataHelper()
    /**
     * Backing list handed to the adapter at construction; onWallPaperListLoaded's parameter of the
     * same name shadows it.
     */
    private var wallPaperList: ArrayList<WallPaperBean> = arrayListOf()

    /**
     * 触发埋点
     *
     * @param label 标签
     * @param value 值
     * @param extra 额外信息
     */
    private fun trackEvent(label: String, value: String = StringCodec.decode(""), extra: String = "") {
        // Every event from this screen goes through this one builder, varying only label, value
        // and extra.
        EventTracker.track(StringCodec.decode(""), EventTracker.buildEvent(
            eventId = StringCodec.decode(""),
            eventType = StringCodec.decode(""),
            label = label,
            value = value,
            extra = extra
        ))
    }

    override fun onStart() {
        super.onStart()
        // Runs on each onStart, so returning from detail or settings records the event again.
        trackEvent("", StringCodec.decode(""))
    }

    private fun finishRefreshing() {
        try {
            // Any exception from the lookup or finishRefresh is swallowed, so both load callbacks
            // can call this whether or not a refresh is active.
            findViewById<SmartRefreshLayout>(R.id.textLockRefresh).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_text_lock_main
    }

    override fun initView() {
        wallPaperAdapter = WallPaperListAdapter(this, wallPaperList, showType = 0).apply {
            setFirstAdTag(AdTag.AD_33030)
            setSecondAdTag(AdTag.AD_33031)
            setAdapterMode(WallPaperListAdapter.AdapterMode.TEXT_LOCK)
        }
        wallPaperAdapter.loadMoreModule.run {
            loadMoreView = LoadMoreView(this@TextLockMainActivity.applicationContext, getPageName())
            // Load-more fires when the user is within 10 items of the list end.
            preLoadNumber = 5 * 2
        }
    }

    override fun initData() {
        // Both first load and load-more go through here; which one it is depends only on
        // currentPage.
        HomePresenter(this).loadWallPaperBatch(0, currentPage)
    }

    override fun initWidgets() {
        findViewById<RecyclerView>(R.id.textLockRecycler).run {
            layoutManager = GridLayoutManager(this@TextLockMainActivity.applicationContext, 2)
            adapter = wallPaperAdapter
        }

        findViewById<SmartRefreshLayout>(R.id.textLockRefresh).setRefreshHeader(ClassicsHeader(this@TextLockMainActivity.applicationContext))
    }

    override fun bindBackClick() {
        // 返回
        findViewById<ImageView>(R.id.close).setOnClickListener {
            trackEvent(label = StringCodec.decode(""))
            finish()
        }

        // 下拉刷新
        findViewById<SmartRefreshLayout>(R.id.textLockRefresh).setOnRefreshListener {
            // Page must be reset before initData so the response replaces the list instead of
            // appending.
            currentPage = 1
            initData()
        }

        // 其他设置
        findViewById<Group>(R.id.textLockSetting).setGroupClickListener {
            trackEvent(label = StringCodec.decode(""))
            TextLockParameterActivity.start(this@TextLockMainActivity)
        }

        // 查看教程
        findViewById<Group>(R.id.tutorial).setGroupClickListener {
            trackEvent(label = StringCodec.decode(""))
            CourseDialogHelper.showTextLockCourse(this@TextLockMainActivity)
        }

        findViewById<View>(R.id.clNoNetRoot).setOnClickListener {
            // Retries whatever page currentPage points to; after a first-load failure that is
            // still 1.
            initData()
        }

        wallPaperAdapter.loadMoreModule.setOnLoadMoreListener {
            initData()
        }

        wallPaperAdapter.setOnItemClickListener { _, _, position ->
            val dataList = wallPaperAdapter.data

            // The copied list is shallow, so buildPreviewList flags the same bean objects the
            // adapter holds.
            trackEvent(StringCodec.decode(""), extra = "${wallPaperAdapter.data[position]?.id}")

            DetailPresenter.launch(context = this@TextLockMainActivity, listState = buildPreviewList(ArrayList(dataList), position), pageTag = PageTag.TEXT_LOCK_LIST_VIEW, wallpaperType = 0, targetScene = DetailPresenter.TargetScene.SET_TEXT_LOCK)

            // The tap is reported with the bean id after the detail screen is launched.
            WallPaperModuleHelper.reportThreeInts(4, dataList[position].id)
        }

        findViewById<RecyclerView>(R.id.textLockRecycler).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 已经停止滑动了
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Fires once each time scrolling settles, not per scroll step.
                    trackEvent("", StringCodec.decode(""))
                }
            }
        })
    }

    // 数据展示错误
    override fun onLoadError(offset: Int) {
        finishRefreshing()
        // The empty-network view is shown only for a failed first page; later failures just end
        // the load-more spinner so it can be retried.
        if (currentPage == 1) {
            findViewById<View>(R.id.clNoNetRoot).visibility = View.VISIBLE
        } else {
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
        }
    }

    // 加载壁纸列表
    override fun onWallPaperListLoaded(wallPaperList: ArrayList<WallPaperBean>) {
        finishRefreshing()
        if (currentPage == 1) {
            listDataHelper.reset()
            // The helper is reset first so ad binding restarts from a clean state for the new
            // first page.
            wallPaperAdapter.setList(listDataHelper.processList(wallPaperList) { item, type ->
                listDataHelper.bindAd(item, type)
            })
        } else {
            wallPaperAdapter.addData(listDataHelper.processList(wallPaperList) { item, type ->
                listDataHelper.bindAd(item, type)
            })
        }

        // The check uses the raw server list, before ad processing: 20 items advance currentPage
        // from 1 to 2 and allow more, while 15 mark the end.
        if (wallPaperList.size < 20) {
            wallPaperAdapter.loadMoreModule.loadMoreEnd()
        } else {
            currentPage++
            wallPaperAdapter.loadMoreModule.loadMoreComplete()
        }

        findViewById<View>(R.id.clNoNetRoot).visibility = View.GONE
    }

    private fun getPageName(): String {
        return StringCodec.decode("")
    }

    /**
     * Finds the tapped bean's index inside the filtered list by temporarily flagging it.
     */
    private fun buildPreviewList(wallPaperList: ArrayList<WallPaperBean>, currentIndex: Int): WallPaperListState {
        val item = wallPaperList[currentIndex]
        item.isClick = true

        val list = arrayListOf<WallPaperBean>().apply {
            wallPaperList.forEach {
                // Only beans of type 0, 1 or 2 go into the preview; for types [0,5,1,2] with index
                // 2 tapped, the list is [0,1,2] and position is 1.
                if (it.type == 0 || it.type == 1 || it.type == 2) {
                    add(it)
                }
            }
        }

        // 未找到被点击的条目时从第一个开始
        var position = 0
        for (index in list.indices) {
            // If the tapped bean was filtered out, nothing matches and position stays 0.
            if (list[index].isClick) {
                position = index
                break
            }
        }

        // The flag is cleared because the bean is shared with the adapter, and a stale flag would
        // be matched first on later taps.
        item.isClick = false

        return WallPaperListState(list, position)
    }
}
