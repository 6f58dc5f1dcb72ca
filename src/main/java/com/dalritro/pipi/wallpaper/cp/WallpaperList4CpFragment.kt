/*
 * Shows one category's wallpapers as a two-column grid, fetched page by page through
 * HomePresenter, which reports back via onWallpapersLoaded and onLoadComplete. The first load,
 * pull-to-refresh and load-more all go through requestWallpapers, and they share pageIndex to
 * decide whether results replace the list or are appended to it. withCategory must be called
 * before the first load, or no request is made. Like and collect events from EventBus update the
 * matching item in the adapter's data. Tapping an item opens the detail screen with only the
 * openable items and the tapped item's new index.
 */
package com.dalritro.pipi.wallpaper.cp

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
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.WallPaperListState
import unnamed.WallpaperActionEvent
import unnamed.WallpaperListListener

/**
 * 壁纸列表 Tab 页。
 */
class WallpaperList4CpFragment : BaseFragment(), WallpaperListListener {

    /**
     * When null, requestWallpapers returns without asking the presenter for anything.
     */
    var category: CategoryBean? = null
    /**
     * Sent to the presenter as a filter argument; any value other than 0 turns off the full-width
     * first item.
     */
    var pendingTypeFlag = 0
    lateinit var adapter: WallPaperListAdapter
    lateinit var presenter: HomePresenter
    /**
     * Backing list handed to the adapter once, at construction.
     */
    private var wallPapers = arrayListOf<WallPaperBean>()
    /**
     * Next page to request. It is set to 1 on refresh and advances only after a full page arrives.
     */
    var pageIndex = 1
    /**
     * A page shorter than this ends paging. It is also the load-more preload distance.
     */
    var pageSize = 26
    /**
     * Counts items passed through decorateList since the last first-page load; 0 means the next
     * item is the list's first.
     */
    var addedCount = 0
    /**
     * Measured after layout, so it stays 0 until then, and any downward scroll shows the
     * back-to-top button.
     */
    var rootHeight = 0
    /**
     * Scrolled distance since the last back-to-top tap; it drives the button's visibility.
     */
    var scrollOffset = 0
    var totalScrollY = 0

    override fun getLayoutId() = R.layout.layout_fragment_home_tab

    override fun prepareOnce() {
        super.prepareOnce()
        adapter = WallPaperListAdapter(requireActivity(), wallPapers, false, 0)
        // Load-more is asked for once the items left below the viewport drop within pageSize.
        adapter.loadMoreModule.preLoadNumber = pageSize
        // Only a default-show category registers this fragment as the adapter's 4Cp listener.
        if (isDefaultShowFirstPage()) {
            adapter.set4CpListener(this)
        }
        presenter = HomePresenter()
        presenter.bindRecommendListener(this)
        // post waits until the root has been laid out, so its height is no longer 0.
        view?.findViewById<ConstraintLayout>(R.id.rootView)?.post {
            rootHeight = view?.findViewById<ConstraintLayout>(R.id.rootView)?.height ?: 0
        }
    }

    override fun loadData() {
        super.loadData()
        adapter.setOnItemClickListener { baseAdapter, view, position ->
            openWallpaperDetailPage(baseAdapter, view, position)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            requestWallpapers()
        }
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setRefreshHeader(ClassicsHeader(context))
        val layoutManager = GridLayoutManager(context, 2)
        if (isDefaultShowFirstPage()) {
            // Pairs with decorateList, which marks the first item type 7. Of 26 items, item 0 gets
            // a row to itself and the other 25 fill pairs.
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // 首项（类型 7）占满一行
                    if (position == 0) return 2
                    return 1
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).adapter = adapter
    }

