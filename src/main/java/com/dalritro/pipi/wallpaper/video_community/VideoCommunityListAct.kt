/*
 * Shows community videos in a two-column grid with pull-to-refresh and paged load-more, and
 * records events through EventTracker. Initial load, refresh and load-more all go through
 * postData, which asks VideoCommunityPresenter for the current page. renderList then replaces or
 * appends the adapter data, depending on the page, and decides whether more pages remain. The page
 * counter is shared state: resetAndLoad sets it back to 1, and renderList advances it only after a
 * full page. Item clicks open VideoCommunityDetailAct with the clicked index and a copy of the
 * adapter's data.
 */
package com.dalritro.pipi.wallpaper.video_community

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataEventHelper
import unnamed.EventTracker
import unnamed.StringCodec

/**
 * 视频社区
 *
 */
class VideoCommunityListAct: BaseActivity() {

    companion object {

        fun start(context: Context) {
            context.startActivity(Intent(context, VideoCommunityListAct::class.java))
        }
    }

    /**
     * 1-based page index sent with the next request; renderList advances it and resetAndLoad
     * resets it.
     */
    var page = 1
    /**
     * Page size sent with each request, and also the threshold renderList uses to decide whether
     * another page may exist.
     */
    var pageSize = 10

    var eventHelper = ListDataEventHelper()
    var adapter = VideoCommunityListAdapter()

    override fun getLayoutId(): Int {
        return R.layout.activity_video_community_list
    }

    override fun onStart() {
        super.onStart()
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                actionType = StringCodec.decode("")
            )
        )
    }

    override fun initView() {
        super.initView()
    }

    override fun initData() = postData()

    fun postData() {
        // A null result goes to onEmptyResult, which does nothing; a list goes to renderList,
        // whose handling depends on the page value at the time the callback runs.
        VideoCommunityPresenter.fetchVideoList(page, pageSize) { list ->
            if (list == null) {
                onEmptyResult()
            } else {
                renderList(list)
            }
        }
    }

    override fun initWidgets() {
        super.initWidgets()
        findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity).apply {
            setRefreshHeader(ClassicsHeader(this@VideoCommunityListAct))
        }

        findViewById<RecyclerView>(R.id.rcvList).apply {
            layoutManager = GridLayoutManager(this@VideoCommunityListAct, 2)
            adapter = this@VideoCommunityListAct.adapter
        }
        // Load-more reuses postData; renderList has already advanced page after the last full
        // page, so this requests the next one.
        adapter.loadMoreModule.setOnLoadMoreListener {
            postData()
        }
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode(""),
                    StringCodec.decode("")
                )
            )
            finish()
        }

        findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity).setOnRefreshListener {
            resetAndLoad()
        }
        findViewById<RecyclerView>(R.id.rcvList).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.track(
                        StringCodec.decode(""),
                        EventTracker.buildParams(
                            StringCodec.decode(""),
                            StringCodec.decode(""),
                            actionType = StringCodec.decode("")
                        )
                    )
                }
            }
        })
        // The adapter data is copied so the detail screen gets its own list; the bounds check
        // guards only the tracking call, and a null videoId is sent as an empty string.
        adapter.setOnItemClickListener { _, _, i ->
            val beanList = ArrayList(adapter.data)
            if (i < beanList.size) {
                val bean = beanList[i]
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.buildParams(
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        StringCodec.decode(""),
                        bean.videoId ?: ""
                    )
                )
            }
            VideoCommunityDetailAct.start(this@VideoCommunityListAct, VideoCommunityDetailAct.DataBean(i, beanList))
        }

        // The adapter serves as the RecyclerDataSource, supplying item keys and its RecyclerView;
        // each callback is reported through trackVideoClick.
        eventHelper.attach(adapter) {
            trackVideoClick(beanId)
        }
    }

    /**
     * 根据参数渲染列表
     *
     * @param beanList 列表数据
     */
    private fun renderList(beanList: ArrayList<VideoCommunityBean>) {
        // Page 1 means the initial load or a refresh: stop the refresh indicator and replace all
        // data.
        if (page == 1) {
            findViewById<SmartRefreshLayout>(R.id.srlVideoCommunity)?.finishRefresh()
            adapter.setList(beanList)

            // Reporting waits 100 ms so the new items can be laid out before the visible ones are
            // reported.
            findViewById<RecyclerView>(R.id.rcvList)?.postDelayed({
                eventHelper.reportVisibleItems()
            }, 100)

        } else {
            adapter.addData(beanList)
        }
        // 控制加载更多
        if (beanList.size >= pageSize) {
            // With pageSize 10, a page of 10 items completes this load and moves page from 1 to 2;
            // a page of 7 items ends load-more and leaves page unchanged.
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    private fun resetAndLoad() {
        // Clearing the reported ids lets items shown again after a refresh be reported anew;
        // setting page to 1 makes renderList replace the data rather than append it.
        eventHelper.clearReportedIds()
        page = 1
        postData()
    }

    // 列表为空时不做处理
    private fun onEmptyResult() {

    }

    /**
     * Sends one EventTracker event whose last parameter is from.
     */
    fun trackVideoClick(from: String) {
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                from
            )
        )
    }
}
