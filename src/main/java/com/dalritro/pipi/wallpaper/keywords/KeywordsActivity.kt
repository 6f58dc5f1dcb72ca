/*
 * Shows a two-column grid of wallpapers for one keyword, which start picks and keeps in the
 * companion field instead of passing it in the Intent. initView registers the activity as the
 * presenter's WallPaperListener, so every load that initData starts comes back through
 * onWallPapersLoaded or onLoadError. Pull-to-refresh and load-more both call initData, and each
 * successful load replaces the whole list and ends load-more. Tapping an item opens the detail
 * screen with the full list and the tapped position.
 */
package com.dalritro.pipi.wallpaper.keywords

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryAdapter
import unnamed.EventTracker
import unnamed.WallPaperListener
import unnamed.LoadMoreView
import unnamed.StringCodec
import unnamed.WallPaperListState

class KeywordsActivity : BaseActivity(), WallPaperListener {
    val homePresenter by lazy {
        HomePresenter(this)
    }

    //适配器
    private val adapter = MakeHistoryAdapter()

    override fun initView() {
        homePresenter.bindWallPaperListener(this)
        // Load-more calls initData with the same keyword id and no page value, so its result
        // replaces the list instead of adding to it.
        adapter.loadMoreModule.setOnLoadMoreListener { initData() }

        adapter.loadMoreModule.loadMoreView = LoadMoreView(this, getSourceTag())
        adapter.loadMoreModule.preLoadNumber = 2
    }

    override fun initData() {
        // With no stored keyword this returns before any request is made, so neither callback
        // runs.
        homePresenter.loadWallPaperList(currentKeyword?.id ?: return)
    }

    override fun initWidgets() {
        findViewById<TextView>(R.id.tvTitle).text = currentKeyword?.wd
        findViewById<RecyclerView>(R.id.keywordsRecyclerView).apply {
            layoutManager = GridLayoutManager(this@KeywordsActivity, 2)
            adapter = this@KeywordsActivity.adapter
        }

        //下拉刷新
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).apply {
            setRefreshHeader(ClassicsHeader(this@KeywordsActivity))
        }
    }

    override fun bindBackClick() {
        super.bindBackClick()
        adapter.setOnItemClickListener { adapter, view, i ->
            val wallPaperList = adapter.data as ArrayList<WallPaperBean>? ?: return@setOnItemClickListener
            DetailPresenter.launch(this, WallPaperListState(wallPaperList, i), pageTag = PageTag.KEYWORDS_VIEW, wallpaperType = 0)
        }

        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener { initData() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_keywords
    }

    override fun onWallPapersLoaded(wallPapers: ArrayList<WallPaperBean>) {
        finishRefreshing()
        adapter.setList(wallPapers)
        // Marks loading as finished, so the load-more view stops asking for more after every load.
        adapter.loadMoreModule.loadMoreEnd()
    }

    override fun onLoadError(errorCode: Int) {
        finishRefreshing()
    }

    private fun finishRefreshing() {
        // Any exception from the lookup or from finishRefresh is swallowed, so a late callback
        // cannot crash the activity here.
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (ignore: Exception) {
        }
    }

    private fun getSourceTag(): String {
        return StringCodec.decode("")
    }

    companion object {
        /**
         * Shared by every instance. It holds the keyword from the latest start call.
         */
        private var currentKeyword: KeyWordsBean? = null

        fun start(context: Context, bean: KeyWordsBean) {
            reportKeyword(bean)
            // Stored before startActivity, so the new instance reads this keyword in initWidgets
            // and initData.
            currentKeyword = bean
            context.startActivity(Intent(context, KeywordsActivity::class.java))
        }

        private fun reportKeyword(bean: KeyWordsBean) {
            EventTracker.report(StringCodec.decode(""), EventTracker.buildEvent(
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                StringCodec.decode(""),
                resourceName = bean.wd
            ))
        }
    }
}
