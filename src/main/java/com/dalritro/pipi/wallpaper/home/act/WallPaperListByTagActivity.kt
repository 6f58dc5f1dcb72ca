/*
 * Shows a two-column, paged grid of wallpapers for one tag, under a collapsible header with the
 * tag's name, follower count, description, blurred background and follow buttons. initView reads
 * the tag id and name from the intent, builds the adapter and HomePresenter and registers with
 * EventBus; initData asks the presenter for the current page, which answers through onTopicLoaded
 * or onLoadError. appendWallPapers either replaces the list (page 1) or extends it, then advances
 * page only after a full page. Pull-to-refresh works only while the header is fully expanded and
 * restarts from page 1. Follow taps go to presenter.reportAction, and EventBus events patch like
 * and collect counts on loaded items.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.ListDataHelper
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.view.behavior.ContentBehavior
import com.dalritro.pipi.wallpaper.home.act.view.behavior.HeaderBehavior
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.home.bean.TopicWallPaperBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import jp.wasabeef.glide.transformations.BlurTransformation
import unnamed.EventTracker
import com.bumptech.glide.Glide
import unnamed.LoadMoreView
import unnamed.ScrollBehavior
import unnamed.TopicDataView
import unnamed.TopicFollowView
import unnamed.UserManager
import unnamed.WallPaperListState
import unnamed.WallpaperActionEvent
import unnamed.wx1

class WallPaperListByTagActivity : BaseActivity(), TopicDataView, TopicFollowView {
    /**
     * Time in milliseconds of the last accepted follow tap; 0 means no tap yet, which
     * concernClickEvent lets through without throttling.
     */
    var lastClickTime: Long = 0L

    /**
     * Text handed to the load-more footer view.
     */
    private val tagPageName: String
        get() = wx1.崈嬫嬫嬫橣("")

    /**
     * Text shown in the empty view when the first page comes back empty or fails.
     */
    private val emptyListText: String
        get() = wx1.崈嬫嬫嬫橣("")

    companion object {
        // Intent extra keys: callers put the tag id as an Int and the name as a String under
        // these.
        @JvmField
        val tagNameExtra = wx1.崈嬫嬫嬫橣("")

        @JvmField
        val tagIdExtra = wx1.崈嬫嬫嬫橣("")
    }


    lateinit var presenter: HomePresenter
    var tagName: String? = null
    /**
     * Stays -1 after initView when the intent has no id extra.
     */
    var tagId: Int = 0

    lateinit var adapter: WallPaperListAdapter
    /**
     * Keeps the blocking progress bar to the very first load, so refreshes and later pages don't
     * show it.
     */
    var isFirstLoad = true
    private val dataHelper = ListDataHelper()
    var wallPaperList = ArrayList<WallPaperBean>()

    /**
     * Next page to request, starting at 1; it only advances when a full page arrives.
     */
    var page = 1
    /**
     * Items asked for per request; also the load-more preload count and the threshold that decides
     * whether more pages exist.
     */
    var pageSize = 26

    override fun getLayoutId(): Int = R.layout.layout_act_wall_paper_list_for_tag

    /**
     * Swallows any exception, so it can be called from both the success and error paths without
     * checking refresh state.
     */
    private fun finishRefreshSafely() {
        try {
            findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).finishRefresh()
        } catch (e: Exception) {
        }
    }

    private fun setupHeaderBehavior() {
        val refreshLayout = findViewById<SmartRefreshLayout>(R.id.srlWallPaperList)
        // Refresh starts disabled and is toggled by the header callbacks below, so a pull-down
        // gesture expands the header instead of refreshing.
        refreshLayout.setEnableRefresh(false)

        val headlayoutparams = findViewById<FrameLayout>(R.id.details_head).layoutParams
        // These casts assume the layout assigns a HeaderBehavior to details_head and a
        // ContentBehavior to behavior_content; any other behavior throws ClassCastException.
        val maxHeaderBehavior = (headlayoutparams as CoordinatorLayout.LayoutParams).behavior as HeaderBehavior
        val contentLayoutParams = findViewById<LinearLayout>(R.id.behavior_content).layoutParams
        val contentBehavior = (contentLayoutParams as CoordinatorLayout.LayoutParams).behavior as ContentBehavior

        val res = applicationContext.resources
        // The header gets a top offset of minus 192dp, and the content follows details_head down
        // to a collapsed height of 80dp.
        maxHeaderBehavior.setTopOffset(-res.getDimension(R.dimen.pipi_dp_192).toInt())
        maxHeaderBehavior.setEnabled(true)
        contentBehavior.setHeaderId(R.id.details_head)
        contentBehavior.setCollapsedHeight(resources.getDimension(R.dimen.pipi_dp_80).toInt())

        maxHeaderBehavior.setListener(object : HeaderBehavior.HeaderCallback {
            override fun onOffsetChanged(expanded: Boolean, offset: Int, maxOffset: Int) {
                // The compact title and its follow button are hidden in every state except fully
                // collapsed, where onCollapsed shows them.
                if (!expanded) {
                    findViewById<RelativeLayout>(R.id.simple_title).setBackgroundColor(0)
                    findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
                    findViewById<TextView>(R.id.simple_follow_state).visibility = View.GONE
                }
            }

            override fun onExpanded() {
                findViewById<RelativeLayout>(R.id.simple_title).setBackgroundColor(0)
                findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
                findViewById<TextView>(R.id.simple_follow_state).visibility = View.GONE
                findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setEnableRefresh(true)
            }

            override fun onCollapsed() {
                findViewById<TextView>(R.id.tvTitle).visibility = View.VISIBLE
                findViewById<TextView>(R.id.simple_follow_state).visibility = View.VISIBLE
                findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setEnableRefresh(false)
            }
        })

        maxHeaderBehavior.setOffsetListener(object : ScrollBehavior.ReportMode {
            override fun onScrollStart() {}
            override fun onScrollCancel() {}
            override fun onScrollEnd() {}
            override fun onNestedFling(target: View?, yConsumed: View?, dx: Float, dy: Float) {
                // An upward fling on the header scrolls the list along with it
                if (dy < 0) {
                    findViewById<RecyclerView>(R.id.listWallPaperListAct)
                        .smoothScrollBy(0, abs(dy).toInt(), AccelerateDecelerateInterpolator())
                }
            }
        })
    }

    /**
     * Setting page to 1 makes appendWallPapers replace the list and reset ad placement instead of
     * appending.
     */
    private fun resetAndLoad() {
        page = 1
        initData()
    }

    override fun initView() {
        super.initView()
        tagId = intent.getIntExtra(tagIdExtra, -1)
        tagName = intent.getStringExtra(tagNameExtra)

        // tagName.toString() sends "null" if the intent had no name.
        EventTracker.track(wx1.崈嬫嬫嬫橣(""), EventTracker.buildEvent(wx1.崈嬫嬫嬫橣(""), wx1.崈嬫嬫嬫橣(""),
            action = wx1.崈嬫嬫嬫橣(""), content = tagName.toString()))
        adapter = WallPaperListAdapter(this, wallPaperList, showAd = true)
        adapter.setFirstAdTag(AdTag.AD_33025)
        adapter.setSecondAdTag(AdTag.AD_33018)
        // The footer is created once here and reused for every page.
        adapter.loadMoreModule.loadMoreView = LoadMoreView(this, tagPageName)
        // Tying the preload count to pageSize asks for the next page well before the user reaches
        // the last row.
        adapter.loadMoreModule.preLoadNumber = pageSize
        presenter = HomePresenter(this)
        presenter.bindTopicListener(this)
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        EventBus.getDefault().register(this)
    }

    /**
     * Each call requests the current page; it is used for the first load, for refresh after page
     * reset, and for load-more.
     */
    override fun initData() {
        super.initData()
        if (page == 1 && isFirstLoad) {
            UserManager.showProgressBar(activity = this)
            isFirstLoad = false
        }
        presenter.loadTopicWallPaper(tagId, page, pageSize, 0)
    }

    /**
     * Wires refresh, item clicks, load-more and scroll tracking; it relies on adapter from
     * initView, so initView must run first.
     */
    override fun bindBackClick() {
        super.bindBackClick()
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setOnRefreshListener {
            resetAndLoad()
        }
        adapter.setOnItemClickListener { ad, _, position ->
            EventTracker.track(wx1.崈嬫嬫嬫橣(""), EventTracker.buildEvent(
                wx1.崈嬫嬫嬫橣(""), wx1.崈嬫嬫嬫橣(""), wx1.崈嬫嬫嬫橣(""), wx1.崈嬫嬫嬫橣(""), tagName.toString()))
            val list = ad.data as ArrayList<WallPaperBean>
            DetailPresenter.launch(this, WallPaperListState(list, position), pageTag = PageTag.SUBJECT_DETAIL_LIST)
            WallPaperModuleHelper.reportThreeInts(4, list[position].id)
        }
        adapter.loadMoreModule.setOnLoadMoreListener {
            initData()
        }
        findViewById<RecyclerView>(R.id.listWallPaperListAct).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only acts when scrolling stops: it logs a scroll event, and a second event when
                // the last item is fully visible and load-more has already ended.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) return
                EventTracker.track(wx1.崈嬫嬫嬫橣(""), EventTracker.buildEvent(
                    wx1.崈嬫嬫嬫橣(""), wx1.崈嬫嬫嬫橣(""), action = wx1.崈嬫嬫嬫橣(""), content = tagName.toString()))
                val layoutManager = findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager as GridLayoutManager
                // Despite the name, this holds an adapter position, not a span index.
                val spanIndex = layoutManager.findLastCompletelyVisibleItemPosition()
                if (spanIndex != layoutManager.itemCount - 1) return
                if (adapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.End) return
                EventTracker.track(wx1.崈嬫嬫嬫橣(""), EventTracker.buildEvent(
                    wx1.崈嬫嬫嬫橣(""), wx1.崈嬫嬫嬫橣(""), wx1.崈嬫嬫嬫橣(""), wx1.崈嬫嬫嬫橣(""), tagName.toString()))
            }
        })
    }

    override fun initWidgets() {
        super.initWidgets()
        findViewById<TextView>(R.id.tvTitle).setText(tagName)
        findViewById<SmartRefreshLayout>(R.id.srlWallPaperList).setRefreshHeader(ClassicsHeader(this))
        // Two columns.
        findViewById<RecyclerView>(R.id.listWallPaperListAct).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.listWallPaperListAct).adapter = adapter
        // Runs after the list is set up, since the header callbacks touch the refresh layout and
        // RecyclerView.
        setupHeaderBehavior()
    }

    /**
     * Called by the presenter for every page, so the header text, follow state and background are
     * rewritten each time. If wallpaperList is null, nothing is appended, page stays the same and
     * load-more status is left as it was.
     */
    override fun onTopicLoaded(tag: TopicWallPaperBean) {
        tag.wallpaperList?.let { appendWallPapers(it) }
        findViewById<TextView>(R.id.tvTitleName).setText(tag.tagName)
        findViewById<TextView>(R.id.follow_people).setText(tag.concernCount + wx1.崈嬫嬫嬫橣(""))
        findViewById<TextView>(R.id.details_info).setText(tag.tagDes)

        updateFollowState(tag.alreadyConcern)

        // Glide errors are ignored, so a failed background image leaves the rest of the header in
        // place; the blur uses radius 25 and sampling 3.
        runOnUiThread {
            try {
                Glide.with(this)
                    .load(tag.bgImgUrl)
                    .transform(BlurTransformation(25, 3))
                    .into(findViewById<ImageView>(R.id.paper_tag_background))
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Both follow buttons get the same label and background. The label text is later read back as
     * the follow state by concernClickEvent and onFollowStatusChanged, so these strings must match
     * those comparisons.
     */
    private fun updateFollowState(alreadyConcern: Boolean) {
        runOnUiThread {
            if (alreadyConcern) {
                findViewById<TextView>(R.id.detailed_follow_state).text = wx1.崈嬫嬫嬫橣("")
                findViewById<TextView>(R.id.detailed_follow_state).setBackgroundResource(R.drawable.bg_e6e6e6_c16)
                findViewById<TextView>(R.id.simple_follow_state).text = wx1.崈嬫嬫嬫橣("")
                findViewById<TextView>(R.id.simple_follow_state).setBackgroundResource(R.drawable.bg_e6e6e6_c16)
            } else {
                findViewById<TextView>(R.id.detailed_follow_state).text = wx1.崈嬫嬫嬫橣("")
                findViewById<TextView>(R.id.detailed_follow_state).setBackgroundResource(R.drawable.bg_fae14d_c16)
                findViewById<TextView>(R.id.simple_follow_state).text = wx1.崈嬫嬫嬫橣("")
                findViewById<TextView>(R.id.simple_follow_state).setBackgroundResource(R.drawable.bg_fae14d_c16)
            }
        }
    }

    /**
     * The parameter shadows the wallPaperList field. Example: a first response of 26 items calls
     * loadMoreComplete and moves page to 2; a response of 10 calls loadMoreEnd and leaves page
     * unchanged. The size test uses the raw server list, before dataHelper mixes in ads.
     */
    fun appendWallPapers(wallPaperList: ArrayList<WallPaperBean>) {
        if (page == 1) {
            UserManager.hideProgressBar(this)
            finishRefreshSafely()
            // Resetting the helper restarts ad placement, so a refreshed first page is laid out
            // like a fresh one.
            dataHelper.reset()
            val items = dataHelper.processList(wallPaperList) { ad, type -> dataHelper.bindAd(ad, type) }
            adapter.setList(items)
            // The empty view appears only when the processed first page has no items at all.
            if (items.size == 0) {
                val header = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
                header.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyListText
                adapter.setEmptyView(header)
            }
        } else {
            adapter.addData(dataHelper.processList(wallPaperList) { ad, type -> dataHelper.bindAd(ad, type) })
        }
        if (wallPaperList.size >= pageSize) {
            adapter.loadMoreModule.loadMoreComplete()
            page++
        } else {
            adapter.loadMoreModule.loadMoreEnd()
        }
    }

    /**
     * Load-more is marked complete rather than failed and page is not advanced, so the next
     * load-more retries the same page.
     */
    override fun onLoadError(errorMsg: Int) {
        try {
            finishRefreshSafely()
            adapter.loadMoreModule.loadMoreComplete()
        } catch (e: Exception) {
        }
        // On a first-page failure the progress bar is closed and the empty view replaces the list.
        if (page == 1) {
            UserManager.hideProgressBar(this)
            val header = LayoutInflater.from(this).inflate(R.layout.layout_empty_for_wallpaper_list, null)
            header.findViewById<TextView>(R.id.tvEmptyForWallpaperList).text = emptyListText
            adapter.setEmptyView(header)
        }
    }

    @Throws(JSONException::class)
    fun concernClickEvent(view: View) {
        // Taps within 2000 ms of the last accepted tap show a toast and are dropped: with a tap
        // accepted at t=1000, one at t=2500 is rejected and one at t=3100 goes through.
        val now = System.currentTimeMillis()
        if (now - lastClickTime < 2000L && lastClickTime > 0) {
            Toast.makeText(this, wx1.崈嬫嬫嬫橣(""), Toast.LENGTH_SHORT).show()
            return
        }
        lastClickTime = System.currentTimeMillis()
        // The request state (2 or 1) comes from the label currently shown, not from a stored flag.
        val state = if (wx1.崈嬫嬫嬫橣("") == findViewById<TextView>(R.id.detailed_follow_state).text) 2 else 1
        presenter.reportAction(tagId, state)
    }

    override fun onFollowStatusChanged() {
        // The new state is taken by flipping what the label currently shows, not from the server's
        // reply.
        val alreadyConcern = wx1.崈嬫嬫嬫橣("") != findViewById<TextView>(R.id.detailed_follow_state).text
        updateFollowState(alreadyConcern)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WallpaperActionEvent) {
        // Runs on the main thread and changes only the first item whose id matches, applying just
        // the first true flag in the order collect, like, uncollect, unlike. Counts change in
        // memory without notifying the adapter, so rows show new values only when rebound.
        val list = adapter.data as ArrayList<WallPaperBean>
        for (i in list) {
            if (i.id == event.id()) {
                if (event.isCollect) {
                    i.collectNum += 1
                    i.collectStatus = true
                } else if (event.isLike) {
                    i.likeNum += 1
                    i.likeStatus = true
                } else if (event.isUncollect()) {
                    i.collectNum -= 1
                    i.collectStatus = false
                } else if (event.isUnlike()) {
                    i.likeNum -= 1
                    i.likeStatus = false
                }
                Tag.log(wx1.崈嬫嬫嬫橣("") + i)
                break
            }
        }
    }
}
