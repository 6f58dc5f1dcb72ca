/*
 * Shows one category of wallpapers as a paged two-column grid. Pages are requested through
 * HomePresenter and come back through the HomeView2 callbacks showWallPapers and showError.
 * withCategory and withTabType must be applied before prepareOnce runs, because that step builds
 * the adapter from tabType, sets the load-more threshold from pageSize and adds the shortcut
 * header only for a defaultShow category. Pull-to-refresh and the first load reset pageNumber to 1
 * and replace the list, while the adapter's load-more callback fetches and appends the following
 * page; ListDataHelper inserts ad placeholder rows each time. Taps are routed by
 * WallPaperBean.type, and like and collect events arriving over EventBus patch the matching bean's
 * counters in place.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DebouncingUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarAct
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.SearchGuideDialog
import com.dalritro.pipi.wallpaper.decorate.DecorateActivity
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.WallPaperListByTagActivity
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.HomeDayRecommendInfo
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockMainActivity
import com.dalritro.pipi.wallpaper.pet.PetAct
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperDetailAct
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import kotlinx.android.synthetic.main.header_home_wallpaper_list.view.*
import kotlinx.android.synthetic.main.layout_empty_for_wallpaper_list.view.*
import kotlinx.android.synthetic.main.layout_fragment_home_tab.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.HomeView2
import unnamed.LoadMoreView2
import unnamed.RecyclerConfigurator
import unnamed.EventTracker
import unnamed.StringCodec
import unnamed.UserManager
import unnamed.WallPaperListState
import unnamed.WallpaperActionEvent

class WallpaperListFragment : BaseFragment(), HomeView2 {

    /**
     * Created in prepareOnce; view setup, click handlers, the span lookup and the event handler
     * all read it, so none of them may run before that step.
     */
    lateinit var listAdapter: WallPaperListAdapter
    /**
     * Supplies the request id (classify) and keyword, the tracking category name and whether the
     * shortcut header is added; when it is null, loadCategoryData sends no request at all.
     */
    var category: CategoryBean? = null
    /**
     * The values 0 and 1 pick the tracking source value. The same number is sent as the sort of
     * every page request and as wallpaperType to the detail screen, and only 0 allows the delayed
     * auto rebind.
     */
    var tabType = 0
    /**
     * 1-based page to request next; showWallPapers advances it only after receiving a full page,
     * and reloadFirstPage sets it back to 1.
     */
    var pageNumber = 1
    /**
     * Sent to the server as the page size and also used as the full-page threshold; withCategory
     * lowers it to 10 for a defaultShow category, otherwise it stays 26.
     */
    var pageSize = 26

    /**
     * Running sum of vertical scroll deltas in pixels, compared with rootHeight to decide when the
     * back-to-top button shows; that button sets it back to 0.
     */
    var scrollOffset = 0
    var scrollOffsetAlt = 0
    lateinit var presenter: HomePresenter

    /**
     * Initial backing list handed to the adapter; first-page results are then installed through
     * setNewData.
     */
    private var dataList = arrayListOf<WallPaperBean>()

    // 弹窗间距
    val popSearchDialogDis: Int by lazy {
        ConvertUtils.dp2px(308f) * (AdManager.adConfig?.guideNum ?: 20)
    }

    // 弹窗
    val searchGuideDialog: SearchGuideDialog? by lazy {
        context?.let { SearchGuideDialog(it) }
    }

    var listScrollY = 0

    // 首页根组件高度
    var rootHeight = 0

    // 是否自动刷新一次
    private var autoRefresh = true

    // 消息事件
    private var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Turns each received page into display rows with ad placeholders inserted; it is reset before
     * every first page and reused for the pages appended after it.
     */
    val dataHelper = ListDataHelper()

    override fun initView() {
        super.initView()
        srlHomeTab.setRefreshHeader(ClassicsHeader(context))
        // Two columns; the lookup below gives full-width rows to the ad placeholders that
        // showWallPapers creates with type 9 or 10.
        val layoutManager = GridLayoutManager(requireContext(), 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Adapter positions count header views first, so they are shifted into data
                // indices: with one header, position 5 reads data[4]. Positions past the end of
                // the data, and items that are not WallPaperBean, get a span of 0.
                val dateListPos = position - listAdapter.headerLayoutCount
                if (dateListPos >= listAdapter.data.size) {
                    return 0
                }
                // 设置广告位单元格占列数
                val data = listAdapter.data[dateListPos] as? WallPaperBean ?: return 0
                // Types 9 and 10 are the fixed-banner and N21-banner placeholders built in
                // showWallPapers; spanning 2 makes them fill the row, while every other row takes
                // one of the two columns.
                return if (data.type == 9 || data.type == 10) {
                    2
                } else {
                    1
                }
            }
        }
        listHomeTab.layoutManager = layoutManager
        listHomeTab.adapter = listAdapter
    }

    override fun initListener() {
        super.initListener()
        // Pull-to-refresh restarts from page 1; the spinner is stopped again in showWallPapers or
        // showError.
        srlHomeTab.setOnRefreshListener { reloadFirstPage() }
        RecyclerConfigurator.configure(listHomeTab)
        listHomeTab.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Tracking is sent only when a scroll settles, not on every scrolled frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.pSameNormal(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            action = StringCodec.decode(""),
                            categoryName = category?.name ?: "",
                            source = if (tabType == 0) {
                                StringCodec.decode("")
                            } else if (tabType == 1) {
                                StringCodec.decode("")
                            } else ""
                        )
                    )
                    // The listener can still fire after the view is gone; the synthetic reference
                    // is then null and the cast below would fail.
                    if (listHomeTab == null) return
                    val layoutManager = listHomeTab.layoutManager as GridLayoutManager
                    // itemCount is the adapter's total, so this is true only when the last row of
                    // any kind is fully on screen.
                    val lastView =
                        layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.itemCount - 1
                    if (lastView) {
                        // The second event is recorded only when the bottom is reached and no
                        // further pages exist, i.e. after loadMoreEnd was called in
                        // showWallPapers.
                        if (listAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.track(
                                StringCodec.decode(""),
                                EventTracker.pSameNormal(
                                    StringCodec.decode(""),
                                    StringCodec.decode(""),
                                    StringCodec.decode(""),
                                    StringCodec.decode(""),
                                    categoryName = category?.name ?: "",
                                    source = if (tabType == 0) {
                                        StringCodec.decode("")
                                    } else if (tabType == 1) {
                                        StringCodec.decode("")
                                    } else ""
                                )
                            )
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // dy is positive downward, so the sum approximates the distance from the top. For
                // example, with rootHeight 1600 the button appears once the sum passes 3200 px;
                // while rootHeight is still 0, any downward scroll shows it.
                scrollOffset += dy
                scrollOffsetAlt += dy
                if (scrollOffset > rootHeight * 2) {
                    imgHomeListTop?.visibility = View.VISIBLE
                } else {
                    imgHomeListTop?.visibility = View.GONE
                }
            }
        })
        imgHomeListTop.setOnClickListener {
            // Cleared by hand so the next downward scroll starts counting from the top again after
            // the jump.
            scrollOffset = 0
            listHomeTab.scrollToPosition(0)
            imgHomeListTop?.visibility = View.GONE
        }
    }

    override fun initEvent() {
        super.initEvent()
        listAdapter.setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        // Called by the adapter as the user nears the end; pageNumber was already advanced after
        // the previous full page, so this fetches the following one.
        listAdapter.loadMoreModule.setOnLoadMoreListener { loadCategoryData() }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_home_tab
    }

    override fun prepareOnce() {
        super.prepareOnce()
        // tabType must already be set by withTabType, because the adapter takes its value here.
        listAdapter =
            WallPaperListAdapter(
                requireActivity(),
                dataList,
                tabType = tabType,
            ).apply {

                // 设置广告位
                adTagOne = if (style == 1) AdTag.AD_33009 else AdTag.AD_33001
                adTagTwo = if (style == 1) AdTag.AD_33010 else AdTag.AD_33002
            }
        listAdapter.loadMoreModule.loadMoreView = LoadMoreView2(requireContext())
        // Ties the load-more trigger to pageSize, so with 26 the next page is requested while that
        // many rows are still left below, before the user reaches the end.
        listAdapter.loadMoreModule.preLoadNumber = pageSize
        // Needs listAdapter, so it has to come after the adapter is created.
        addDefaultShowHeader()

        presenter = HomePresenter(this)
        // The height is known only after layout, so it is read in a posted runnable; until that
        // runs, rootHeight stays 0.
        rootView?.post {
            rootHeight = rootView?.height ?: 0
        }
    }


    // 加载一次
    override fun onFirstLoad() {
        super.onFirstLoad()
        // Takes the same path as pull-to-refresh.
        reloadFirstPage()
    }

    override fun loadData() {
        super.loadData()
        try {
            // Rebinds every row, which is also how counter changes made in onMessageEvent reach
            // the screen; any exception is ignored.
            listAdapter?.notifyDataSetChanged()
        } catch (e: Exception) {
        }
    }

    override fun showDayRecommend(info: HomeDayRecommendInfo) {
    }

    /**
     * Also sets pageSize, so call it before the fragment is prepared: a defaultShow category gets
     * 10 per page, and any other or a null category gets 26. Returns this for chaining.
     */
    fun withCategory(category: CategoryBean?): WallpaperListFragment {
        this.category = category
        this.pageSize = if (category?.defaultShow == true) 10 else 26
        return this
    }

    /**
     * Call before prepareOnce, because the adapter captures the value there. Returns this for
     * chaining.
     */
    fun withTabType(tabType: Int): WallpaperListFragment {
        this.tabType = tabType
        return this
    }

    // 设置默认展示头部界面
    private fun addDefaultShowHeader() {
        // Only a defaultShow category gets the shortcut header, whatever tabType is.
        if (category?.defaultShow == true) {
            // Inflated with a null parent because the adapter attaches the view itself.
            val view =
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.header_home_wallpaper_list, null)

            // 更改透明入口样式
            view.rlHomeTransparent.visibility =
                if (UserManager.isFeatureAvailable()) View.GONE else View.VISIBLE

            view.run {
                // Each shortcut records a tracking event and then opens its screen. The text lock,
                // bell, transparent, decorate, pet, subject, avatar and recommend entries send the
                // tab source; the desktop island and video community entries do not.
                imgHomeTextLock.setOnClickListener {

                    //行为收集
                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.pSameNormal(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            source = if (tabType == 0) {
                                StringCodec.decode("")
                            } else if (tabType == 1) {
                                StringCodec.decode("")
                            } else ""
                        )
                    )
                    startActivity(
                        Intent(requireContext(), TextLockMainActivity::class.java)
                    )
                }
                imgHomeDesktopIsland.setOnClickListener {

                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.pSameNormal(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode("")
                        )
                    )
                    DesktopIslandMainActivity.start(requireContext())
                }
                imgHomeBell.setOnClickListener {

                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.pSameNormal(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            source = if (tabType == 0) {
                                StringCodec.decode("")
                            } else if (tabType == 1) {
                                StringCodec.decode("")
                            } else ""
                        )
                    )
                    WebViewActivity.start(requireContext(), WebViewActivity.WebInfo.VIDEO_BELL)
                }
                imgHomeVideoCommunity.setOnClickListener {

                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.pSameNormal(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode("")
                        )
                    )
                    startActivity(Intent(requireContext(), VideoCommunityListAct::class.java))
                }
                imgHomeTransparent.setOnClickListener {

                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.pSameNormal(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            source = if (tabType == 0) {
                                StringCodec.decode("")
                            } else if (tabType == 1) {
                                StringCodec.decode("")
                            } else ""
                        )
                    )
                    startActivity(Intent(requireContext(), TransparentActivity::class.java))
                }
                imgHomeDecorate.setOnClickListener {

                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.pSameNormal(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            source = if (tabType == 0) {
                                StringCodec.decode("")
                            } else if (tabType == 1) {
                                StringCodec.decode("")
                            } else ""
                        )
                    )
                    startActivity(Intent(requireContext(), DecorateActivity::class.java))
                }
                imgHomePet.setOnClickListener {

                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.pSameNormal(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            source = if (tabType == 0) {
                                StringCodec.decode("")
                            } else if (tabType == 1) {
                                StringCodec.decode("")
                            } else ""
                        )
                    )
                    startActivity(
                        Intent(requireContext(), PetAct::class.java)
                    )

                }
                imgHomeSubject.setOnClickListener {

                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.pSameNormal(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            source = if (tabType == 0) {
                                StringCodec.decode("")
                            } else if (tabType == 1) {
                                StringCodec.decode("")
                            } else ""
                        )
                    )
                    startActivity(
                        Intent(
                            requireContext(),
                            HotSubjectWallpaperListAct::class.java
                        )
                    )
                }
                imgHomeAvatar.setOnClickListener {

                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.pSameNormal(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            source = if (tabType == 0) {
                                StringCodec.decode("")
                            } else if (tabType == 1) {
                                StringCodec.decode("")
                            } else ""
                        )
                    )
                    startActivity(Intent(requireContext(), AvatarAct::class.java))
                }
                imgHomeRecommend.setOnClickListener {

                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.pSameNormal(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            source = if (tabType == 0
                            ) {
                                StringCodec.decode("")
                            } else if (tabType == 1) {
                                StringCodec.decode("")
                            } else ""
                        )
                    )
                    DayRecommendActivity.start(requireContext())

                }
            }
            // Added once, during prepareOnce, so the header sits before all data rows; the span
            // lookup offsets positions by headerLayoutCount because of it.
            listAdapter.addHeaderView(view)
        }
    }

    // 加载数据
    override fun showWallPapers(dataList: ArrayList<WallPaperBean>) {

        // 第一页
        if (pageNumber == 1) {
            // Ends any pull-to-refresh spinner; later pages arrive through load-more instead.
            stopRefresh()
            // Reset before conversion so the first page is laid out from a fresh helper state.
            dataHelper.reset()
            // The first lambda attaches ad data to a placeholder. The second builds the
            // placeholder for each ad type: a fixed banner becomes type 9, an N21 banner type 10,
            // and any other type a default bean. The span lookup widens types 9 and 10 to the full
            // row.
            val changeData2AdList = dataHelper.changeData2AdList(dataList, {bean,type->
                dataHelper.bindAd(bean,type)
            }, {
                when (it) {
                    ListDataHelper.ListAdType.BANNER_FIXED_AD -> WallPaperBean(9)
                    ListDataHelper.ListAdType.BANNER_N21_AD -> WallPaperBean(10)
                    else -> WallPaperBean()
                }
            })

            // 设置空数据
            if (dataList.size == 0) {
                try {
                    val emptyView = LayoutInflater.from(requireContext())
                        .inflate(R.layout.layout_empty_for_wallpaper_list, null)
                    emptyView.tvEmptyForWallpaperList.text = StringCodec.decode("")
                    listAdapter.setEmptyView(emptyView)
                } catch (e: Exception) {

                }
            }
            // Replaces all rows, dropping any pages loaded earlier.
            listAdapter.setNewData(changeData2AdList)
            // 默认列表需要自动刷新一次
            if (isDefaultShowHeader()) scheduleRefresh()
        } else {
            val changeData2AdList = dataHelper.changeData2AdList(dataList, {bean,type->
                dataHelper.bindAd(bean,type)
            }, {
                when (it) {
                    ListDataHelper.ListAdType.BANNER_FIXED_AD -> WallPaperBean(9)
                    ListDataHelper.ListAdType.BANNER_N21_AD -> WallPaperBean(10)
                    else -> WallPaperBean()
                }
            })
            // Appends after the existing rows, keeping the header and earlier pages.
            listAdapter.addData(changeData2AdList)
        }

        // Compares the raw page size, not the ad-expanded count. With pageSize 26, receiving 26
        // wallpapers moves pageNumber to 2 and keeps load-more active; receiving 12 ends paging.
        if (dataList.size >= pageSize) {
            listAdapter.loadMoreModule.loadMoreComplete()
            pageNumber += 1
        } else {
            listAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    // 加载数据失败
    override fun showError(apiRetCode: Int) {
        // Records the failure with the category name; category?.name.toString() yields the text
        // "null" when the category or its name is absent.
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.pSameNormal(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                categoryName = category?.name.toString(),
                source = if (tabType == 0
                ) {
                    StringCodec.decode("")
                } else if (tabType == 1) {
                    StringCodec.decode("")
                } else ""

            )
        )
        try {
            // Ends the spinner and returns the footer to a state where loading can trigger again;
            // pageNumber is unchanged, so the next attempt asks for the same page.
            stopRefresh()
            listAdapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
    }

    private fun stopRefresh() {
        try {
            // Any exception thrown here is ignored.
            srlHomeTab.finishRefresh()
        } catch (e: Exception) {
        }
    }

    // 刷新重新加载信息
    private fun reloadFirstPage() {
        // showWallPapers treats page 1 as a replacement, so resetting the number here makes the
        // reply overwrite the whole list.
        pageNumber = 1
        loadCategoryData()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // 防止快速点击
        if (!DebouncingUtils.isValid(view, 1000)) return
        // position indexes adapter.data directly; every row, ad placeholders included, is a
        // WallPaperBean.
        val dataList = adapter.data as ArrayList<WallPaperBean>
        val wallpaperBean: WallPaperBean = dataList[position]
        // Dispatch by row kind: 0 to 2 are wallpapers, 5 the day-recommend entry, 6 a tag entry
        // and 11 a touch wallpaper. Any other type, such as the ad placeholders 9 and 10, does
        // nothing on tap.
        when (wallpaperBean.type) {
            0, 1, 2 -> {
                //  埋点
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.pSameNormal(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        categoryName = category?.name ?: "",
                        homeWallpaperId = wallpaperBean.id.toString(),
                        source = if (tabType == 0
                        ) {
                            StringCodec.decode("")
                        } else if (tabType == 1) {
                            StringCodec.decode("")
                        } else ""
                    )
                )
                // 跳转详情页面
                val state = buildDetailPageArgs(dataList, position)
                val requestCategory = category
                requireContext().also { context ->
                    DetailPresenter.launch(
                        context = context,
                        listState = state,
                        pageTag = PageTag.MAIN,
                        category = requestCategory,
                        wallpaperType = tabType
                    )
                }

                // After launching the detail screen, the tapped id is also reported through
                // WallPaperModuleHelper.
                WallPaperModuleHelper.reportThreeInts(
                    4,
                    dataList[position].id
                )
            }
            5 -> {
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.pSameNormal(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode("")
                    )
                )
                DayRecommendActivity.start(requireContext())
            }

            6 -> {
                //埋点
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.pSameNormal(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        categoryName = wallpaperBean.tagName.toString(),
                        source = if (tabType == 0
                        ) {
                            StringCodec.decode("")
                        } else if (tabType == 1) {
                            StringCodec.decode("")
                        } else ""
                    )
                )
                val intent = Intent(requireContext(), WallPaperListByTagActivity::class.java)
                // Passes the tag id and tag name to the tag list screen.
                intent.putExtra(StringCodec.decode(""), wallpaperBean.id)
                intent.putExtra(StringCodec.decode(""), wallpaperBean.tagName)
                startActivity(intent)
            }

            11 -> {
                // 跳转转换对象
                val touchWallpaperBean = TouchWallpaperBean()
                touchWallpaperBean.id = wallpaperBean.id.toString()
                touchWallpaperBean.wallpaperName = wallpaperBean.wallpaperName
                touchWallpaperBean.previewImage = wallpaperBean.previewImage
                touchWallpaperBean.imageGroup = wallpaperBean.imageGroup
                TouchWallpaperDetailAct.start(
                    requireContext(),
                    touchWallpaperBean, true, PageTag.HOME_DYNAMIC_TAB
                )
            }
        }
    }

    private fun buildDetailPageArgs(
        dataList: ArrayList<WallPaperBean>, position: Int
    ): WallPaperListState {
        // The tapped bean is flagged so it can be found again after filtering, because its index
        // in the filtered list differs from position.
        val selectedWallpaper = dataList[position].apply { isClick = true }
        // Keeps only types 0 to 2. For example, rows [w0, ad9, w1, tag6, w2] with a tap at
        // position 4 give [w0, w1, w2] and index 2.
        val detailDataList: List<WallPaperBean> = dataList.filter {
            it.type == 0 || it.type == 1 || it.type == 2
        }
        val currentIndex = detailDataList.indexOfFirst { it.isClick }.let {
            // Falls back to index 0 if no bean is flagged.
            if (it < 0) 0 else it
        }
        return WallPaperListState(ArrayList(detailDataList), currentIndex).apply {
            // The flag is cleared on the shared bean once the index has been taken, so a stale
            // flag cannot be matched first on a later tap.
            selectedWallpaper.isClick = false
        }
    }

    private fun scheduleRefresh() {
        // Cancels any pending rebind before possibly scheduling a new one.
        handler.removeCallbacksAndMessages(null)
        // autoRefresh is cleared when the rebind runs, so it happens at most once per fragment
        // instance; later first pages only cancel pending work.
        if (autoRefresh) {
            // After 2000 ms the rebind is posted to the list view's queue; the ?. skips it if the
            // view reference is null by then.
            handler.postDelayed({
                listHomeTab?.post {
                    autoRefresh = false
                    listAdapter.notifyDataSetChanged()
                }
            }, 2000)
        }
    }

    private fun loadCategoryData() {
        // With no category, nothing is requested and no callback follows.
        category?.let {
            presenter.loadHomeItems(
                classify = it.id,
                page = pageNumber,
                pageSize = pageSize,
                sort = tabType,
                keyword = category?.name
            )
        }
    }

    // 是否是默认展示的Header类型
    private fun isDefaultShowHeader() = category?.defaultShow == true && tabType == 0


    override fun onDestroy() {
        super.onDestroy()
        // Paired with the registration in onCreate, so events reach this instance for its whole
        // life, not only while its view exists.
        EventBus.getDefault().unregister(this)
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the pending rebind so it does not run against a destroyed view.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread, so the beans are changed on the same thread that binds the
     * rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperActionEvent) {
        // Counters are changed in place without notifying the adapter; rows show the new values on
        // their next rebind.
        listAdapter.data.forEach {
            if (it.id == event.getId()) {
                // Only the first true flag in this order is applied: collect, like, cancel
                // collect, cancel like.
                when {
                    event.isCollect -> {
                        it.collectNum += 1
                        it.collectStatus = true
                    }
                    event.isLike -> {
                        it.likeNum += 1
                        it.likeStatus = true
                    }
                    event.isCancelCollect -> {
                        it.collectNum -= 1
                        it.collectStatus = false
                    }
                    event.isCancelLike -> {
                        it.likeNum -= 1
                        it.likeStatus = false
                    }
                }
                Tag.logAndShowToast(StringCodec.decode("") + it)
                // Returns from onMessageEvent itself, since forEach is inline, so only the first
                // bean with the matching id is updated.
                return
            }
        }
    }
}
