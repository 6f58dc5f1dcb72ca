package com.dalritro.pipi.wallpaper

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Looper
import android.os.HandlerThread
import android.os.SystemClock
import android.view.MotionEvent
import android.view.Surface
import android.view.SurfaceHolder
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.core.ImgWallpaperService
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.core.WallpaperMode
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.MulticlassWallpaperSetHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.activity.MultiWallpaperDetailAct
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.RequestPermissionDialog
import com.dalritro.pipi.wallpaper.detail.elment.RequestFloatPermissionDialog
import com.dalritro.pipi.wallpaper.decorate.DecorateDetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.DetailView
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperFragment
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.WallPaperList44KActivity
import com.dalritro.pipi.wallpaper.home.act.Wallpaper4ChargeActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.home.fragment.InteractFragment
import com.dalritro.pipi.wallpaper.home.fragment.InteractSelectionFragment
import com.dalritro.pipi.wallpaper.home.adapter.InteractSelectionListAdapter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.author.AuthorPictureFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.dalritro.pipi.wallpaper.author.AuthorUserInfoActivity
import com.dalritro.pipi.wallpaper.home.bean.KeyWordsBean
import com.dalritro.pipi.wallpaper.gravity.GravityActivity
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.keywords.KeywordsActivity
import com.dalritro.pipi.wallpaper.landing.LandingActivity
import com.dalritro.pipi.wallpaper.landing.NatureLandingItemFragment
import com.dalritro.pipi.wallpaper.magic.MagicActivity
import com.dalritro.pipi.wallpaper.make.history.MakeHistoryPictureFragment
import com.dalritro.pipi.wallpaper.mine.userinfo.UserInfoActivity
import com.dalritro.pipi.wallpaper.mine.MyAttentionSubjectAct
import com.dalritro.pipi.wallpaper.nature.NatureGravityWallpaperFragment
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityDetailAct
import com.dalritro.pipi.wallpaper.recommend.popular.PopularRecommendActivity
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.core.BasePopupView
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import stubserver.ApiServer
import unnamed.MultiWallpaperBean
import unnamed.UserManager
import unnamed.WallPaperListState
import unnamed.WallpaperActionEvent
import java.io.File
import java.time.Duration

