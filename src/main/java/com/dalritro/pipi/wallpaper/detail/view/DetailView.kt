/*
 * Runs a vertically paged wallpaper detail screen. init records the activity, then setupData
 * builds an adapter chosen by page source, wallpaper type and login state, attaches a
 * PagerSnapHelper and jumps to the presenter's start position. The DetailVideoPlayer in dataStore
 * is handed to every adapter and holds bound holders by adapter position. Lifecycle calls pause,
 * resume and preload playback through it, and each settled scroll reports analytics and counts
 * slides to pace an interstitial ad. Most EventBus subscribers act only while this instance's
 * session ID is the cached one and its activity is current. setPresenter must run before init;
 * without a presenter the list starts empty at position 0.
 */
package com.dalritro.pipi.wallpaper.detail.view

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.AdType
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnim4VideoCommunityDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetChargeAnimDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetMultiWallpaperDialog
import com.dalritro.pipi.wallpaper.base.custom.GuideSetTextLockDialog
import com.dalritro.pipi.wallpaper.base.custom.PreView4CouplingDialog
import com.dalritro.pipi.wallpaper.bootstrap.AttributionNewbieBootstrapDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.nature.NatureDetail4DynamicAdapter
import com.dalritro.pipi.wallpaper.nature.NatureDetail4StaticAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdConfigEvent
import unnamed.AdContainer2
import unnamed.AdListener5
import unnamed.AdSlot2
import unnamed.AppForegroundAdManager
import unnamed.AppInfoProvider
import unnamed.CallStatus
import unnamed.DetailContractView
import unnamed.DetailVideoPlayer
import unnamed.DialogDismissEvent
import unnamed.DialogFactory
import unnamed.DialogListener
import unnamed.DialogShowEvent
import unnamed.EventTracker
import unnamed.PageHost
import unnamed.StatsReporter3
import unnamed.SettingsEntry
import unnamed.StringCodec
import unnamed.StringTag
import unnamed.TextLockGuideEvent
import unnamed.UserManager
import unnamed.ViewPresenter
import unnamed.WallPaperListState
import unnamed.WallpaperActionEvent
import unnamed.WallpaperCountEvent
import unnamed.WallpaperSetEvent

/**
 * Implements the detail contract; the host calls setPresenter, then init, then lifecycle hooks,
 * and finally onDestroy, which undoes the EventBus registration made in init.
 */
class DetailView : DetailContractView {

