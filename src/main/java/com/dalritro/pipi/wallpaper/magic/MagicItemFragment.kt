/*
 * Shows a paged two-column grid of MagicBean items for an optional category, requesting pages
 * through HomePresenter and receiving the results through the MagicBeanCallback methods. The page
 * counter drives the flow: pull-to-refresh resets it to 1, while load-more and the no-network
 * retry request its current value, and a non-empty response advances it. A first-page response
 * resets ListDataHelper and replaces the adapter list, and later pages are appended. Item clicks,
 * scroll stops and load failures all send EventTracker events. prepareOnce binds this fragment as
 * the presenter's listener, so it has to run before any response can be delivered.
 */
package com.dalritro.pipi.wallpaper.magic

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import kotlinx.android.synthetic.main.fragment_nature_magic_item_layout.*
import unnamed.EventTracker
import unnamed.LoadMoreView
import unnamed.MagicBeanCallback
import unnamed.RecyclerConfigurator
import unnamed.StringCodec

/**
 * 魔法壁纸 列表页面
 */
open class MagicItemFragment : BaseFragment, MagicBeanCallback {
    /**
     * 列表请求的页码
     */
    var page = 1

    /**
     * 在这里请求网络
     */
    var presenter = HomePresenter()

    private var adapter = MagicAdapter()

    /**
     * 列表广告
     */
    private val listDataHelper = ListDataHelper()

    /**
     * Stays null when the no-argument constructor is used, and is handed as-is to the preview
     * screen on item clicks.
     */
    private var category: CategoryBean? = null

    /**
     * 加载更多视图使用的Key
     */
    private fun getRequestKey(): String = StringCodec.decode("")

    constructor() : super()

    constructor(category: CategoryBean) : super() {
        this.category = category
    }

    override fun getLayoutId(): Int = R.layout.fragment_nature_magic_item_layout

    override fun initView() {
        // The span count of 2 lays the items out in two columns.
        recyclerViewMagic.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerViewMagic.adapter = adapter

        refreshMagic.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    

    /**
     * Binding the listener here routes the presenter's success and failure results to
     * onMagicBeansLoaded and onLoadFailed.
     */
    override fun prepareOnce() {
        presenter.bindMagicListListener(this)

        adapter.loadMoreModule.let {
            it.loadMoreView = LoadMoreView(requireContext(), getRequestKey())
            // In the adapter library's load-more module, this starts the next load when the list
            // is scrolled to within two items of its end.
            it.preLoadNumber = 2
        }
    }

    override fun loadData() {
        super.loadData()

        adapter.run {
            // Item点击打开预览详情
            setOnItemClickListener { adapter, view, position ->
                val item = adapter.data[position] as MagicBean
                EventTracker.trackEvent(
                    StringCodec.decode(""),
                    EventTracker.buildProperties(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        wallpaperId = item.id // 上报壁纸的id
                    )
                )
                // The category may be null here when the fragment was built without one.
                MagicPreviewActicity.launch(requireContext(), item, category)
            }
            // 加载更多监听
            loadMoreModule.setOnLoadMoreListener {
                // Because page was already advanced by the last non-empty response, this requests
                // the next page; for example, after page 1 succeeds, page is 2 and page 2 is
                // requested.
                onFirstLoad()
            }
        }
    }

    override fun initEvent() {
        super.initEvent()

        RecyclerConfigurator.configure(recyclerViewMagic)

        // 添加滚动停止监听
        recyclerViewMagic.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Every idle scroll state sends the first event, and the end-of-list event below
                // may follow it.
                if (RecyclerView.SCROLL_STATE_IDLE == newState) {
                    EventTracker.trackEvent(
                        StringCodec.decode(""),
                        EventTracker.buildProperties(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            action = StringCodec.decode(""),
                            content = StringCodec.decode("")
                        )
                    )
                    // The synthetic view lookup can yield null once the view is gone, so the rest
                    // of the handler stops here.
                    if (recyclerViewMagic == null) {
                        return
                    }

                    val layoutManager =
                        recyclerViewMagic.layoutManager as GridLayoutManager
                    val lastItemPos: Int = layoutManager.findLastCompletelyVisibleItemPosition()
                    val adapterCount: Int = layoutManager.itemCount
                    // Example: with 10 items, a last fully visible position of 9 equals 10 - 1, so
                    // the list is scrolled to its end.
                    if (lastItemPos == (adapterCount - 1)) {
                        val isNoMoreLoad =
                            adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End
                        // End is the status set by loadMoreEnd after an empty page, so this event
                        // fires only when no further pages remain.
                        if (isNoMoreLoad) {
                            EventTracker.trackEvent(
                                StringCodec.decode(""),
                                EventTracker.buildProperties(
                                    StringCodec.decode(""),
                                    StringCodec.decode(""),
                                    StringCodec.decode(""),
                                    StringCodec.decode(""),
                                    StringCodec.decode("")
                                )
                            )
                        }
                    }
                }
            }
        })

        // Retrying reuses the current page value, so a failed first page is requested again as
        // page 1.
        clNoNetRoot.setOnClickListener {
            onFirstLoad()
        }

        // Resetting to 1 makes the response take the replace branch in onMagicBeansLoaded instead
        // of appending.
        refreshMagic.setOnRefreshListener { event ->
            page = 1
            onFirstLoad()
        }
    }

    override fun logFragmentName() {
        super.logFragmentName()
        // Rebinds every visible item whenever the fragment name is logged.
        adapter.notifyDataSetChanged()
    }

    /**
     * 请求当前页数据
     */
    override fun onFirstLoad() {
        presenter.searchMagicBeans(page, StringCodec.decode(""))
    }

    /**
     * Tab列表请求成功
     */
    override fun onMagicBeansLoaded(beans: ArrayList<MagicBean>) {
        // 停止下拉刷新
        stopRefreshing()
        // Page is still the requested page here because the increment happens only after the data
        // is applied.
        if (page == 1) {
            // The helper is reset before a fresh first page, so its ad handling restarts rather
            // than continuing from the previous list.
            this.listDataHelper.reset()
            // 刷新数据，列表广告需要处理
            val mayData = this.listDataHelper.processList(beans) { bean, type ->
                listDataHelper.bindAd(bean, type)
            }
            adapter.setList(mayData)
        } else {
            // 插入数据，列表广告需要处理
            val mayData = this.listDataHelper.processList(beans) { bean, type ->
                listDataHelper.bindAd(bean, type)
            }
            adapter.addData(mayData)
        }

        // An empty page leaves page unchanged and ends load-more; otherwise, for example, page 3
        // with 20 beans moves page to 4.
        if (beans.size == 0) {
            adapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            adapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response hides the no-network view, including a response with an empty
        // page.
        clNoNetRoot.visibility = View.GONE
    }

    /**
     * Tab列表请求失败
     */
    override fun onLoadFailed(page: Int) {
        // 停止下拉刷新
        stopRefreshing()
        // The check reads the field, not the page parameter; a first-page failure shows the
        // no-network view, while a later failure completes load-more with page unchanged, so the
        // same page can be requested again.
        if (this.page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            adapter.loadMoreModule.loadMoreComplete()
        }
        EventTracker.trackEvent(
            StringCodec.decode(""),
            EventTracker.buildProperties(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
            )
        )
    }

    /**
     * 停止刷新
     */
    private fun stopRefreshing() {
        try {
            // Any exception from finishing the refresh is ignored, so the callbacks that call this
            // still go on to update the list state.
            refreshMagic.finishRefresh()
        } catch (error: Exception) {
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