/**
 * Browse jobs and the host entries through the app's screens and services, on the
 * stand-in server's data; the host's part (the live-wallpaper chooser binding a service, a surface) is played here.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowHiddenColor::class, ShadowHiddenKeyPrefs::class, ShadowHiddenResources::class, ShadowHiddenService::class, ShadowHiddenRoom::class, ShadowHiddenSql::class, ShadowHiddenSql.Program::class, ShadowHiddenSql.Statement::class, ShadowWallpaperHost::class], instrumentedPackages = ["androidx.room"])
class BrowseMoreJobsTest {
    private lateinit var server: ApiServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        SPUtils.getInstance().clear(true)
        ShadowWallpaperHost.reset() // a wallpaper manager kept from another test class has that class's shadow
        forgetAnalyticsCallback()
        VideoWallpaperService.setSingleMode()
        server = ApiServer.start()
    }

    @After
    fun stop() {
        server.stop()
        AdManager.enable()
        UserManager.userConfig = null
        SPUtils.getInstance().clear(true)
        ShadowWallpaperHost.reset()
    }

    private fun popups(activity: Activity): List<BasePopupView> {
        val decor = activity.window.decorView as ViewGroup
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<BasePopupView>()
    }


    /** Opens the detail page on [list] as a list screen does; returns it with the view of its first wallpaper. */
    private fun openDetail(list: ArrayList<WallPaperBean>, tabs: IntArray? = null): Pair<DetailActivity, View> {
        DetailPresenter.launch(app, WallPaperListState(list, 0), 0, PageTag.UNKNOWN, tabs = tabs)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val pager = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
        assertTrue(idleUntil { pager.findViewHolderForAdapterPosition(0) != null })
        return detail to pager.findViewHolderForAdapterPosition(0)!!.itemView
    }

    /** The live-wallpaper chooser [activity] opened, if it names [service]. */
    private fun chooserFor(activity: Activity, service: Class<*>): Intent? {
        var found: Intent? = null
        idleUntil {
            val intent = shadowOf(activity).nextStartedActivityForResult?.intent
            val extras = intent?.extras
            if (extras != null && extras.keySet().any { extras.get(it) == ComponentName(activity, service) }) found = intent
            found != null
        }
        return found
    }

    /** A wallpaper surface of the screen's size as the host hands it to an engine; keeps the last picture drawn. */
    private class HostSurface : SurfaceHolder {
        var drawn: Bitmap? = null
        private val canvas = object : Canvas(Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), Bitmap.Config.ARGB_8888)) {
            override fun drawBitmap(bitmap: Bitmap, left: Float, top: Float, paint: Paint?) { drawn = bitmap }
        }
        override fun addCallback(callback: SurfaceHolder.Callback?) {}
        override fun removeCallback(callback: SurfaceHolder.Callback?) {}
        override fun isCreating() = false
        override fun setType(type: Int) {}
        override fun setFixedSize(width: Int, height: Int) {}
        override fun setSizeFromLayout() {}
        override fun setFormat(format: Int) {}
        override fun setKeepScreenOn(screenOn: Boolean) {}
        override fun lockCanvas() = canvas
        override fun lockCanvas(dirty: Rect?) = canvas
        override fun unlockCanvasAndPost(canvas: Canvas?) {}
        override fun getSurfaceFrame() = Rect(0, 0, canvas.width, canvas.height)
        override fun getSurface(): Surface? = null
    }

    /** The file the video engine's player has loaded. */
    private fun playing(engine: Any): String? {
        val field = engine.javaClass.getDeclaredField("player").apply { isAccessible = true }
        return (field.get(engine) as ExoPlayer?)?.currentMediaItem?.localConfiguration?.uri?.toString()
    }

    private fun localPath(bean: WallPaperBean) = WallPaperModuleHelper.getLocalWallpaperPath(app, bean)

    // Set on a video's detail page downloads the file, keeps it as the current wallpaper and opens the
    // live-wallpaper chooser for the video engine (a launch that exempts Set from the unlock step, so no ad is needed)
    @Test
    fun settingAVideoDownloadsItAndOpensTheChooserForTheVideoEngine() {
        val videos = serverVideos()
        val (detail, page) = openDetail(videos, tabs = intArrayOf(0))
        page.findViewById<View>(R.id.setWallpaper).performClick()
        assertTrue(chooserFor(detail, VideoWallpaperService::class.java) != null)
        val current = WallPaperModuleHelper.getWallpaper()!!
        assertEquals(videos[0].id, current.id)
        assertEquals(File("stubs/server/media/clip.mp4").length(), File(current.localPathBean!!.path).length())
    }

    // A Set whose download ends while the user is between two pages (none fully shown) still sets the video it was for
    @Test
    fun aDownloadEndingMidSwipeStillSetsTheVideo() {
        val videos = serverVideos()
        val (detail, page) = openDetail(videos, tabs = intArrayOf(0))
        assertTrue(idleUntil { File(localPath(videos[0])).delete() }) // the page's preload, taken away: Set downloads it again
        page.findViewById<View>(R.id.setWallpaper).performClick()
        val pager = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
        pager.scrollBy(0, pager.height / 2)
        assertTrue(chooserFor(detail, VideoWallpaperService::class.java) != null)
    }

    // Set on a picture's detail page, for both screens, counts a picture set; the video count stays as it was
    @Test
    fun settingAPictureCountsItAsAPictureNotAVideo() {
        val picture = WallPaperBean(0).apply { id = 203; wallpaperImg = server.baseUrl() + "img/cc3366.png" }
        DetailPresenter.launch(app, WallPaperListState(arrayListOf(picture), 0), 1, PageTag.UNKNOWN, tabs = intArrayOf(0))
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val pager = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
        assertTrue(idleUntil { pager.findViewHolderForAdapterPosition(0) != null })
        pager.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.setWallpaper).performClick()
        detail.findViewById<View>(R.id.tvSetAll).performClick()
        assertTrue(idleUntil { WallPaperModuleHelper.getWallpaperCount(WallpaperEnumType.ImageWallpaper) == 1 })
        assertEquals(0, WallPaperModuleHelper.getWallpaperCount(WallpaperEnumType.VideoWallpaper))
    }

    // The detail page's list read again (DetailView.reloadData, twice): a swipe to the next page is counted once
    @Test
    fun aSwipeAfterTheListIsReadAgainIsCountedOnce() {
        val (detail, _) = openDetail(serverVideos())
        val view = DetailActivity::class.java.getDeclaredField("detailView").apply { isAccessible = true }.get(detail) as DetailView
        view.reloadData()
        view.reloadData()
        detail.findViewById<RecyclerView>(R.id.detailRecyclerView).smoothScrollToPosition(1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(1, view.slideCount)
    }

    // Saving asks for storage; a refusal shows the permission dialog (ads off, as the server can switch them)
    @Test
    fun savingWithoutStorageShowsThePermissionDialog() {
        AdManager.disable()
        val (detail, page) = openDetail(serverVideos())
        page.findViewById<View>(R.id.ivDownload).performClick()
        assertTrue(idleUntil { popups(detail).any { it is RequestPermissionDialog } })
    }

    // The author's picture on a video's detail page opens the author page: its tabs show the author's counts of
    // videos and pictures, its two lists fill, and a tap opens the detail page (the lists' request carries the author's
    // name under a hidden field, which does not reach the server: HomePresenter.kt:539; they hold the server's first page)
    @Test
    fun authorPageShowsTheAuthorsCountsAndWallpapers() {
        val (detail, page) = openDetail(arrayListOf(serverVideos().first { it.author?.name == "Ann" }))
        page.findViewById<View>(R.id.imgAuthor).performClick()
        val author = Robolectric.buildActivity(AuthorUserInfoActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val tabs = author.findViewById<TabLayout>(R.id.tbMine)
        fun count(tab: Int) = tabs.getTabAt(tab)?.customView?.findViewById<TextView>(R.id.tvTabItem)?.text.toString()
        assertTrue(idleUntil { count(0) == "2" && count(1) == "4" }) // Ann's videos 209, 211 and pictures 201, 203, 205, 207
        val lists = author.supportFragmentManager.fragments.filterIsInstance<AuthorPictureFragment>().map { it.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag) }
        assertEquals(2, lists.size) // videos, pictures
        assertTrue(idleUntil { lists.all { it.findViewHolderForAdapterPosition(0) != null } })
        lists[0].findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(DetailActivity::class.java.name, shadowOf(author).nextStartedActivity.component?.className)
    }

    // The make history's list: a load that fails (server down) marks its footer failed, so its retry can ask again
    @Test
    fun makeHistoryListMarksAFailedLoad() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val history = MakeHistoryPictureFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, history).commitNow()
        val list = history.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag)
        val more = (list.adapter as BaseQuickAdapter<*, *>).loadMoreModule
        assertTrue(idleUntil { list.adapter!!.itemCount > 0 && more.loadMoreStatus != LoadMoreStatus.Loading })
        server.stop()
        more.loadMoreToLoading()
        assertTrue(idleUntil { more.loadMoreStatus == LoadMoreStatus.Fail })
    }

    // The make history's list asks each next page: scrolled to its end it holds each wallpaper once, then ends
    @Test
    fun makeHistoryListLoadsItsNextPage() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val history = MakeHistoryPictureFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, history).commitNow()
        val adapter = history.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag).adapter as BaseQuickAdapter<*, *>
        val more = adapter.loadMoreModule
        assertTrue(idleUntil { adapter.data.isNotEmpty() })
        assertTrue(idleUntil { more.loadMoreStatus.also { if (it == LoadMoreStatus.Complete) more.loadMoreToLoading() } == LoadMoreStatus.End })
        assertEquals((201..212).toList(), adapter.data.map { (it as WallPaperBean).id }.sorted())
    }

    // The followed subjects' next page fails (server down): the groups shown stay and the footer is marked failed
    @Test
    fun attentionListKeepsItsGroupsWhenANextPageFails() {
        val page = Robolectric.buildActivity(MyAttentionSubjectAct::class.java)
        page.get().pageSize = 2 // the server's two topics fill a page
        page.setup()
        val adapter = page.get().findViewById<RecyclerView>(R.id.rcvList).adapter as BaseQuickAdapter<*, *>
        assertTrue(idleUntil { adapter.data.size >= 2 && adapter.loadMoreModule.loadMoreStatus != LoadMoreStatus.Loading })
        val shown = adapter.data.size
        server.stop()
        adapter.loadMoreModule.loadMoreToLoading()
        assertTrue(idleUntil { adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.Fail })
        assertEquals(shown, adapter.data.size)
    }

    // The nature gravity list: a next page that fails (server down) marks the footer failed instead of asking again
    @Test
    fun natureGravityListMarksAFailedNextPage() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val gravity = NatureGravityWallpaperFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, gravity).commitNow()
        val adapter = gravity.requireView().findViewById<RecyclerView>(R.id.recyclerView4D).adapter as BaseQuickAdapter<*, *>
        val more = adapter.loadMoreModule
        assertTrue(idleUntil { adapter.data.isNotEmpty() && more.loadMoreStatus == LoadMoreStatus.Complete })
        server.stop()
        more.loadMoreToLoading()
        assertTrue(idleUntil { more.loadMoreStatus == LoadMoreStatus.Fail })
    }

    // The video community's detail page made again by the system after its process ended (its list, kept in memory,
    // gone): it opens empty and its close button closes it
    @Test
    fun videoCommunityDetailRestoredWithoutItsListOpens() {
        VideoCommunityDetailAct.sharedData = null
        val page = Robolectric.buildActivity(VideoCommunityDetailAct::class.java).setup(android.os.Bundle()).get()
        page.findViewById<View>(R.id.imgClose).performClick()
        assertTrue(page.isFinishing)
    }

    // A next page of the author's list that fails (server down) marks the list's footer failed; its retry, with the
    // server back, loads that page
    @Test
    fun authorListRetriesANextPageThatFailed() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pictures = AuthorPictureFragment("Ann")
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, pictures).commitNow()
        val list = pictures.requireView().findViewById<RecyclerView>(R.id.rcvWallpaperListFrag)
        val more = (list.adapter as BaseQuickAdapter<*, *>).loadMoreModule
        assertTrue(idleUntil { list.adapter!!.itemCount > 0 && more.loadMoreStatus != LoadMoreStatus.Loading })
        val shown = list.adapter!!.itemCount
        server.stop()
        more.loadMoreToLoading()
        assertTrue(idleUntil { more.loadMoreStatus == LoadMoreStatus.Fail })
        server = ApiServer.start()
        more.loadMoreToLoading()
        assertTrue(idleUntil { list.adapter!!.itemCount > shown })
    }

    // On a video's detail page the decorate button opens the decorate page, the charge button the charge animation's
    // step, which first asks for the overlay permission (ads off, as the server can switch them)
    @Test
    fun decorateAndChargeButtonsOpenTheirOwnSteps() {
        AdManager.disable()
        val (detail, page) = openDetail(serverVideos())
        page.findViewById<View>(R.id.ivDecorate).performClick()
        assertEquals(DecorateDetailActivity::class.java.name, shadowOf(detail).nextStartedActivity?.component?.className)
        page.findViewById<View>(R.id.ivCharge).performClick()
        assertTrue(idleUntil { popups(detail).any { it is RequestFloatPermissionDialog } })
    }

    // The same page for a registered user ("nature" set): its charge button asks for the overlay permission
    @Test
    fun natureChargeButtonOpensTheChargeStep() {
        AdManager.disable()
        assertEquals(200, registerEnabled())
        try {
            val (detail, page) = openDetail(serverVideos())
            page.findViewById<View>(R.id.ivCharge).performClick()
            assertTrue(idleUntil { popups(detail).any { it is RequestFloatPermissionDialog } })
        } finally {
            register() // PushManager2 outlives the test: back to the server's answer, the main set
        }
    }

    // Collecting while not signed in asks to sign in
    @Test
    fun collectingWhenNotSignedInOpensTheLoginDialog() {
        UserManager.userConfig = null
        val (detail, page) = openDetail(serverVideos())
        page.findViewById<View>(R.id.ivCollect).performClick()
        assertTrue(idleUntil { popups(detail).any { it is LoginDialog } })
    }

    // A collect's answer (WallpaperActionEvent) updates the count in the lists showing that wallpaper
    @Test
    fun aCollectUpdatesTheCountInTheList() {
        val list = Robolectric.buildActivity(WallPaperList44KActivity::class.java).setup().get()
        assertTrue(idleUntil { list.adapter.data.isNotEmpty() })
        val bean = list.adapter.data[0]
        val before = bean.collectNum
        EventBus.getDefault().post(WallpaperActionEvent(bean.id, WallpaperActionEvent.COLLECT))
        assertEquals(before + 1, list.adapter.data[0].collectNum)
        assertTrue(list.adapter.data[0].collectStatus)
    }

    // A video opened from its detail page, a second one added from the picker's page, Set: both files downloaded,
    // the playlist kept, the engine put in playlist mode and the chooser opened for it (ads off, as the server can switch them)
    @Test
    fun aPlaylistOfTwoVideosIsSavedAndSetOnTheVideoEngine() {
        AdManager.disable()
        val videos = serverVideos()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        MulticlassWallpaperAct.openWithBean(from, videos[0])
        val act = Robolectric.buildActivity(MulticlassWallpaperAct::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val pick = Intent(app, MultiWallpaperDetailAct::class.java).putExtra(MultiWallpaperDetailAct.extraKey, GsonUtils.toJson(videos[1]))
        Robolectric.buildActivity(MultiWallpaperDetailAct::class.java, pick).setup().get().findViewById<View>(R.id.tvAdd).performClick()
        idleUntil { act.getMulticlassAdapter().data.size == 3 }
        act.findViewById<View>(R.id.tvSet).performClick()
        assertTrue(chooserFor(act, VideoWallpaperService::class.java) != null)
        assertEquals(WallpaperMode.MULTICLASS, VideoWallpaperService.getMode())
        val saved = MulticlassWallpaperSetHelper.loadMultiWallpaperBean()!!.wallpapers
        assertEquals(videos.take(2).map { it.id }, saved.map { it.id })
        assertTrue(saved.all { File(it.localPathBean!!.path).length() > 0 })
    }

    // The hot-subject page lists the server's topics with their wallpapers
    @Test
    fun topicListShowsTheServersTopics() {
        val act = Robolectric.buildActivity(HotSubjectWallpaperListAct::class.java).setup().get()
        assertTrue(idleUntil { act.adapter.data.isNotEmpty() })
        val topics = act.adapter.data.filter { !it.name.isNullOrEmpty() } // a placeholder group stands among them
        assertEquals(listOf("Calm blue", "Wild life"), topics.map { it.name })
        assertEquals(listOf(209, 211), topics[0].list!!.filter { it.id != 0 }.map { it.id })
    }

    // Host entries, opened with their source under its hidden key: the 4K list holds the server's 4K pictures; the charge list its videos, and a tap opens them as charge animations
    @Test
    fun the4kListAndChargeListShowTheirWallpapers() {
        val k4 = Robolectric.buildActivity(WallPaperList44KActivity::class.java, Intent(app, WallPaperList44KActivity::class.java).putExtra("", "home")).setup().get()
        assertTrue(idleUntil { k4.adapter.data.isNotEmpty() })
        assertEquals(listOf(207, 203, 201), k4.adapter.data.map { it.id })
        val charge = Robolectric.buildActivity(Wallpaper4ChargeActivity::class.java, Intent(app, Wallpaper4ChargeActivity::class.java).putExtra("", "home")).setup().get()
        assertTrue(idleUntil { charge.listAdapter.data.isNotEmpty() })
        assertEquals(listOf(212, 211, 210, 209), charge.listAdapter.data.map { it.id })
        val grid = charge.findViewById<RecyclerView>(R.id.listWallPaperListAct)
        idleUntil { grid.findViewHolderForAdapterPosition(0) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(charge).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, next.component?.className)
        assertEquals(PageTag.CHARGE_ANIM, unnamed.AppInfoProvider.getPageTag(Robolectric.buildActivity(Activity::class.java, next).get()))
    }

    // The interactive tab shows the server's interactive categories, each with its list (here: gravity)
    @Test
    fun interactiveTabShowsItsCategoriesAndTheirLists() {
        // the shell shows it as its second tab in the normal (not "nature") mode; here it is hosted alone
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val interact = InteractFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, interact).commitNow()
        val tabs = { interact.view?.findViewById<TabLayout>(R.id.tbHome) }
        assertTrue(idleUntil { (tabs()?.tabCount ?: 0) > 0 })
        assertEquals("Gravity", tabs()!!.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString())
        val gravity = { interact.childFragmentManager.fragments.filterIsInstance<GravityWallpaperFragment>().firstOrNull() }
        val list = { gravity()?.view?.findViewById<RecyclerView>(R.id.recyclerView4D) }
        assertTrue(idleUntil { (list()?.adapter?.itemCount ?: 0) >= 2 })
    }

    // With the server down the interactive tab shows its no-network view; with the server back, Retry fills the tabs
    @Test
    fun interactiveTabWithTheServerDownOffersRetry() {
        server.stop()
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val interact = InteractFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, interact).commitNow()
        val noNet = interact.requireView().findViewById<View>(R.id.clNoNetRoot)
        val tabs = interact.requireView().findViewById<TabLayout>(R.id.tbHome)
        assertTrue(idleUntil { noNet.isShown })
        assertEquals(0, tabs.tabCount)
        server = ApiServer.start()
        noNet.performClick()
        assertTrue(idleUntil { tabs.tabCount > 0 })
        assertEquals(View.GONE, noNet.visibility)
    }

    // The mixed tab fills its list when first shown, each item read as the kind of its source; a tap on the
    // first (a gravity wallpaper) opens the gravity preview
    @Test
    fun mixedTabShowsItsListAndATapOpensThePreview() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val interact = InteractFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, interact).commitNow()
        val tabs = { interact.view?.findViewById<TabLayout>(R.id.tbHome) }
        assertTrue(idleUntil { (tabs()?.tabCount ?: 0) > 1 })
        assertEquals("Mixed", tabs()!!.getTabAt(1)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString())
        tabs()!!.getTabAt(1)!!.select()
        val mixed = { interact.childFragmentManager.fragments.filterIsInstance<InteractSelectionFragment>().firstOrNull() }
        val list = { mixed()?.view?.findViewById<RecyclerView>(R.id.rcvList) }
        assertTrue(idleUntil { (list()?.adapter?.itemCount ?: 0) > 0 })
        val items = (list()!!.adapter as InteractSelectionListAdapter).data
        assertTrue(items[0] is GravityBean && items.any { it is MagicBean } && items.any { it is LandingBean })
        idleUntil { list()!!.findViewHolderForAdapterPosition(0) != null }
        list()!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(GravityPreviewActivity::class.java.name, shadowOf(host).nextStartedActivity.component?.className)
    }

    // Host entries: the screens no line of the app starts are exported, and each opens from the extras its code reads
    // with the server's content (the 4K and charge lists: b9; the profile page: AccountMoreJobsTest.a2). MagicActivity
    // asks for the magic categories (classify 3), which the stand-in data does not hold, so its tab bar stays empty.
    @Test
    fun hostEntriesAreExportedAndShowTheirContent() {
        val entries = listOf(WallPaperList44KActivity::class.java, Wallpaper4ChargeActivity::class.java, KeywordsActivity::class.java,
            MagicActivity::class.java, GravityActivity::class.java, LandingActivity::class.java,
            PopularRecommendActivity::class.java, UserInfoActivity::class.java)
        for (entry in entries) assertTrue(entry.name, app.packageManager.getActivityInfo(ComponentName(app, entry), 0).exported)
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        KeywordsActivity.start(from, KeyWordsBean().apply { id = 101; wd = "Scenery" }) // the keyword last chosen
        for (intent in listOf(shadowOf(from).nextStartedActivity, Intent(app, MagicActivity::class.java), Intent(app, GravityActivity::class.java),
                Intent(app, LandingActivity::class.java), Intent(app, PopularRecommendActivity::class.java))) {
            val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
            assertTrue(intent.component!!.className, idleUntil { showsItems(screen.window.decorView) })
        }
    }

    // The landing page made again by the system (a rotation, a restored process): the category lists it keeps fill again
    @Test
    fun landingPageFillsItsListsAgainWhenRecreated() {
        val landing = Robolectric.buildActivity(LandingActivity::class.java).setup()
        assertTrue(idleUntil { showsItems(landing.get().window.decorView) })
        landing.recreate()
        fun lists() = landing.get().supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<NatureLandingItemFragment>()
        assertTrue(idleUntil { lists().isNotEmpty() && lists().all { it.view?.let { v -> showsItems(v) } == true } })
    }

    /** A list within [view] (not a pager of lists) shows its first item. */
    private fun showsItems(view: View): Boolean {
        val first = (view as? RecyclerView)?.findViewHolderForAdapterPosition(0)?.itemView
        if (first != null && !hasList(first)) return true
        return view is ViewGroup && (0 until view.childCount).any { showsItems(view.getChildAt(it)) }
    }

    private fun hasList(view: View): Boolean = view is RecyclerView || (view is ViewGroup && (0 until view.childCount).any { hasList(view.getChildAt(it)) })

    // The host binds the video engine after Set: it plays the saved file
    @Test
    fun theVideoEnginePlaysTheSavedVideo() {
        val video = serverVideos()[0]
        val (detail, page) = openDetail(arrayListOf(video), tabs = intArrayOf(0))
        page.findViewById<View>(R.id.setWallpaper).performClick()
        assertTrue(chooserFor(detail, VideoWallpaperService::class.java) != null)
        val service = Robolectric.buildService(VideoWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine()
        val surface = HostSurface()
        engine.onCreate(surface)
        engine.onSurfaceCreated(surface)
        assertTrue(idleUntil { playing(engine) != null })
        assertEquals(localPath(video), playing(engine))
    }

    // The host ends the video wallpaper service after its engine has released the player: the service's own
    // teardown runs too (its background thread ends)
    @Test
    fun theVideoServiceEndsAfterItsEngine() {
        val controller = Robolectric.buildService(VideoWallpaperService::class.java).create()
        val engine = controller.get().onCreateEngine()
        engine.onCreate(HostSurface())
        engine.onDestroy()
        val thread = ReflectionHelpers.getField<HandlerThread>(controller.get(), "mBackgroundThread")
        controller.destroy()
        thread.join(2000)
        assertTrue(!thread.isAlive)
    }

    // In playlist mode the engine plays the kept playlist and a double tap turns to the next video
    @Test
    fun thePlaylistTurnsToTheNextVideoOnDoubleTap() {
        val videos = ArrayList(serverVideos().take(2))
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        MulticlassWallpaperSetHelper.setMulticlassWallpaper(activity, MultiWallpaperBean().apply { wallpapers = videos })
        assertTrue(chooserFor(activity, VideoWallpaperService::class.java) != null)
        val service = Robolectric.buildService(VideoWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine()
        val surface = HostSurface()
        engine.onCreate(surface)
        engine.onSurfaceCreated(surface)
        assertTrue(idleUntil { playing(engine) == localPath(videos[0]) })
        val t = SystemClock.uptimeMillis()
        engine.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        engine.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
        engine.onTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertTrue(idleUntil { playing(engine) == localPath(videos[1]) })
    }

    // The image engine draws the kept picture scaled over the whole surface
    @Test
    fun theImageEngineDrawsTheKeptPictureOverTheSurface() {
        val picture = WallPaperBean(0).apply { id = 203; wallpaperImg = server.baseUrl() + "img/cc3366.png" }
        var saved: WallPaperBean? = null
        DownloadHelper.download(app, picture, object : unnamed.LoadListener<WallPaperBean> {
            override fun onCancel() {}
            override fun onProgress(progress: Int, total: Int) {}
            override fun onSuccess(t: WallPaperBean) { saved = t }
        })
        assertTrue(idleUntil { saved != null })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        ImgWallpaperService.applyWallpaper(activity, saved!!)
        assertTrue(chooserFor(activity, ImgWallpaperService::class.java) != null)
        val engine = Robolectric.buildService(ImgWallpaperService::class.java).create().get().onCreateEngine()
        val surface = HostSurface()
        engine.onSurfaceCreated(surface)
        // the 8x8 picture, scaled by the larger of the two screen ratios and centred, is drawn cut to the surface's size
        assertEquals(ScreenUtils.getScreenWidth(), surface.drawn!!.width)
        assertEquals(ScreenUtils.getScreenHeight(), surface.drawn!!.height)
    }
}
