/*
 * Shows a two-column, paged grid of MagicBean items fetched through HomePresenter, with
 * pull-to-refresh, load-more and a no-network panel. Requests go out through onFirstLoad using the
 * shared page counter, and the presenter answers through the MagicBeanCallback methods. Those
 * methods replace the list on page 1 or append later pages, and they advance page only when items
 * came back. Pull-to-refresh resets page to 1, while the load-more listener and the no-network
 * panel reuse the current page. Scroll, click and failure events are reported to EventTracker, and
 * tapping an item opens MagicPreviewActicity with this fragment's category.
 */
package com.dalritro.pipi.wallpaper.nature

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
import com.dalritro.pipi.wallpaper.magic.MagicPreviewActicity
import kotlinx.android.synthetic.main.fragment_magic_nature.*
import unnamed.LoadMoreView
import unnamed.EventTracker
import unnamed.MagicBeanCallback
import unnamed.RecyclerConfigurator
import unnamed.StringCodec

class NatureMagicItemFragment : BaseFragment, MagicBeanCallback {

    constructor():super(){

    }

    /**
     * Only this constructor sets categoryBean, so a fragment built with the no-arg constructor
     * passes null as the category when an item is opened.
     */
    constructor(categoryBean: CategoryBean){
        this.categoryBean = categoryBean
    }

    var presenter = HomePresenter()
    /**
     * Next page to request. It starts at 1, pull-to-refresh resets it to 1, and it is incremented
     * only after a non-empty page arrives, so a failed or empty response makes the next request
     * repeat the same page.
     */
    var page = 1
    private val magicAdapter = NatureMagicAdapter()
    private val listDataHelper = ListDataHelper()
    private var categoryBean: CategoryBean? = null
    override fun initListener() {
        super.initListener()
        RecyclerConfigurator.configure(recyclerViewMagic)
        recyclerViewMagic.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滚动停止
                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.buildParams(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            content = StringCodec.decode(""),
                            status = StringCodec.decode("")
                        )
                    )
                    recyclerViewMagic ?: return
                    // The cast relies on the GridLayoutManager set in initView; any other layout
                    // manager here would throw ClassCastException.
                    val layoutManager =
                        recyclerViewMagic.layoutManager as GridLayoutManager
                    val manager = layoutManager
                    val lastVisibleItemPosition = manager.findLastCompletelyVisibleItemPosition()
                    // The extra event fires only when the last item is fully visible and the
                    // load-more module has already reached End, that is, at the bottom with
                    // nothing left to load.
                    if (lastVisibleItemPosition == manager.itemCount - 1) {
                        if (magicAdapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End) {
                            EventTracker.track(
                                StringCodec.decode(""),
                                EventTracker.buildParams(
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
        // Retries the current page, which is still 1 here because the panel is only shown after a
        // page-1 failure and every success hides it.
        clNoNetRoot.setOnClickListener {
            onFirstLoad()
        }
        refreshMagic.setOnRefreshListener {
            page = 1
            onFirstLoad()
        }
    }

    override fun onFirstLoad() {
        // Serves first load, refresh, retry and load-more alike; which page is fetched depends
        // only on the page field.
        presenter.searchMagicBeans(page, StringCodec.decode(""))
    }

    override fun initView() {
        recyclerViewMagic.layoutManager = GridLayoutManager(requireContext(), 2)
        recyclerViewMagic.adapter = magicAdapter
        refreshMagic.setRefreshHeader(ClassicsHeader(requireContext()))
    }

    override fun prepareOnce() {
        // Registers this fragment for results, so onMagicBeansLoaded or onMagicBeansLoadFailed
        // runs after each searchMagicBeans call.
        presenter.bindMagicListListener(this)
        magicAdapter.loadMoreModule.loadMoreView = LoadMoreView(requireContext(), getLoadMoreTag())
        // Load more is triggered once the list is scrolled to within 2 items of its end, not only
        // at the very bottom.
        magicAdapter.loadMoreModule.preLoadNumber = 2
    }

    override fun loadData() {
        super.loadData()
        magicAdapter.setOnItemClickListener { adapter, _, position ->
            var curItem: MagicBean = adapter.data[position] as MagicBean
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    magicId = curItem.id
                )
            )
            MagicPreviewActicity.launch(requireContext(), curItem,categoryBean)
        }
        // Load more reuses onFirstLoad with the page advanced by the last success; for example,
        // after page 1 loads, page becomes 2 and this request fetches page 2.
        magicAdapter.loadMoreModule.setOnLoadMoreListener {
            onFirstLoad()
        }
    }

    private fun getLoadMoreTag(): String {
        return StringCodec.decode("")
    }

    /**
     * Ends the refresh animation even when the result did not come from a pull-to-refresh, and any
     * exception thrown by the refresh layout is swallowed.
     */
    private fun hideRefresh() {
        try {
            refreshMagic.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun logFragmentName() {
        super.logFragmentName()
        magicAdapter?.notifyDataSetChanged()
    }

    override fun onMagicBeansLoadFailed(code: Int) {
        hideRefresh()
        // A failure on the first page shows the no-network panel; a failure on a later page only
        // closes the load-more footer, so scrolling again retries that same page.
        if (page == 1) {
            clNoNetRoot.visibility = View.VISIBLE
        } else {
            magicAdapter.loadMoreModule.loadMoreComplete()
        }
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
            )
        )
    }

    override fun onMagicBeansLoaded(wallpapers: ArrayList<MagicBean>) {
        hideRefresh()
        // Page 1 starts a fresh list: listDataHelper is reset before processing so state from
        // earlier pages does not carry over, and the adapter's data is replaced rather than
        // appended.
        if (page == 1) {
            listDataHelper.reset()
            magicAdapter.setList(listDataHelper.processList(wallpapers) { item, type ->
                listDataHelper.bindAd(item, type)
            })
        } else {
            magicAdapter.addData(listDataHelper.processList(wallpapers) { item, type ->
                listDataHelper.bindAd(item, type)
            })
        }
        // An empty page marks the end of loading and leaves page unchanged; for example, after
        // pages 1 and 2 return items, page is 3, and an empty page 3 calls loadMoreEnd with page
        // still 3.
        if (wallpapers.size == 0) {
            magicAdapter.loadMoreModule.loadMoreEnd()
        } else {
            page++
            magicAdapter.loadMoreModule.loadMoreComplete()
        }
        // Any successful response, even an empty one, hides the no-network panel.
        clNoNetRoot.visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_magic_nature
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
