/*
 * Shows a paged, pull-to-refresh list of tag groups and gets its data through the MineView
 * callbacks showTagGroups and onLoadFailed. initData asks the presenter for page pageNum of size
 * pageSize. Page 1 replaces the list and later pages are appended. A full page advances pageNum,
 * and a short page ends load-more. A refresh resets pageNum to 1 before asking again, while
 * load-more reuses whatever pageNum the last full page left behind.
 */
package com.dalritro.pipi.wallpaper.mine

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

import unnamed.LoadMoreView
import unnamed.HomeDataPresenter
import unnamed.MineView
import unnamed.StringCodec

class MyAttentionSubjectAct : BaseActivity(), MineView {
    /**
     * The lazy delegate builds the adapter on first use, which is either initWidgets or the
     * listeners in bindBackClick.
     */
    private val adapterLazy = lazy { HotSubjectAdapter(this@MyAttentionSubjectAct) }
    private val presenterLazy = lazy { HomeDataPresenter(this) }

    private val presenter: HomeDataPresenter
        get() = presenterLazy.value

    private val hotSubjectAdapter: HotSubjectAdapter
        get() = adapterLazy.value

    /**
     * Holds the next page to request: it starts at 1, refresh puts it back to 1, and it grows only
     * after a full page.
     */
    public var pageNum: Int = 1

    /**
     * Sets the page size and is also the threshold in showTagGroups that decides whether more
     * pages may follow.
     */
    public var pageSize: Int = 4

    override fun getLayoutId(): Int {
        return R.layout.activity_my_attention_subject
    }

    override fun initData() {
        super.initData()
        // Reads pageNum at call time, so callers that want the first page must reset it first.
        presenter.loadTagGroups(pageNum, pageSize)
    }

    override fun initView() {
        super.initView()
    }

    override fun initWidgets() {
        super.initWidgets()
        val srl = findViewById<SmartRefreshLayout>(R.id.srl)
        val classicsHeader = ClassicsHeader(this@MyAttentionSubjectAct)
        srl.setRefreshHeader(classicsHeader)
        val rcvList = findViewById<RecyclerView>(R.id.rcvList)
        val linearLayoutManager = LinearLayoutManager(this@MyAttentionSubjectAct, RecyclerView.VERTICAL, false)
        rcvList.setLayoutManager(linearLayoutManager)
        rcvList.setAdapter(hotSubjectAdapter)
        val loadMoreView = LoadMoreView(this@MyAttentionSubjectAct, StringCodec.decode(""))
        hotSubjectAdapter.loadMoreModule.loadMoreView = loadMoreView
    }

    override fun showTagGroups(tagGroupList: java.util.ArrayList<TagGroupBean>?) {
        if (tagGroupList != null) {
            // append an extra entry to every group's list
            for (tagGroupBean in tagGroupList) {
                tagGroupBean.list?.add(WallPaperBean(4))
            }
        }
        // The first page replaces the whole list and stops the refresh header, and later pages are
        // appended instead.
        if (pageNum == 1) {
            finishRefreshing()
            hotSubjectAdapter.setList(tagGroupList)
            // The empty view is set only for a non-null empty list, so a null list gets no empty
            // view.
            if (tagGroupList != null && tagGroupList.size == 0) {
                val emptyView = View.inflate(this@MyAttentionSubjectAct, R.layout.layout_empty_for_wallpaper_list, null)
                val tvEmptyForWallpaperList = emptyView.findViewById<TextView>(R.id.tvEmptyForWallpaperList)
                tvEmptyForWallpaperList.setText(StringCodec.decode(""))
                hotSubjectAdapter.setEmptyView(emptyView)
            }
        } else {
            if (tagGroupList != null) {
                hotSubjectAdapter.addData(tagGroupList)
            }
        }
        val size = if (tagGroupList != null) tagGroupList.size else 0
        // Counts groups, not the entries appended to them. With pageSize 4, four groups call
        // loadMoreComplete and set pageNum to 2, while three groups call loadMoreEnd and leave
        // pageNum alone.
        if (size >= pageSize) {
            hotSubjectAdapter.loadMoreModule.loadMoreComplete()
            pageNum += 1
        } else {
            hotSubjectAdapter.loadMoreModule.loadMoreEnd()
        }
    }

    override fun onLoadFailed(paramInt: Int) {
        finishRefreshing()
        // pageNum is not changed here, so a retry asks for the same page again.
        if (pageNum == 1) {
            hotSubjectAdapter.setList(null)
        } else {
            hotSubjectAdapter.loadMoreModule.loadMoreFail()
        }
    }

    override fun bindBackClick() {
        super.bindBackClick()
        val imgBack = findViewById<ImageView>(R.id.imgBack)
        imgBack.setOnClickListener {
            finish()
        }
        val srl = findViewById<SmartRefreshLayout>(R.id.srl)
        srl.setOnRefreshListener {
            // The reset must come before initData so the reply is treated as page 1 and replaces
            // the list.
            pageNum = 1
            initData()
        }
        hotSubjectAdapter.loadMoreModule.setOnLoadMoreListener {
            // This listener does not reset pageNum, so it requests the page that the last full
            // result advanced to.
            initData()
        }
    }

    private fun finishRefreshing() {
        val srl = findViewById<SmartRefreshLayout>(R.id.srl)
        if (srl != null) {
            srl.finishRefresh()
        }
    }
}
