/*
 * Shows a pull-to-refresh, page-by-page list of tag groups, each holding wallpapers. Setup runs in
 * a set order. initView creates HomePresenter and binds this activity as its listener. initData,
 * refresh and load-more then call loadTagGroups with currentPage, and results come back through
 * onTagGroupsLoaded or onLoadError. The adapter's data is the state shared by paging and by
 * onMessageEvent, which reacts to like and collect events from EventBus and changes the loaded
 * wallpapers in place. Tracking events are sent on page open, on a header tag click and when
 * scrolling stops.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.adapter.HotListHeaderAdapter
import com.dalritro.pipi.wallpaper.home.adapter.HotSubjectAdapter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.EventTracker
import unnamed.HomeView3
import unnamed.StringCodec
import unnamed.UserManager
import unnamed.WallpaperActionEvent

class HotSubjectWallpaperListAct : BaseActivity(), HomeView3 {
    /**
     * Created in initView and null until then, so presenter?. calls made earlier do nothing.
     */
    var presenter: HomePresenter? = null
    /**
     * Its data is the list of tag groups that onTagGroupsLoaded replaces or extends and that
     * onMessageEvent walks.
     */
    var adapter = HotSubjectAdapter(this)
    private val headerAdapter = HotListHeaderAdapter()
    /**
     * Page requested next, counting from 1; a refresh resets it, and it only moves on after a full
     * page arrives.
     */
    var currentPage = 1
    /**
     * Used by onTagGroupsLoaded: a batch of at least this many groups means more pages may follow.
     */
    var pageSize = 4

    // Non-VIP users get a placeholder group at the third position (or at the end of short lists)
    private fun insertPlaceholderGroup(datas: ArrayList<TagGroupBean>): ArrayList<TagGroupBean> {
        // VIP users and empty results get the list back unchanged. The list is changed in place
        // and then returned, so the caller's list gains the extra group too.
        if (!UserManager.hasAnyVip() && datas.size!=0){
            if (datas.size < 3){
                datas.add(TagGroupBean(1))
            }else{
                // Example: groups A,B,C,D become A,B,new,C,D, while a list of only A,B becomes
                // A,B,new.
                datas.add(2, TagGroupBean(1))
            }
        }
        return datas
    }
    private fun setupHeader() {
        val view = LayoutInflater.from(this).inflate(R.layout.header_wallpaper_list_for_hot_list, null)
        val layoutManager = FlexboxLayoutManager(this)
        layoutManager.flexDirection = FlexDirection.ROW
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.justifyContent = JustifyContent.FLEX_START
        view.findViewById<RecyclerView>(R.id.rcvListHot).layoutManager = layoutManager
        view.findViewById<RecyclerView>(R.id.rcvListHot).adapter = headerAdapter
        adapter.addHeaderView(view)
    }
    private fun reloadFromFirstPage() {
        // Going back to page 1 makes onTagGroupsLoaded replace the adapter data instead of
        // appending to it.
        currentPage = 1
        initData()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wall_paper_list4_hot
    }

    override fun initWidgets() {
        super.initWidgets()
        findViewById<SmartRefreshLayout>(R.id.srl).setRefreshHeader(ClassicsHeader(this))
        // A plain empty View is added as a header above the group rows.
        adapter.addHeaderView(View(this))
        findViewById<RecyclerView>(R.id.rcvList4Tag).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rcvList4Tag).adapter = adapter
    }

    override fun initView() {
        super.initView()
        EventTracker.trackEvent(
            module = StringCodec.decode(""),
            event = EventTracker.createEvent(
                page = StringCodec.decode(""),
                element = StringCodec.decode(""),
                label = StringCodec.decode("")
            )
        )
        // Registered here and unregistered in onDestroy, so onMessageEvent only gets events while
        // the activity is alive.
        EventBus.getDefault().register(this)
        presenter = HomePresenter()
        presenter?.bindTagGroupListener(this)

    }

    override fun initData() {
        super.initData()
        // Requests currentPage; the answer arrives in onTagGroupsLoaded or onLoadError.
        presenter?.loadTagGroups(0, currentPage)
    }

    override fun initEvent() {
        super.initEvent()
        findViewById<ImageView>(R.id.imgBack).setOnClickListener { onBackPressed() }
        findViewById<SmartRefreshLayout>(R.id.srl).setOnRefreshListener { reloadFromFirstPage() }
        adapter.loadMoreModule.setOnLoadMoreListener {
            // Same request as initData but currentPage is not reset, so this fetches the page
            // after the last full one.
            presenter?.loadTagGroups(0, currentPage)
        }
        headerAdapter.setOnItemClickListener { adapter, view, position ->
            val tagGroupBean = adapter.data[position] as TagGroupBean
            EventTracker.trackEvent(
                module = StringCodec.decode(""),
                event = EventTracker.createEvent(
                    page = StringCodec.decode(""),
                    element = StringCodec.decode(""),
                    action = StringCodec.decode(""),
                    label = StringCodec.decode(""),
                    value = tagGroupBean.name.toString(),
                )
            )
            val intent = Intent(this, WallPaperListByTagActivity::class.java)
            intent.putExtra(StringCodec.decode(""), tagGroupBean.id)
            intent.putExtra(StringCodec.decode(""), tagGroupBean.name)
            startActivity(intent)
        }

        findViewById<RecyclerView>(R.id.rcvList4Tag).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Fires once each time scrolling comes to rest, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    EventTracker.trackEvent(
                        module = StringCodec.decode(""),
                        event = EventTracker.createEvent(
                            page = StringCodec.decode(""),
                            element = StringCodec.decode(""),
                            label = StringCodec.decode("")
                        )
                    )
                }
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperActionEvent) {
        // The inner break only leaves the current group, so a wallpaper found in several groups is
        // updated once in each of them.
        for (tagGroup in adapter.data){
            val list = tagGroup.list ?: continue
            for (wallPaperBean in list){
                if (wallPaperBean.id == event.wallPaperId()) {
                    // 更新点赞数据
                    if (event.isCollect) {
                        wallPaperBean.collectNum += 1
                        wallPaperBean.collectStatus = true
                    } else if (event.isLike) {
                        wallPaperBean.likeNum += 1
                        wallPaperBean.likeStatus = true
                    } else if (event.isCancelCollect) {
                        wallPaperBean.collectNum -= 1
                        wallPaperBean.collectStatus = false
                    } else if (event.isCancelLike) {
                        wallPaperBean.likeNum -= 1
                        wallPaperBean.likeStatus = false
                    }
                    break
                }
            }
        }
        // Redraws the whole list even when no id matched.
        adapter.notifyDataSetChanged()
    }

    override fun onLoadError(errorCode: Int) {
        // Only stops the refresh spinner; load-more state and currentPage stay as they were.
        findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
    }

    override fun onTagGroupsLoaded(datas: ArrayList<TagGroupBean>) {
        datas.forEach {
            // Groups whose list is null get nothing added.
            it.list?.add(WallPaperBean(4))
        }
        if (currentPage == 1) {
            findViewById<SmartRefreshLayout>(R.id.srl)?.finishRefresh()
            adapter.setNewData(insertPlaceholderGroup(datas))
        } else {
            adapter.addData(datas)
        }

        // On page 1, datas may already hold the inserted group. For a non-VIP user, 3 fetched
        // groups become 4 and count as a full page, while 2 fetched groups become 3 and end
        // loading.
        if (datas.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            // Only moved on after a full page, so a short page ends paging until a refresh starts
            // again from 1.
            currentPage += 1
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Nothing is done here for an empty result.
     */
    override fun onTagGroupsEmpty(datas: ArrayList<TagGroupBean>) {
    }

    override fun isStatusBarLight(): Boolean {
        return false
    }
}
