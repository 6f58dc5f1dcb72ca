/*
 * Shows a two-column, paged grid of wallpapers for decorating and opens a detail screen when an
 * item is tapped. initView creates the adapter and HomePresenter, and the presenter reports back
 * through onWallPapersLoaded or onError. Pages are requested with page and pageSize: a refresh
 * resets page to 1, and each full page moves it forward. Every loaded batch passes through
 * insertAdSlots, which marks some items by a running itemIndex that keeps counting across pages.
 * EventBus events change like and collect counts on matching items in place, and the summed scroll
 * distance decides when the back-to-top button shows.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.LoadMoreView2
import unnamed.StringCodec
import unnamed.WallPaperLoadListener
import unnamed.WallpaperActionEvent

/**
 * 风格装修 页面
 */
class DecorateActivity : BaseActivity(), WallPaperLoadListener {

    /**
     * Backing list handed to the adapter, empty until the first page arrives.
     */
    private val wallPaperList = ArrayList<WallPaperBean>()
    lateinit var adapter: WallPaperListAdapter
    /**
     * Sum of every dy from onScrolled, set back to 0 by the back-to-top button.
     */
    var scrollY: Int = 0
    /**
     * Position of the next item across all loaded pages, read by insertAdSlots and reset to 0 only
     * when a page-1 result arrives.
     */
    var itemIndex: Int = 0
    /**
     * Next page to request, starting at 1.
     */
    var page = 1
    /**
     * A page with fewer items than this ends load-more. It is also the preload distance, so
     * load-more starts while 26 items are still below the viewport.
     */
    var pageSize = 26
    var itemCount = 0
    /**
     * Root view height, which stays 0 until the posted measurement runs.
     */
    var rootHeight = 0
    lateinit var presenter: HomePresenter
    override fun getLayoutId(): Int {
        return R.layout.activity_decorate
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy so that onMessageEvent only runs while the
        // activity exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * EventBus 事件通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(itemDetailCallBack: WallpaperActionEvent) {
        // Finds the first bean whose id matches and stops there. Only that bean is changed, and
        // its fields are set directly on the object the adapter holds.
        val listIterator = (adapter.data as ArrayList<WallPaperBean>).iterator()
        while (listIterator.hasNext()) {
            val wallPaperItem = listIterator.next()
            if (wallPaperItem.id == itemDetailCallBack.wallpaperId()) {
                // Only the first true flag in the order collect, like, cancel-collect, cancel-like
                // is applied, so an event with both isCollect and isLike set only adds to
                // collectNum.
                if (itemDetailCallBack.isCollect) {
                    wallPaperItem.collectNum = wallPaperItem.collectNum + 1
                    wallPaperItem.collectStatus = true

                } else if (itemDetailCallBack.isLike) {
                    wallPaperItem.likeNum = wallPaperItem.likeNum + 1
                    wallPaperItem.likeStatus = true

                } else if (itemDetailCallBack.isCancelCollect) {
                    wallPaperItem.collectNum = wallPaperItem.collectNum - 1
                    wallPaperItem.collectStatus = false

                } else if (itemDetailCallBack.isCancelLike) {
                    wallPaperItem.likeNum = wallPaperItem.likeNum - 1
                    wallPaperItem.likeStatus = false
                }
                Tag.logMessage(StringCodec.decode("") + wallPaperItem)
                break
            }
        }
    }


    override fun initView() {
        super.initView()
        adapter = (WallPaperListAdapter(this, wallPaperList, false).apply {
            setAdapterMode(WallPaperListAdapter.AdapterMode.DECORATE)
        })
        // Shows the load-more footer view at the end of the list.
        adapter.loadMoreModule.loadMoreView = LoadMoreView2(this)
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter()
        presenter.bindWallPaperListListener(this)
        // post waits until after layout, when the root view has a real height.
        findViewById<ConstraintLayout>(R.id.rootView)?.post {
            rootHeight = findViewById<ConstraintLayout>(R.id.rootView)?.height ?: 0

        }
    }

    override fun initData() {
        super.initData()
        loadWallpapers()
    }