    override fun initListener() {
        super.initListener()
        requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).setOnRefreshListener {
            // Resetting to 1 makes onWallpapersLoaded replace the list instead of appending.
            pageIndex = 1
            requestWallpapers()
        }
        requireView().findViewById<RecyclerView>(R.id.listHomeTab).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                scrollOffset += dy
                totalScrollY += dy
                // With rootHeight 800, the button shows once more than 1600px has been scrolled
                // down and hides again below that.
                if (scrollOffset > rootHeight * 2) {
                    view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // When scrolling stops, an event is tracked. If the last item is fully visible and
                // load-more has ended, an end-of-list log and event are recorded too.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.buildParams(
                            StringCodec.decode(""), StringCodec.decode(""), state = StringCodec.decode("")
                        )
                    )
                    // Leaves the callback if the fragment's view is already gone.
                    val layout = (view?.findViewById<RecyclerView>(R.id.listHomeTab) ?: return).layoutManager
                            as GridLayoutManager
                    val lastVisiblePosition = layout.findLastCompletelyVisibleItemPosition()
                    if (lastVisiblePosition == layout.itemCount - 1) {
                        if (adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            // 到底了
                            Tag.log(StringCodec.decode(""))
                            EventTracker.track(
                                StringCodec.decode(""),
                                EventTracker.buildParams(
                                    StringCodec.decode(""), StringCodec.decode(""),
                                    StringCodec.decode(""), StringCodec.decode("")
                                )
                            )
                        }
                    }
                }
            }
        })
        requireView().findViewById<ImageView>(R.id.imgHomeListTop).setOnClickListener {
            // Resetting here keeps the button hidden until the user has scrolled down two root
            // heights again.
            scrollOffset = 0
            requireView().findViewById<RecyclerView>(R.id.listHomeTab).scrollToPosition(0)
            view?.findViewById<ImageView>(R.id.imgHomeListTop)?.visibility = View.GONE
        }
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        requestWallpapers()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so events arrive for the fragment's whole
        // lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on the main thread. Only the first item whose id matches is changed, then the loop
     * stops. Add and remove events move collect or like counts by 1 and set the matching status
     * flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperActionEvent) {
        for (wallpaper in adapter.data) {
            if (wallpaper.id == event.getWallpaperId()) {
                if (event.isAddLikeToWallpaper()) {
                    wallpaper.collectNum = wallpaper.collectNum + 1
                    wallpaper.collectStatus = true
                } else if (event.isAddUnlikeToWallpaper()) {
                    wallpaper.likeNum = wallpaper.likeNum + 1
                    wallpaper.likeStatus = true
                } else if (event.isRemoveLikeToWallpaper()) {
                    wallpaper.collectNum = wallpaper.collectNum - 1
                    wallpaper.collectStatus = false
                } else if (event.isRemoveUnlikeToWallpaper()) {
                    wallpaper.likeNum = wallpaper.likeNum - 1
                    wallpaper.likeStatus = false
                }
                Tag.log(StringCodec.decode("") + wallpaper)
                break
            }
        }
    }

    private fun requestWallpapers() {
        // The elvis return stops the call when there is no category.
        presenter.loadWallPaperFilter(
            category?.id ?: return, pageIndex, pageSize, pendingTypeFlag, category?.name
        )
    }

    private fun finishRefreshing() {
        // Catches the exception requireView throws once the view has been destroyed.
        try {
            requireView().findViewById<SmartRefreshLayout>(R.id.srlHomeTab).finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onWallpapersLoaded(image: ArrayList<WallPaperBean>) {
        // For a first page, the counters are reset before decorateList runs, so the new first item
        // gets type 7. An empty result installs the empty view.
        if (pageIndex == 1) {
            // 完成数据刷新
            finishRefreshing()
            tabOffset = 0
            offset = 0
            addedCount = 0
            adapter.setList(decorateList(image))

            if (image.size == 0) {
                try {
                    val view = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    view.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = StringCodec.decode("")
                    adapter.setEmptyView(view)
                } catch (e: Exception) {

                }
            }
        } else {
            adapter.addData(decorateList(image))
        }
        // With pageSize 26, 26 items complete the load and move pageIndex to 2. 25 items end
        // paging and leave pageIndex unchanged.
        if (image.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageIndex++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Stops both the refresh and load-more indicators without touching pageIndex, so the next
     * load-more asks for the same page again.
     */
    override fun onLoadComplete(size: Int) {
        try {
            // 完成数据刷新
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {

        }
    }

    var offset = 0
    var tabOffset = 0

    /**
     * Copies the items into a new list, counting each in addedCount and offset. In default-show
     * mode only the item seen while addedCount is 0 becomes type 7. A first page of 26 marks item
     * 0 and leaves addedCount at 26, so later pages mark nothing.
     */
    private fun decorateList(data: ArrayList<WallPaperBean>): ArrayList<WallPaperBean> {
        val copyData = arrayListOf<WallPaperBean>()
        data.forEachIndexed { _, wallPaperBean ->
            if (isDefaultShowFirstPage()) {
                if (addedCount == 0) {
                    wallPaperBean.type = 7
                }
            }
            copyData.add(wallPaperBean)
            addedCount++
            offset++
        }
        return copyData
    }

    /**
     * True only when the category has defaultShow set and no type filter is pending.
     */
    private fun isDefaultShowFirstPage() = category?.defaultShow == true && pendingTypeFlag == 0

    private fun openWallpaperDetailPage(
        baseAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int,
    ) {
        // Ignores repeat taps on the same view within 1000 ms.
        if (DebouncingUtils.isValid(view, 1000L).not()) return
        val data = baseAdapter.data as ArrayList<WallPaperBean>
        // 其他类型不跳转预览页
        when (data[position].type) {
            0, 1, 2, 7 -> {
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.buildParams(
                        StringCodec.decode(""), StringCodec.decode(""),
                        StringCodec.decode(""), StringCodec.decode("")
                    )
                )
                // The detail page gets a filtered list, so the index is recomputed rather than
                // reusing position.
                val detailData = buildDetailData(data, position)
                DetailPresenter.launch(
                    requireContext(), detailData, pageTag = PageTag.UNKNOWN, category = category
                )
                WallPaperModuleHelper.reportThreeInts(4, data[position].id)
            }

            else -> {
                return
            }
        }
    }

    private fun buildDetailData(data: ArrayList<WallPaperBean>, position: Int): WallPaperListState {
        val item = data[position]
        val detailData =
            data.filterTo(arrayListOf()) { wallPaper ->
                when (wallPaper.type) {
                    0, 1, 2, 7 -> true
                    else -> false
                }
            }
        var newPosition = 0
        // The index is found by id, with no break, so the last match wins when ids repeat. For [A
        // type 0, B type 5, C type 1], tapping C at 2 gives [A, C] and index 1.
        detailData.forEachIndexed { index, wallPaper ->
            if (wallPaper.id == item.id) {
                newPosition = index
            }
        }
        return WallPaperListState(detailData, newPosition)
    }

    /**
     * Returns this, so it can be chained when the fragment is created and before it loads.
     */
    fun withCategory(category: CategoryBean?): WallpaperList4CpFragment {
        this.category = category
        return this
    }
}