    private lateinit var activity: AppCompatActivity
    /**
     * Shared with whichever adapter is current; holderMap maps adapter positions to bound
     * holder/bean pairs and is cleared on reload.
     */
    var dataStore: DetailVideoPlayer = DetailVideoPlayer()
    /**
     * Last settled page: taken from the list state on load and updated each time scrolling goes
     * idle on a fully visible item.
     */
    var currentPosition = 0
    /**
     * Read from presenter.startPosition(); 1 selects static adapters and the static success scene,
     * and any other value selects dynamic ones.
     */
    var wallpaperType = 0
    // 当前页会话 ID
    private var sessionId = ""
    /**
     * Settled scrolls since the last interstitial; compared against the configured slide interval
     * and reset to 0 when an ad is requested.
     */
    var slideCount = 0
    // 当前的滑动监听，重新加载数据时先移除，不叠加
    private var scrollListener: RecyclerView.OnScrollListener? = null
    /**
     * Main-looper handler used only to retry showAttributionDialog while no holder is bound yet.
     */
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // msg.obj must be an Int; the only messages queued here come from
            // showAttributionDialog, which stores showCommon there.
            val showCommon = msg.obj as Int
            showAttributionDialog(showCommon)
        }
    }
    private var presenter: DetailPresenter? = null
    /**
     * Stays false until the first onStart, so the first start leaves playback alone and only later
     * starts resume it.
     */
    var started = false

    /**
     * Maps 1 to STATIC_WALLPAPER and every other value to DYNAMIC_WALLPAPER, e.g. wallpaperType 0
     * gives DYNAMIC_WALLPAPER.
     */
    private fun sceneFor(scene: Int): SetSuccessScene {
        return if (scene == 1) SetSuccessScene.STATIC_WALLPAPER else SetSuccessScene.DYNAMIC_WALLPAPER
    }

    /**
     * Loads an interstitial slot whose code depends on wallpaperType; the player is muted just
     * before the ad shows, and failure, skip or close all unmute it so sound returns whichever way
     * the ad ends.
     */
    private fun showInterstitialAd() {
        val adCode = StringCodec.decode(if (wallpaperType == 0) "" else "")
        val slot = AdSlot2.Builder(adCode, StringCodec.decode(""), AdType.INSERT)
            .setListener(object : AdListener5() {
                override fun onAdLoaded(slot: AdSlot2) {
                    dataStore.mute()
                    slot.showAd(activity)
                }

                override fun onAdShow(slot: AdSlot2) {
                }

                override fun onAdClicked(slot: AdSlot2) {
                }

                override fun onAdFailed(slot: AdSlot2) {
                    dataStore.unmute()
                }

                override fun onAdSkipped(slot: AdSlot2) {
                    dataStore.unmute()
                }

                override fun onAdClosed(slot: AdSlot2) {
                    dataStore.unmute()
                }
            })
            .build()
        slot.loadAd(activity)
    }

    /**
     * Bean at the first completely visible position; null when no item is fully visible (-1), the
     * index is out of range, or any lookup throws.
     */
    private val currentClickBean: WallPaperBean?
        get() {
            val item: Any? = try {
                val lm = adapter.recyclerView.layoutManager as LinearLayoutManager
                val first = lm.findFirstCompletelyVisibleItemPosition()
                if (first >= 0 && first < adapter.data.size) adapter.data[first] else null
            } catch (e: Exception) {
                null
            }
            return item as WallPaperBean?
        }

    /**
     * Reopens the multiclass wallpaper flow for the fully visible page, but only if dataStore
     * already holds a bound entry with a bean for that position.
     */
    private fun refreshCurrentBean() {
        val lm = adapter.recyclerView.layoutManager as LinearLayoutManager
        val isHead = lm.findFirstCompletelyVisibleItemPosition()
        val shard = dataStore.holderMap[isHead]
        if (null != shard) {
            val bean = shard.wallPaper
            if (bean != null) {
                adapter.openMulticlassWallpaper(bean)
            }
        }
    }

    /**
     * True only for the instance that last wrote its session ID in onStart and whose activity is
     * the current one, so a detail screen lower in the back stack ignores events meant for the top
     * one.
     */
    private val isDetailActive: Boolean
        get() = isSessionCurrent && activity == BaseActivity.currentActivity()

    private val targetScene: DetailPresenter.TargetScene?
        get() = presenter?.targetScene()

    private val isNotTextLockScene: Boolean
        get() = targetScene != DetailPresenter.TargetScene.SET_TEXT_LOCK

    /**
     * Assigned in setupData and replaced in reloadData; touching it before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter: BaseDetailAdapter

    override fun onResume() {
    }

    /**
     * Writing sessionId here makes isSessionCurrent true for this instance until another detail
     * instance starts and overwrites it.
     */
    override fun onStart() {
        WallPaperModuleHelper.setCachedPath(sessionId)
        // The start event is tracked only in COMMON mode; the detail count and visible-bean report
        // below run in every mode.
        if (adapter.mode == AdapterMode.COMMON) {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""), StringCodec.decode(""),
                    state = StringCodec.decode(""),
                    category = presenter?.category()?.name ?: "",
                    source = AppInfoProvider.getPageTag(activity).info,
                    contentType = StringCodec.decode(if (wallpaperType == 0) "" else "")
                )
            )
        }
        reportShowAndPost()
        // On restarts, playback resumes only if no full-screen foreground ad and no coupling
        // preview dialog is showing.
        if (started) {
            if (!AppForegroundAdManager.showFullAd && !PreView4CouplingDialog.isDialogVisible) {
                dataStore.play()
            }
        } else {
            started = true
        }
    }

    /**
     * Counts the view, then queues reportVisibleBean on the RecyclerView's message queue instead
     * of running it now, so the visible position is read after pending work such as layout;
     * nothing is reported if the view is missing.
     */
    private fun reportShowAndPost() {
        WallPaperModuleHelper.increaseDetailCount()
        val detailRecyclerView = activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
        detailRecyclerView?.post { this.reportVisibleBean() }
    }

    override fun onStop() {
        // Pausing here balances the play call in onStart.
        dataStore.pause()
    }

    /**
     * Registers for events first, then builds a session ID from a prefix plus the current
     * milliseconds so separate instances get different IDs.
     */
    override fun init(act: AppCompatActivity) {
        EventBus.getDefault().register(this)
        sessionId = StringCodec.decode("") + System.currentTimeMillis()
        this.activity = act
        // setupData must come before bindClicks, because setupScrollListener reads adapter.data.
        setupData()
        bindClicks()
    }

    override fun setPresenter(presenter: ViewPresenter) {
        // Throws ClassCastException for any presenter that is not a DetailPresenter.
        this.presenter = presenter as DetailPresenter
    }

    /**
     * Unregisters, releases the player and drops queued retry messages, so no attribution dialog
     * is attempted after destroy.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        dataStore.release()
        handler.removeCallbacksAndMessages(null)
        adapter.clearState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: WallpaperActionEvent) {
        val index = dataStore.holderMap.keys.firstOrNull { it ->
            val shard = dataStore.holderMap[it] ?: return@firstOrNull false
            val tmp = shard.wallPaper
            if (tmp.id != bean.wallpaperId()) return@firstOrNull false
            if (bean.isCollect) {
                tmp.collectNum++
                tmp.collectStatus = true
                ToastUtils.showShort(StringCodec.decode(""))
            } else if (bean.isLike) {
                tmp.likeNum++
                tmp.likeStatus = true
                ToastUtils.showShort(StringCodec.decode(""))
            } else if (bean.isCancelCollect) {
                tmp.collectNum--
                tmp.collectStatus = false
                ToastUtils.showShort(StringCodec.decode(""))
            } else if (bean.isCancelLike) {
                tmp.likeNum--
                tmp.likeStatus = false
                ToastUtils.showShort(StringCodec.decode(""))
            }
            true
        } ?: -1
        adapter.onScrolled(index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: WallpaperSetEvent) {
        // Ignored unless this screen is active, the event asks for the current item, and a fully
        // visible bean exists.
        if (!isDetailActive) return
        if (!bean.shouldSetCurrent()) return
        val current = currentClickBean
        Tag.logWithTag(StringCodec.decode("") + current?.toString())
        if (current == null) return
        // A pending detail flag wins: it is cleared and the wallpaper is downloaded instead of
        // reporting success. Otherwise setType 2 reports the coupling scene and any other value
        // reports the scene for wallpaperType.
        when {
            WallPaperModuleHelper.getDetailFlag() -> {
                WallPaperModuleHelper.setDetailFlag(false)
                WallPaperModuleHelper.downloadWallpaper(activity, current, 1, null)
            }
            bean.setType == 2 -> {
                WallPaperModuleHelper.onSetSuccess(activity, SetSuccessScene.COUPING_WALLPAPER, current, AppInfoProvider.getPageTag(activity))
            }
            else -> {
                WallPaperModuleHelper.onSetSuccess(activity, sceneFor(wallpaperType), current, AppInfoProvider.getPageTag(activity))
            }
        }
    }

    /**
     * Preloads the event's position only when its bean has the same ID as the fully visible bean;
     * a null bean or a failed lookup throws and is swallowed by the catch.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: WallpaperCountEvent) {
        if (!isDetailActive) return
        try {
            val wallPaperBean = bean.wallPaper
            val position = bean.position
            val lm = adapter.recyclerView.layoutManager as LinearLayoutManager
            val first = lm.findFirstCompletelyVisibleItemPosition()
            if (first >= 0 && first < adapter.data.size) {
                val currentBean = adapter.data[first]
                if (wallPaperBean!!.id == currentBean.id) {
                    Tag.logWithTag(StringCodec.decode("") + wallPaperBean.designer)
                    dataStore.preloadItem(position)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Preloads the settled page when a dialog shows on this active screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: DialogShowEvent) {
        if (!isDetailActive) return
        dataStore.preloadItem(currentPosition)
    }

    /**
     * Pauses playback when a dialog is dismissed on this active screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: DialogDismissEvent) {
        if (!isDetailActive) return
        dataStore.pause()
    }

    /**
     * Type 1 and 2 pick specific ad codes and anything else a default one. The slot is forced to
     * show and uses the flCloseSetCallDialogAd frame as its close view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(bean: AdConfigEvent) {
        if (!isDetailActive) return
        val adTag = when (bean.type) {
            1 -> StringCodec.decode("")
            2 -> AdTag.AD_22017.adCode
            else -> StringCodec.decode("")
        }
        val adContainer = AdSlot2.Builder(adTag, StringCodec.decode(""), AdType.INSERT).setAlwaysShow()
        val build = adContainer.setContainer(AdContainer2().also {
            it.setCloseView(activity.findViewById<FrameLayout>(R.id.flCloseSetCallDialogAd))
        }).build()
        build.loadAd(activity)
    }

    /**
     * Shows the charge-animation guide. Its charge button applies the effect to the fully visible
     * holder, and closing it with code 0 posts AdConfigEvent(1), which this class handles if it is
     * still active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(a: StringTag) {
        if (!isDetailActive) return
        DialogFactory.DialogBuilder(activity)
            .setListener(DialogListener())
            .setColor(Color.parseColor(StringCodec.decode("")))
            .setDialog(GuideSetChargeAnimDialog(activity, object : GuideSetChargeAnimDialog.ChargeAnimCallback {
                override fun onChargeClick() {
                    updateCurrentHolder()
                }

                override fun onClosed(code: Int) {
                    if (code == 0) {
                        EventBus.getDefault().post(AdConfigEvent(1))
                    }
                }
            }))
            .show()
    }

    /**
     * Shows the text-lock guide. Its button switches only a Detail4DynamicAdapter into TEXT_LOCK
     * mode, and closing it with code 0 posts a default AdConfigEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(a: TextLockGuideEvent) {
        if (!isDetailActive) return
        DialogFactory.DialogBuilder(activity)
            .setListener(DialogListener())
            .setColor(Color.parseColor(StringCodec.decode("")))
            .setDialog(GuideSetTextLockDialog(activity, object : GuideSetTextLockDialog.TextLockCallback {
                override fun onChargeClick() {
                    if (adapter is Detail4DynamicAdapter) {
                        adapter.mode = AdapterMode.TEXT_LOCK
                    }
                }

                override fun onClosed(code: Int) {
                    if (code == 0) {
                        EventBus.getDefault().post(AdConfigEvent())
                    }
                }
            }))
            .show()
    }

    /**
     * 对当前完整可见的条目交给适配器处理
     */
    private fun updateCurrentHolder() {
        // Does nothing unless the fully visible position has a stored entry with both a holder and
        // a bean.
        val lm = adapter.recyclerView.layoutManager as LinearLayoutManager
        val first = lm.findFirstCompletelyVisibleItemPosition()
        dataStore.holderMap[first].let {
            val holder = it?.holder
            val bean = it?.wallPaper
            if (holder != null && bean != null) {
                adapter.setChargeWallpaper(holder, bean)
            }
        }
    }

    /**
     * When bean is null the content ID is sent as the text "null", because toString is called on a
     * nullable value.
     */
    private fun reportBeanSelect(bean: WallPaperBean?) {
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""),
                contentId = bean?.id.toString()
            )
        )
    }

    /**
     * Wires the close button, then installs the paging scroll listener.
     */
    private fun bindClicks() {
        activity.findViewById<ImageView>(R.id.ivClose).setOnClickListener { view -> onCloseClick(view) }
        setupScrollListener()
    }

    /**
     * 初始化视频播放数据
     */
    private fun setupData() {
        // The context and source are set before the adapter is created, since every adapter
        // receives this shared dataStore.
        dataStore.context = activity
        dataStore.source = AppInfoProvider.getPageTag(activity).info
        val dataList = ArrayList<WallPaperBean>()
        val listState: WallPaperListState? = presenter?.listState()
        val data: List<WallPaperBean>? = listState?.dataList
        // wallpaperType must be set before createAdapter, which branches on it.
        wallpaperType = presenter?.startPosition() ?: 0
        Tag.logWithTag(StringCodec.decode("") + data)
        currentPosition = listState?.position ?: 0
        // Copies into a new list, so the adapter does not share the presenter's list; null data
        // yields an empty list.
        dataList.addAll(data ?: ArrayList())

        adapter = createAdapter()
        dataStore.adapter = adapter
        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val recyclerView: RecyclerView = activity.findViewById(R.id.detailRecyclerView)
        recyclerView.layoutManager = manager
        recyclerView.adapter = adapter
        // The snap helper settles scrolling on one full page at a time, which keeps
        // findFirstCompletelyVisibleItemPosition meaningful after each fling.
        val mPagerSnapHelper: SnapHelper = PagerSnapHelper()
        mPagerSnapHelper.attachToRecyclerView(activity.findViewById(R.id.detailRecyclerView))
        adapter.setNewData(dataList)
        // Jumps to the start page, stamps the last click time and preloads that page before any
        // guide dialog is shown.
        recyclerView.scrollToPosition(currentPosition)
        adapter.setLastClickTime(System.currentTimeMillis())
        dataStore.preloadItem(currentPosition)
        // The multi-wallpaper guide is skipped in the text-lock scene, and the charge-animation
        // guide appears only for the charge scene.
        if (isNotTextLockScene) {
            showGuide4SetMultiWallpaper()
        }
        if (targetScene == DetailPresenter.TargetScene.SET_CHARGE_ANIM) {
            showChargeAnimGuide()
        }
    }

    /**
     * 重新读取列表数据并重建适配器
     */
    fun reloadData() {
        presenter?.reset()
        adapter.clearState()
        dataStore.context = activity
        dataStore.source = AppInfoProvider.getPageTag(activity).info
        dataStore.holderMap.clear()
        val dataList = ArrayList<WallPaperBean>()
        val listState: WallPaperListState? = presenter?.listState()
        val data: List<WallPaperBean>? = listState?.dataList
        wallpaperType = presenter?.startPosition() ?: 0
        Tag.logWithTag(StringCodec.decode("") + data)
        val position = listState?.position
        dataList.addAll(data ?: ArrayList())

        adapter = createAdapter()
        val recyclerView: RecyclerView = activity.findViewById(R.id.detailRecyclerView)
        recyclerView.adapter = adapter
        dataStore.adapter = adapter
        adapter.setNewData(dataList)
        currentPosition = position ?: 0
        recyclerView.scrollToPosition(currentPosition)
        adapter.setLastClickTime(System.currentTimeMillis())
        dataStore.preloadItem(currentPosition)
        setupScrollListener()
    }

    /**
     * Picks the adapter by page source first. Make-for-mine splits by type, guest and charge pages
     * ignore type, and other pages split by type and then login state. For example, a default page
     * with type 0, no login and the text-lock scene gives a Detail4DynamicAdapter already in
     * TEXT_LOCK mode.
     */
    fun createAdapter(): BaseDetailAdapter {
        // 页面来源
        val pageTag = AppInfoProvider.getPageTag(activity)
        val tag: BaseDetailAdapter = when (pageTag) {
            PageTag.MAKE_FOR_MINE -> {
                if (wallpaperType == 1) {
                    Detail4StaticMakeAdapter(activity, pageTag.info, dataStore)
                } else {
                    Detail4DynamicMakeAdapter(activity, pageTag.info, dataStore)
                }
            }
            PageTag.GUEST -> {
                Detail4GuestAdapter(activity, dataStore)
            }
            PageTag.CHARGE_ANIM -> {
                Detail4ChargeAdapter(activity, dataStore)
            }
            else -> {
                if (wallpaperType == 1) {
                    if (UserManager.isLoggedIn()) {
                        NatureDetail4StaticAdapter(activity, pageTag.info, dataStore)
                    } else {
                        Detail4StaticAdapter(activity, pageTag.info, dataStore)
                    }
                } else {
                    if (UserManager.isLoggedIn()) {
                        NatureDetail4DynamicAdapter(activity, pageTag.info, dataStore)
                    } else {
                        Detail4DynamicAdapter(activity, pageTag.info, dataStore).apply {
                            if (presenter?.targetScene() == DetailPresenter.TargetScene.SET_TEXT_LOCK) {
                                this.mode = AdapterMode.TEXT_LOCK
                            }
                        }
                    }
                }
            }
        }
        return tag
    }

    /**
     * Outside the text-lock list page, a non-COMMON mode makes the close button leave that mode
     * instead of the screen. TEXT_LOCK on a Detail4DynamicAdapter is reported and reset to COMMON,
     * and any other mode does nothing. Otherwise the close is reported by page type and the screen
     * exits.
     */
    private fun onCloseClick(view: View) {
        val clickBean: WallPaperBean? = try {
            val lm = activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager as LinearLayoutManager
            val first = lm.findFirstCompletelyVisibleItemPosition()
            if (first >= 0 && first < adapter.data.size) adapter.data[first] else null
        } catch (e: Exception) {
            null
        }
        val pageTag = AppInfoProvider.getPageTag(activity)
        if (pageTag != PageTag.TEXT_LOCK_LIST_VIEW && adapter.mode != AdapterMode.COMMON) {
            if (adapter.mode == AdapterMode.TEXT_LOCK && adapter is Detail4DynamicAdapter) {
                reportBeanSelect(clickBean)
                adapter.mode = AdapterMode.COMMON
            }
            return
        }
        if (pageTag == PageTag.TEXT_LOCK_LIST_VIEW) {
            reportBeanSelect(clickBean)
        } else {
            EventTracker.track(
                StringCodec.decode(""),
                EventTracker.buildParams(
                    StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""),
                    contentId = clickBean?.id.toString()
                )
            )
        }
        exitWithReport()
    }

    /**
     * 上报后执行返回
     */
    private fun exitWithReport() {
        EventTracker.track(
            StringCodec.decode(""),
            EventTracker.buildParams(
                StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode("")
            )
        )
        activity.onBackPressed()
    }

    /**
     * COMMON mode sends a view event and a stats record, using the primary status for type 0 and
     * the secondary one otherwise. TEXT_LOCK sends its own event with a resolved label, other
     * modes send nothing, and any exception is swallowed.
     */
    private fun reportVisibleBean() {
        try {
            val lm = activity.findViewById<RecyclerView>(R.id.detailRecyclerView).layoutManager as LinearLayoutManager
            val first = lm.findFirstCompletelyVisibleItemPosition()
            if (first < 0 || first >= adapter.data.size) return
            val bean = adapter.data[first]
            if (adapter.mode == AdapterMode.COMMON) {
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.buildParams(
                        StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""), StringCodec.decode(""),
                        DetailPresenter.currentCategory()?.name ?: "",
                        bean.id.toString(),
                        source = AppInfoProvider.getPageTag(activity).info,
                        contentType = StringCodec.decode(if (wallpaperType == 0) "" else "")
                    )
                )
                StatsReporter3.reportStats(
                    SettingsEntry(bean.id.toString(), if (wallpaperType == 0) CallStatus.primaryStatus else CallStatus.secondaryStatus, PageHost.hostName).apply {
                        title = DetailPresenter.currentCategory()?.id.toString()
                        summary = UserManager.getFirstDayFlag().toString()
                        label = UserManager.getUserSex().toString()
                    }
                )
            } else if (adapter.mode == AdapterMode.TEXT_LOCK) {
                EventTracker.track(
                    StringCodec.decode(""),
                    EventTracker.buildParams(
                        StringCodec.decode(""), StringCodec.decode(""),
                        state = StringCodec.decode(""),
                        contentId = bean.id.toString(),
                        source = TextLockManager.resolveTagLabel(AppInfoProvider.getPageTag(activity).info)
                    )
                )
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Uses the holder bound at position 0. While holderMap is empty it retries every 500 ms with
     * the same showCommon value; if entries exist but none at 0, nothing is shown and no retry is
     * queued.
     */
    fun showAttributionDialog(showCommon: Int = 0) {
        if (dataStore.holderMap.size > 0) {
            val hold = dataStore.holderMap[0]
            if (hold != null) {
                val holder = hold.holder
                val entity = hold.wallPaper
                AttributionNewbieBootstrapDialog.show(activity, entity.id, object : AttributionNewbieBootstrapDialog.Listener {
                    override fun onWallpaperSelected() {
                        adapter.setWallpaper(holder, entity)
                    }

                    override fun onSkinSelected() {
                        adapter.setDecorateWallpaper(holder, entity)
                    }
                }, showCommon)
            }
        } else {
            // 条目尚未绑定，稍后重试
            val msg = handler.obtainMessage(4096, showCommon)
            handler.sendMessageDelayed(msg, 500L)
        }
    }

    /**
     * Compares this instance's ID with the one last stored by any detail screen's onStart.
     */
    private val isSessionCurrent: Boolean
        get() = sessionId == WallPaperModuleHelper.getCachedPath()

    /**
     * Shows the guide only when both wallpaper counts are positive, it is not already shown, and
     * no user is logged in; its callback refreshes the current bean.
     */
    private fun showGuide4SetMultiWallpaper() {
        // 仅动态壁纸类型展示多壁纸设置指引
        if (wallpaperType == 0) {
            if (WallPaperModuleHelper.getWallpaperCount(WallpaperEnumType.VideoWallpaper) > 0 && WallPaperModuleHelper.getcount() > 0) {
                if (GuideSetMultiWallpaperDialog.isShown()) {
                    return
                }
            } else {
                return
            }
            if (!UserManager.isLoggedIn()) {
                GuideSetMultiWallpaperDialog.show(activity) {
                    refreshCurrentBean()
                }
            }
        }
    }

    /**
     * Same charge action as the StringTag guide, but onAction ignores every code, so no ad event
     * follows.
     */
    private fun showChargeAnimGuide() {
        DialogFactory.DialogBuilder(activity)
            .setListener(DialogListener())
            .setColor(Color.parseColor(StringCodec.decode("")))
            .setDialog(
                GuideSetChargeAnim4VideoCommunityDialog(activity, object :
                    GuideSetChargeAnim4VideoCommunityDialog.Callback2 {
                    override fun onChargeClick() {
                        updateCurrentHolder()
                    }

                    override fun onAction(code: Int) {
                    }
                }))
            .show()
    }

    /**
     * Removes the previous listener first so reloads do not stack listeners. With 0 or 1 items,
     * every scroll listener on the view is cleared instead and no paging logic runs.
     */
    private fun setupScrollListener() {
        scrollListener?.let { activity.findViewById<RecyclerView>(R.id.detailRecyclerView).removeOnScrollListener(it) }
        if (adapter.data.size > 1) {
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView).addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    when (newState) {
                        RecyclerView.SCROLL_STATE_IDLE -> {
                            val lm = activity.findViewById<RecyclerView>(R.id.detailRecyclerView)
                                .layoutManager as LinearLayoutManager
                            val isHead = lm.findFirstCompletelyVisibleItemPosition()
                            // -1 means no item is fully visible yet, so the settle is ignored.
                            if (isHead == -1) return
                            adapter.setLastClickTime(System.currentTimeMillis())
                            currentPosition = isHead
                            EventTracker.track(
                                StringCodec.decode(""),
                                EventTracker.buildParams(
                                    StringCodec.decode(""), StringCodec.decode(""),
                                    state = StringCodec.decode(""),
                                    source = AppInfoProvider.getPageTag(activity).info,
                                    contentType = StringCodec.decode(if (wallpaperType == 0) "" else "")
                                )
                            )
                            // The settled page is reported the same way as in onStart.
                            reportShowAndPost()
                            if (isHead in 0 until adapter.data.size) {
                                val bean = adapter.data[isHead]
                                WallPaperModuleHelper.reportThreeInts(4, bean.id)
                            }
                            Tag.logWithTag(StringCodec.decode("") + isHead)
                            dataStore.preloadItem(isHead)
                            // A missing config makes the threshold Int.MAX_VALUE, so no ad is
                            // shown. With interval 3, slideCount goes 0→1→2→3 over three settles,
                            // and the fourth settle requests an ad and resets it, giving one ad
                            // every interval+1 settles.
                            if (slideCount >= (AdManager.adConfig?.wallpaperDetailSlideInterval
                                    ?: Int.MAX_VALUE)
                            ) {
                                slideCount = 0
                                showInterstitialAd()
                            } else {
                                slideCount++
                            }
                            // Shows a toast each time scrolling settles with the last item fully
                            // visible.
                            if (lm.findLastCompletelyVisibleItemPosition() == lm.itemCount - 1) {
                                ToastUtils.showShort(StringCodec.decode(""))
                            }
                        }
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            // When a new drag starts, the play time of the page being left is
                            // reported.
                            dataStore.reportPlayDuration()
                        }
                    }
                }
            }.also { scrollListener = it })
        } else {
            activity.findViewById<RecyclerView>(R.id.detailRecyclerView).clearOnScrollListeners()
        }
    }
}
