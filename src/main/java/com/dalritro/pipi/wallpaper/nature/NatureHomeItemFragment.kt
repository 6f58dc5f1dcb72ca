/*
 * Shows one category's wallpapers in a two-column grid with pull-to-refresh, paged loading and a
 * back-to-top button. prepareOnce builds the adapter and HomePresenter, initView attaches them to
 * the list, initListener wires refresh and scrolling, and loadData installs the item-click and
 * load-more handlers. Every request goes through loadWallpapers, and the presenter answers through
 * showWallPapers or showError. pageNum is the shared page cursor: refresh resets it to 1, and only
 * a full page advances it. Bus events keep like and collect counts in sync on items already
 * loaded.
 */
package com.dalritro.pipi.wallpaper.nature

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import kotlinx.android.synthetic.main.layout_fragment_home_tab_nature.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.HomeView2
import unnamed.LoadMoreView2
import unnamed.RecyclerConfigurator
import unnamed.StringCodec
import unnamed.WallPaperListState
import unnamed.WallpaperActionEvent

/**
 * 类描述：自然风景tab的列表页Fragment
 */
class NatureHomeItemFragment : BaseFragment(), HomeView2 {
    /**
     * Net vertical scroll in pixels, summed from onScrolled deltas and reset only by the
     * back-to-top click.
     */
    var scrollDistance = 0
    var lastScrollOffset = 0
    /**
     * Root view height, read after layout. Until then it is 0, so any net downward scroll shows
     * the top button.
     */
    var rootHeight = 0
    /**
     * One-based page cursor. When it is 1, the next response replaces the list instead of
     * appending to it.
     */
    var pageNum = 1
    /**
     * Request size, load-more preload count, and the threshold for deciding whether another page
     * may exist.
     */
    var pageSize = 26
    var sourceType: Int = 0
    var category: CategoryBean? = null

    lateinit var adapter: NatureWallPaperListAdapter
    lateinit var presenter: HomePresenter

    /**
     * Backing list handed to the adapter when prepareOnce builds it.
     */
    private val wallPaperList = ArrayList<WallPaperBean>()
    var listDataHelper = ListDataHelper()
    /**
     * 308 dp in pixels multiplied by guideNum, or by 20 when the ad config or guideNum is null. At
     * density 2.0 that gives 616 × 20 = 12320 px. It is computed on first access only.
     */
    val popSearchDialogDistance by lazy {
        ConvertUtils.dp2px(308f) * (AdManager.adConfig?.guideNum ?: 20)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole lifetime, not just its view, and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperActionEvent) {
        val wallpaperList = adapter.data as ArrayList<WallPaperBean>
        for (wallPaperBean in wallpaperList) {
            if (wallPaperBean.id == event.id()) {
                when {
                    event.isCollect -> {
                        wallPaperBean.collectNum = wallPaperBean.collectNum + 1
                        wallPaperBean.collectStatus = true
                    }
                    event.isLike -> {
                        wallPaperBean.likeNum = wallPaperBean.likeNum + 1
                        wallPaperBean.likeStatus = true
                    }
                    event.isCancelCollect -> {
                        wallPaperBean.collectNum = wallPaperBean.collectNum - 1
                        wallPaperBean.collectStatus = false
                    }
                    event.isCancelLike -> {
                        wallPaperBean.likeNum = wallPaperBean.likeNum - 1
                        wallPaperBean.likeStatus = false
                    }
                }
                // The break means later items sharing the same id are left untouched.
                Tag.logAndShowToast(StringCodec.decode("") + wallPaperBean.toString())
                break
            }
        }
    }

