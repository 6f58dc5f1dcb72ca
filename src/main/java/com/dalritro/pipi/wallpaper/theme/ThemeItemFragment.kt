/*
 * Shows one tab's themes in a two-column grid, loading them page by page through a repository and
 * opening a detail screen when a theme is tapped. The page field holds the paging state.
 * Pull-to-refresh sets it to 1 and reloads, and load-more calls onFirstLoad again with the current
 * page. execThemeListData replaces or appends the list and advances page only after a full page
 * arrives. dataHelper merges ad items into each page and is reset on the first page.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFragment
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.theme.bean.ThemeTabBean
import com.dalritro.pipi.wallpaper.theme.guide.ThemeListHintDialog
import kotlinx.android.synthetic.main.fragment_theme_item.*
import unnamed.AnalyticsHelper
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.RecyclerConfigurator
import unnamed.StringCodec
import unnamed.ThemeRepository
import unnamed.ThemeView

class ThemeItemFragment : BaseFragment(), ThemeView {

    /**
     * Must be set before loading, because onFirstLoad sends no request while the tab or its code
     * is null.
     */
    var tabBean: ThemeTabBean? = null

    /**
     * Next page to request; it starts at 1 and is increased only in execThemeListData.
     */
    var page: Int = 1;
    /**
     * Only used as the threshold for whether more pages exist; the request itself asks for 20
     * items.
     */
    var pageSize = 10;
    val dataHelper = ListDataHelper()

    private var adapter: ThemeListAdapter = ThemeListAdapter()
    /**
     * Lazy, so the repository is created and bound to this fragment as its ThemeView on the first
     * request.
     */
    private val presenter: ThemeRepository by lazy {
        ThemeRepository().withThemeCallback(this)
    }

    private fun resetPage() {
        page = 1
        onFirstLoad()
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_theme_item


    override fun onPageChanged(position: Int) {
    }

    override fun initListener() {
        super.initListener()
        srlTheme.setOnRefreshListener { resetPage() }

        RecyclerConfigurator.configure(rcvThemeList)
        // Sends an analytics event each time scrolling comes to rest.
        rcvThemeList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val props = EventTracker.buildParams(
                        StringCodec.decode(""), StringCodec.decode(""),
                        action = StringCodec.decode("")
                    )
                    EventTracker.track(StringCodec.decode(""), props)
                }
            }
        })
    }

    override fun onFirstLoad() {
        super.onFirstLoad()

        val tabCode = tabBean?.code ?: return
        presenter.requestThemePage(page, 20, tabCode)
    }

    override fun initView() {
        super.initView()
        srlTheme.setRefreshHeader(ClassicsHeader(requireContext()))
        rcvThemeList.layoutManager = GridLayoutManager(requireContext(), 2)
        rcvThemeList.adapter = adapter
    }

    override fun loadData() {
        super.loadData()
        // The click position indexes adapter.data directly, so it points at the merged list, ad
        // items included.
        adapter.setOnItemClickListener { _, view, position ->
            val bean = adapter.data[position]
            val props = EventTracker.buildParams(
                StringCodec.decode(""), StringCodec.decode(""),
                StringCodec.decode(""), StringCodec.decode(""),
                contentId = bean.id.toString()
            )
            EventTracker.track(StringCodec.decode(""), props)
            // Only itemType 0 opens ThemeDetailAct, passing the id as a string; any other type is
            // ignored.
            when (bean.itemType) {
                0 -> {
                    startActivity(
                        Intent(requireContext(), ThemeDetailAct::class.java).apply {
                            putExtra(ThemeDetailAct.themeIdKey(), bean.id.toString())
                        }
                    )
                }
                else -> {
                    // do nothing
                }
            }
        }
        // Reuses onFirstLoad, which requests whatever page execThemeListData advanced to.
        adapter.loadMoreModule.setOnLoadMoreListener { onFirstLoad() }

    }

    fun showHintDialog() {
        // Needs at least one item because the dialog is built from the first entry.
        if (adapter.data.size > 0 && AnalyticsHelper.shouldShowThemeListHint()) {
            DialogFactory.DialogBuilder(requireActivity())
                .dismissOnTouchOutside(false)
                .asCustom(ThemeListHintDialog(requireContext(), adapter.data[0]))
                .show()
        }
    }

    override  fun logFragmentName() {
        super.logFragmentName()
        adapter.notifyDataSetChanged()
    }

    override fun execThemeListData(list: ArrayList<ThemeBean>) {
        // Page 1 means a refresh or first load, so the list is replaced instead of appended.
        if (page == 1) {
            finishRefresh8()
            dataHelper.reset()
            val data = dataHelper.mergeAdData(list) { dataHelper.createAdItem(it) }
            adapter.setList(data)
            // The empty view is only inflated while the fragment has a context.
            if (data.size == 0 && context != null) {
                val emptyView = LayoutInflater.from(context!!).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                adapter.setEmptyView(emptyView)
            }
        } else {
            val data = dataHelper.mergeAdData(list) { dataHelper.createAdItem(it) }
            adapter.addData(data)
        }

        // With pageSize 10, a 20-item reply marks load-more complete and moves page from 1 to 2,
        // while a 7-item reply ends load-more and leaves page as it is.
        if (list.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    fun finishRefresh8() {
        // Any exception from finishing the refresh is swallowed, so a list update never fails
        // because of it.
        try {
            srlTheme.finishRefresh()
        } catch (e: Exception) {}
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
