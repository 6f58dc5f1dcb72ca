/*
 * Shows a paged list of widgets for one column-by-row size and reports what the user sees.
 * initView restores widgets, reads the size and category from the intent, and registers this
 * screen as the repository's WidgetCallback. initData asks ThemeRepository for the current page,
 * and onWidgetsLoaded either replaces or extends the list and decides whether more pages remain.
 * Pull-to-refresh and onNewIntent reset to page 1, while load-more reuses the page counter that
 * onWidgetsLoaded moves forward. A scroll listener sends an exposure event for each item that
 * becomes visible.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget_new.utils.ItemExposureOnScrollListener
import kotlinx.android.synthetic.main.activity_my_widget.*
import kotlinx.android.synthetic.main.layout_empty_for_wallpaper_list.view.*
import unnamed.Callback2
import unnamed.EventTracker
import unnamed.LoadMoreView
import unnamed.StringCodec
import unnamed.ThemeRepository
import unnamed.WidgetCallback
import unnamed.WidgetManager

/**
 * 描述:  我的小组件
 */
class MyWidgetAct : BaseActivity(), WidgetCallback {
    override fun getLayoutId(): Int {
        return R.layout.activity_my_widget
    }

    /**
     * Page numbers start at 1. onWidgetsLoaded moves this forward only after a full page arrives,
     * so the next initData asks for the following page.
     */
    var page = 1
    var pageSize = 20
    var categoryId = -1
    var colNum = 2
    var rowNum = 2

    override fun allowSwipeBack(): Boolean {
        return false
    }

    override fun onRequestError(code: Int) {
    }

    //请求数据层
    private val presenter = ThemeRepository()

    //适配器
    val adapter by lazy { WidgetListAdapter() }

    /**
     * A null intent or a missing extra falls back to category -1 and a 2×2 size. The category is
     * also handed to adapter.position.
     */
    private fun parseIntent(intent: Intent?) {
        categoryId = intent?.getIntExtra(StringCodec.decode(""), -1) ?: -1
        colNum = intent?.getIntExtra(StringCodec.decode(""), 2) ?: 2
        rowNum = intent?.getIntExtra(StringCodec.decode(""), 2) ?: 2

        Tag.defaultTag(
            StringCodec.decode("") + colNum +
                StringCodec.decode("") + rowNum +
                StringCodec.decode("") + categoryId
        )

        adapter.position = categoryId
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
            )
        )
        // Asks the exposure listener to check rcvList again, so items shown for the new intent can
        // be reported.
        exposureListener.scheduleRefresh(rcvList)
    }

    /**
     * Items are keyed by their adapter position. Positions outside adapter.data are never
     * reported, and reportExposure checks the bounds again before it reads the item. The size is
     * sent as columns*rows, for example "2*2", and a null code is sent as an empty string.
     */
    private val exposureListener = object : ItemExposureOnScrollListener<Int>() {

        override fun getExposureItem(pos: Int): Pair<Boolean, Int?> {
            return if (pos in adapter.data.indices) Pair(true, pos) else Pair(false, null)
        }

        override fun reportExposure(position: Int, data: Int) {
            if (position in adapter.data.indices) {
                val item = adapter.data[position]
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.buildEvent(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        widget_size = "${item.colNum}*${item.rowNum}",
                        widget_id = item.code ?: ""
                    )
                )
            }
        }

        override fun getItemCount(): Int = adapter.data.size
    }

    /**
     * The intent is read before the callback is registered, so the size and category are set
     * before any request is built from them.
     */
    override fun initView() {
        super.initView()
        WidgetManager.restoreWidgets(this@MyWidgetAct)
        parseIntent(intent)
        presenter.withWidgetCallback(this)
    }

    private fun resetPage() {
        page = 1
        initData()
    }

    /**
     * The old list is cleared first, so widgets of the previous size do not stay on screen while
     * page 1 of the new size loads.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        adapter.setList(ArrayList())
        parseIntent(intent)
        resetPage()
    }

    /**
     * All four values are sent as strings. For example, page 3 with pageSize 20 sends "3" and
     * "20".
     */
    override fun initData() {
        super.initData()
        presenter.requestWidgets(
            colNum.toString(),
            rowNum.toString(),
            page.toString(),
            pageSize.toString()
        )
    }

    private val pageTagName: String
        get() = StringCodec.decode("")

    override fun initWidgets() {
        super.initWidgets()
        adapter.loadMoreModule.loadMoreView = LoadMoreView(this@MyWidgetAct, pageTagName)
        titleLine.visibility = View.GONE
        tvTitle.text = StringCodec.decode("")
        srlMyWidget.setRefreshHeader(ClassicsHeader(this))
        rcvList.run {
            layoutManager = LinearLayoutManager(this@MyWidgetAct, RecyclerView.VERTICAL, false)
            adapter = this@MyWidgetAct.adapter
        }
    }

    override fun bindBackClick() {
        super.bindBackClick()
        srlMyWidget.setOnRefreshListener {
            // Clears the record of reported items, so items shown again after a refresh are
            // reported again.
            exposureListener.clearExposed()
            resetPage()
        }
        // Load-more calls initData with the page that onWidgetsLoaded has already advanced.
        adapter.loadMoreModule.setOnLoadMoreListener { initData() }
        adapter.callback = (object : Callback2<Int> {
            override fun call(t: Int) {
                // Only code 300 is handled: it shows a toast and closes the screen. Other codes
                // are ignored.
                when (t) {
                    300 -> {
                        ToastUtils.showShort(StringCodec.decode(""))
                        finish()
                    }
                }
            }
        })

        llBackTitle.setOnClickListener { onBackPressed() }
        rcvList.addOnScrollListener(exposureListener)

    }

    override fun onBackPressed() {
        super.onBackPressed()
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode("")
            )
        )
    }

    private fun finishRefreshing() {
        srlMyWidget?.finishRefresh()
    }

    /**
     * On page 1 the list is replaced, the refresh header is stopped, an empty view is set if there
     * are no items, and exposure is rescheduled. Later pages are appended.
     */
    override fun onWidgetsLoaded(items: ArrayList<WidgetBean>) {
        if (page == 1) {
            finishRefreshing()
            adapter.setList(items)
            if (items.size == 0) {
                try {
                    val emptyView =
                        LayoutInflater.from(this).inflate(
                            R.layout.layout_empty_for_wallpaper_list,
                            null
                        )
                    emptyView.tvEmptyForWallpaperList.text = StringCodec.decode("")
                    adapter.setEmptyView(emptyView)
                } catch (e: Exception) {

                }
            }
            exposureListener.scheduleRefresh(rcvList)
        } else {
            adapter.addData(items)
        }
        // A full page means more may exist. For example, 20 of 20 completes the load and moves to
        // the next page, while 13 ends load-more and leaves page unchanged.
        if (items.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }
}