    override fun initListener() {
        super.initListener()
        // Refresh sets pageNum back to 1 before loading, so the response replaces the list.
        srlHomeTab.setOnRefreshListener { reloadFirstPage() }
        RecyclerConfigurator.configure(listHomeTab)
        listHomeTab.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is negative when scrolling up, so the sum follows the net offset from the
                // top.
                this@NatureHomeItemFragment.scrollDistance = this@NatureHomeItemFragment.scrollDistance + dy
                this@NatureHomeItemFragment.lastScrollOffset = lastScrollOffset + dy
                // With rootHeight 800, the button appears once the net scroll passes 1600 px and
                // hides again below that.
                if (scrollDistance > rootHeight * 2) {
                    imgHomeListTop?.visibility = (View.VISIBLE)
                } else {
                    imgHomeListTop?.visibility = (View.GONE)
                }
            }
        })
        // The counter is zeroed before the jump so later deltas are measured from the top again.
        imgHomeListTop.setOnClickListener {
            scrollDistance = 0
            listHomeTab.scrollToPosition(0)
            imgHomeListTop?.visibility = (View.GONE)
        }
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        loadWallpapers()
    }

    override fun initView() {
        super.initView()
        srlHomeTab.setRefreshHeader(ClassicsHeader(context))
        listHomeTab.layoutManager = GridLayoutManager(context, 2)
        // Uses the lateinit adapter, so prepareOnce must already have run.
        listHomeTab.adapter = adapter
    }

    override fun prepareOnce() {
        super.prepareOnce()
        // sourceType is captured here, so withSourceType has to be called before this point.
        adapter = NatureWallPaperListAdapter(requireActivity(), wallPaperList, false, sourceType)
        // Adapter style 1 gets one pair of ad tags, and any other style gets the other pair.
        adapter.adTagOne = if (adapter.style == 1) AdTag.AD_33009 else AdTag.AD_33001
        adapter.adTagTwo = if (adapter.style == 1) AdTag.AD_33010 else AdTag.AD_33002
        adapter.loadMoreModule.loadMoreView = LoadMoreView2(requireContext())
        // Load-more fires when the list comes within one page size of its end.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        // Posted so the height is read after layout. A null rootView leaves the height at 0.
        rootView?.post {
            rootHeight = rootView?.height ?: 0
        }
    }

    override fun loadData() {
        super.loadData()
        // Clicks on the same view less than 1000 ms apart are ignored. The item type selects the
        // target screen, and unlisted types do nothing.
        adapter.setOnItemClickListener { adapter1, view, position ->
            if (!DebouncingUtils.isValid(view, 1000)) {
                return@setOnItemClickListener
            }
            val wallPaperList1 = adapter1.data as ArrayList<WallPaperBean>
            val wallPaperBean = wallPaperList1[position]
            when (wallPaperBean.type) {
                0, 1, 2 -> {
                    // Types 0, 1 and 2 open the detail screen with a list holding only those
                    // types, plus the tapped item's index in that list.
                    val position1 = buildFilteredWallpaperList(wallPaperList1, position)
                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.buildEvent(
                            StringCodec.decode(""),
                            StringCodec.decode(if (this.sourceType != 0) "" else ""),
                            StringCodec.decode(""),
                            StringCodec.decode(""), category?.name ?: ""
                        )
                    )
                    DetailPresenter.DetailLauncher.launch(
                        requireContext(),
                        position1,
                        0,
                        PageTag.MAIN,
                        category,
                        sourceType
                    )
                    WallPaperModuleHelper.reportThreeInts(
                        4,
                        wallPaperList1[position].id
                    )
                }
                // Type 6 opens the tag list, passing the item's id and tagName as extras.
                6 -> {
                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.buildEvent(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            wallPaperBean.tagName.toString()
                        )
                    )
                    startActivity(
                        Intent(requireContext(), WallPaperListByTagActivity::class.java).apply {
                            putExtra(StringCodec.decode(""), wallPaperBean.id)
                            putExtra(StringCodec.decode(""), wallPaperBean.tagName)
                        }
                    )
                }
                // Type 5 opens DayRecommendActivity after tracking the event.
                5 -> {
                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.buildEvent(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode("")
                        )
                    )
                    DayRecommendActivity.start(requireContext())
                }
                11 -> {
                    // Type 11 copies the id (as a string), name, preview image and image group
                    // into a TouchWallpaperBean.
                    TouchWallpaperDetailAct.LAUNCHER.launch(requireContext(), TouchWallpaperBean().apply {
                        id = wallPaperBean.id.toString()
                        this.wallpaperName = wallPaperBean.wallpaperName
                        this.previewImage = wallPaperBean.previewImage
                        this.imageGroup = wallPaperBean.imageGroup
                    }, true, PageTag.HOME_DYNAMIC_TAB)
                }
            }
        }
        // Requests the page that pageNum already points to, since showWallPapers advanced it after
        // the last full page.
        adapter.loadMoreModule.setOnLoadMoreListener {
            loadWallpapers()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab_nature
    }

    /**
     * 构建过滤后的壁纸列表
     * @param data 输入的壁纸数据列表
     * @param position 点击的位置
     * @return 构建后的壁纸状态对象
     */
    private fun buildFilteredWallpaperList(
        data: ArrayList<WallPaperBean>,
        position: Int
    ): WallPaperListState {
        // The tapped item is read from the unfiltered list before filtering.
        val selectedWallpaper = data[position]
        val tempList = ArrayList<WallPaperBean>()
        data.forEach {
            // Only types 0, 1 and 2 are kept, so the detail screen receives no rows of other
            // types.
            if (it.type == 0 || it.type == 1 || it.type == 2) {
                tempList.add(it)
            }
        }
        // For [id7 type0, id9 type6, id3 type1] with position 2 tapped, tempList is [id7, id3] and
        // newPosition is 1. With repeated ids the last match wins, and with no match the index is
        // 0.
        val newPosition = tempList.mapIndexedNotNull { index, wallpaper ->
            if (wallpaper.id == selectedWallpaper.id) index else null
        }.lastOrNull() ?: 0
        return WallPaperListState(tempList, newPosition)
    }

    override fun showDayRecommend(result: HomeDayRecommendInfo) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Looks the layout up through view, so nothing happens once the view is gone. Exceptions are
     * swallowed.
     */
    private fun finishRefreshing() {
        try {
            view?.findViewById<SmartRefreshLayout>(R.id.srlHomeTab)?.finishRefresh()
        } catch (ex: Exception) {
        }
    }

    /**
     * 重新加载第一页
     */
    private fun reloadFirstPage() {
        pageNum = 1
        loadWallpapers()
    }

    /**
     * 是否是默认展示的分类
     */
    private fun isDefaultShowCategory(): Boolean {
        // True only when the category is flagged defaultShow and sourceType is 0.
        return category?.defaultShow == true && sourceType == 0
    }

    private fun loadWallpapers() {
        // With a null category, nothing is requested.
        category?.let {
            presenter.loadHomeItems(it.id, pageNum, pageSize, sourceType, category?.name)
        }
    }

    /**
     * pageNum is left unchanged, so the next refresh or load-more retries the same page.
     */
    override fun showError(reason: Int) {
        try {
            finishRefreshing()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (ex: Exception) {
        }
    }

    override fun showWallPapers(wallPapers: ArrayList<WallPaperBean>) {
        // The first page resets listDataHelper so its processing starts fresh, then replaces the
        // adapter's data.
        if (pageNum == 1) {
            finishRefreshing()
            listDataHelper.reset()
            // The list the adapter shows is what processList returns, with bindAd as its callback
            // for each bean and ad type.
            adapter.setList(listDataHelper.processList(wallPapers) { bean: WallPaperBean, adType: ListDataHelper.ListAdType ->
                listDataHelper.bindAd(
                    bean,
                    adType
                )
            })
            // An empty first page installs the empty view. Any inflation error is swallowed.
            if (wallPapers.size == 0) {
                try {
                    val emptyView = LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text =
                        StringCodec.decode("")
                    adapter.setEmptyView(emptyView)
                } catch (ex: Exception) {
                }
            }
        } else {
            // Later pages are processed with the same helper state and appended.
            adapter.addData(listDataHelper.processList(wallPapers) { bean: WallPaperBean, adType: ListDataHelper.ListAdType ->
                listDataHelper.bindAd(
                    bean,
                    adType
                )
            })
        }

        // The check uses the raw response size. A response of 26 completes load-more and moves to
        // page 2, while 10 ends load-more and leaves pageNum as it is.
        if (wallPapers.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            pageNum++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Returns this so it can be chained with withCategory when the fragment is built.
     */
    fun withSourceType(sourceType: Int): NatureHomeItemFragment {
        this.sourceType = sourceType
        return this
    }

    /**
     * A null category makes every load a no-op.
     */
    fun withCategory(params: CategoryBean?): NatureHomeItemFragment {
        this.category = params
        return this
    }
}