    override fun initWidgets() {
        super.initWidgets()
        findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setRefreshHeader(ClassicsHeader(this))
        findViewById<RecyclerView>(R.id.listHomeTab).layoutManager =
            GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.listHomeTab).adapter = adapter
    }


    override fun bindBackClick() {
        super.bindBackClick()
        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
        findViewById<SmartRefreshLayout>(
            R.id.srlHomeTab
        ).setOnRefreshListener {
            resetAndReload()
        }
        findViewById<RecyclerView>(R.id.listHomeTab).addOnScrollListener(
           object : RecyclerView.OnScrollListener(){
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                }

                override fun onScrolled(
                    recyclerView: RecyclerView,
                    dx: Int,
                    dy: Int
                ) {
                    super.onScrolled(recyclerView, dx, dy)
                    scrollY += dy
                    // With rootHeight 1000, a scrollY of 2001 shows the button and 2000 hides it.
                    if (scrollY > rootHeight * 2) {
                        findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.VISIBLE
                    } else {
                        findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
                    }
                }
            }
        )
        findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            // Sets the counter back to match the jump to the top. Without this, the summed offset
            // would stay high and the button would come back.
            scrollY = 0
            findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(
                0
            )
            findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
        }
        adapter.setOnItemClickListener { baseObj: BaseQuickAdapter<*, *>, view: View, position: Int ->
            openDetail(baseObj, view, position)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadWallpapers()
        }
    }

    /**
     * 加载壁纸
     */
    private fun loadWallpapers() {
        presenter.loadWallPaperGallery(page, pageSize)
    }

    /**
     * 打开装修详情
     */
    private fun openDetail(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Ignores a second tap on the same view within 1000 ms, so detail is not opened twice.
        if (!DebouncingUtils.isValid(view, 1000)) return
        val wallPaperBean = (adapter.data as ArrayList<WallPaperBean>)[position]
        DecorateDetailActivity.start(this, wallPaperBean)
    }

    /**
     * 结束刷新
     */
    private fun finishRefresh2() {
        // Any exception from finishing the refresh is swallowed.
        try { findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh() } catch (e: Exception) {}
    }

    /**
     * 重置并刷新
     */
    private fun resetAndReload() {
        // Only page goes back to 1 here. itemIndex and itemCount are cleared once the page-1
        // result comes back.
        page = 1
        loadWallpapers()
    }

    override fun onWallPapersLoaded(list: ArrayList<WallPaperBean>) {
        // A page-1 result replaces the whole list, and later pages are appended.
        if (page == 1) {
            finishRefresh2()
            itemCount = 0
            itemIndex = 0
            adapter.setList(insertAdSlots(list))
            // The empty view is only set when the first page comes back with no items.
            if (list.size == 0) {
                try {
                    val view = LayoutInflater.from(this).inflate(
                        R.layout.layout_empty_for_wallpaper_list, null
                    ).also { it.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringCodec.decode("") }
                    adapter.setEmptyView(view)
                } catch (e: Exception) { }
            }
        } else {
            adapter.addData(insertAdSlots(list))
        }
        // A page of 26 items marks load-more complete and moves page from 1 to 2. A page of 10
        // calls loadMoreEnd and leaves page as it is.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Stops the refresh and load-more indicators. page is not advanced, so the next load-more asks
     * for the same page again.
     */
    override fun onError(errorCode: Int) {
        try {
            finishRefresh2()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) { }
    }

    /**
     * 插入广告位
     */
    private fun insertAdSlots(list: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        // When there is no ad config, slideInterval falls back to 7 and showInterval to 3.
        val adConfig = AdManager.getAdConfig()
        val slideInterval = adConfig?.slideInterval ?: 7
        val showInterval = adConfig?.showInterval ?: 3
        val resultList = ArrayList<WallPaperBean>()
        for (i in list.indices) {
            val wallPaperItem = list[i]
            //处理第一次插入
            if (showInterval == itemIndex && wallPaperItem.type == 0) {
                wallPaperItem.type = 1
            } else if (itemIndex - showInterval > 0 &&//处理第一次之后的插入
                (itemIndex - showInterval) % slideInterval == 0 &&
                wallPaperItem.type == 0
            ) {
                wallPaperItem.type = 2
            }
            resultList.add(wallPaperItem)
            // itemIndex moves on for every item, marked or not, so the spacing carries over into
            // the next page.
            itemIndex++
            itemCount++
        }
        return resultList
    }

}
