/*
 * Shows the gravity wallpapers in a two-column grid that supports pull-to-refresh and load-more,
 * fetching them page by page from a presenter. prepareOnce builds the adapter and registers for
 * EventBus. initView and loadData then attach the adapter and its listeners, so prepareOnce must
 * run before either of them. onFirstLoad requests the current page, and the presenter answers
 * through onGravityBeansLoaded or onLoadFailed. Those callbacks replace or append the list and
 * advance page. Like and collect events update the matching item's counts in place.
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
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.adapter.GravityWallpaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.HomeDataPresenter
import unnamed.LoadMoreView
import unnamed.MineHas3DView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import unnamed.StringCodec
import unnamed.WallpaperActionEvent

/**
 * 已设置的3D随你动壁纸
 */
class HasSetGravityWallpaperFragment : BaseFragment(), MineHas3DView {

    private fun getDataTag(): String {
        return StringCodec.decode("")
    }

    /**
     * Passes the adapter's whole loaded list and the tapped index, so the preview opens at item i
     * and can move through every loaded item.
     */
    private fun openPreview(fragment: HasSetGravityWallpaperFragment, adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        @Suppress("UNCHECKED_CAST")
        GravityPreviewActivity.start(
            fragment.requireContext(),
            GravityBeanList().apply {
                position = i
                // The cast assumes the adapter holds an ArrayList of GravityBean; any other list
                // type throws ClassCastException here.
                listData = adapter.data as ArrayList<GravityBean>
            }
        )
    }

    private fun getEmptyText(): String {
        return StringCodec.decode("")
    }

    /**
     * The presenter is created lazily on the first load and reports back to this fragment through
     * the MineHas3DView callbacks.
     */
    private val minePresenter: HomeDataPresenter by lazy { HomeDataPresenter(this) }
    lateinit var adapter: GravityWallpaperListAdapter
    var wallPaperList = arrayListOf<WallPaperBean>()
    /**
     * This 1-based page is the next page to request; it advances only after a full page arrives.
     */
    var page = 1
    /**
     * This value sets the request size, the full-page test and the load-more preload threshold.
     */
    private val pageSize = 10

    private fun onRefreshRequested(fragment: HasSetGravityWallpaperFragment, event: RefreshLayout) {
        fragment.resetAndLoad()
    }

    /**
     * Load-more reuses onFirstLoad, which requests page; page was already incremented after the
     * last full page, so this fetches the following one.
     */
    private fun loadNextPage(fragment: HasSetGravityWallpaperFragment) {
        fragment.onFirstLoad()
    }

    private fun resetAndLoad() {
        // With page reset to 1, onGravityBeansLoaded replaces the list instead of appending to it.
        page = 1
        onFirstLoad()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Balances the register call in prepareOnce.
        EventBus.getDefault().unregister(this)
    }

    /**
     * The MAIN thread mode keeps these edits to the items on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onMessageEvent(event: WallpaperActionEvent) {
        @Suppress("UNCHECKED_CAST")
        val dataList = adapter.data as ArrayList<GravityBean>
        for (item in dataList) {
            val entity = item as WallPaperBean
            // Only the first item with a matching id is changed, because the loop breaks after it.
            if (entity.id != event.id()) continue
            // The flags are checked in order and only the first true one applies; counts have no
            // lower bound, so a cancel at 0 gives -1.
            if (event.isCollect) {
                entity.collectNum = entity.collectNum + 1
                entity.collectStatus = true
            } else if (event.isLike) {
                entity.likeNum = entity.likeNum + 1
                entity.likeStatus = true
            } else if (event.isCancelCollect) {
                entity.collectNum = entity.collectNum - 1
                entity.collectStatus = false
            } else if (event.isCancelLike) {
                entity.likeNum = entity.likeNum - 1
                entity.likeStatus = false
            }
            Tag.d(StringCodec.decode("") + entity)
            break
        }
    }

    override fun onFirstLoad() {
        super.onFirstLoad()
        // The result arrives later through onGravityBeansLoaded or onLoadFailed.
        minePresenter.loadWallPapers(page, pageSize)
    }

    override fun initView() {
        super.initView()
        val srlWallPaperList = requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
        srlWallPaperList.apply {
            setRefreshHeader(ClassicsHeader(requireContext()))
        }
        val rcvWallpaperListFrag = requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag)
        rcvWallpaperListFrag.apply {
            layoutManager = GridLayoutManager(requireContext(), 2)
            // The qualified this is needed because, inside apply, a bare adapter would refer to
            // the RecyclerView's own property.
            adapter = this@HasSetGravityWallpaperFragment.adapter
        }
    }

    override fun prepareOnce() {
        super.prepareOnce()
        adapter = GravityWallpaperListAdapter()

        adapter.loadMoreModule.apply {
            loadMoreView = LoadMoreView(requireContext(), getDataTag())
            // Load-more starts once pageSize items remain below the visible ones.
            preLoadNumber = pageSize
        }
        EventBus.getDefault().register(this)
    }

    override fun loadData() {
        super.loadData()
        val fragment = this
        requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            .setOnRefreshListener { event -> onRefreshRequested(fragment, event) }
        // The listeners are bound here and rely on the adapter that prepareOnce created.
        adapter.setOnItemClickListener { quickAdapter, view, i -> openPreview(fragment, quickAdapter, view, i) }
        adapter.loadMoreModule.setOnLoadMoreListener { loadNextPage(fragment) }
    }

    fun hideRefresh() {
        // requireView throws IllegalStateException once the view is gone, and the catch absorbs
        // it.
        try {
            val srlWallPaperList = requireView().findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
            srlWallPaperList.finishRefresh()
        } catch (e: Exception) {
        }
    }

    override fun onLoadFailed(code: Int) {
        try {
            hideRefresh()
            // Stops the load-more indicator so another load can be triggered.
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }

        // Only a first-page failure shows the empty view, so items already loaded stay visible.
        // The context check avoids requireContext throwing after detach.
        if (page == 1 && context != null) {
            val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
            adapter.setEmptyView(emptyView)
        }
    }

    override fun onGravityBeansLoaded(data: ArrayList<GravityBean>) {
        // Page 1 means a first load or a refresh, so the list is replaced instead of extended.
        if (page == 1) {
            hideRefresh()
            adapter.setList(data)
            if (data.size == 0 && context != null) {
                val emptyView = LayoutInflater.from(requireContext()).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = getEmptyText()
                adapter.setEmptyView(emptyView)
            }
        } else {
            adapter.addData(data)
        }

        // A full page suggests more data exists. For example, 10 items on page 1 moves page to 2,
        // while 7 items ends load-more and leaves page unchanged.
        if (data.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_has_set_wallpaper
    }
}
