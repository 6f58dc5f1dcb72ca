package com.dalritro.pipi.wallpaper

import android.app.AlarmManager
import android.app.WallpaperManager
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.SetupStaticWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.SuggestAct
import com.dalritro.pipi.wallpaper.home.fragment.MainFragment
import com.dalritro.pipi.wallpaper.nature.NatureHomeFragment
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import unnamed.LoadListener
import unnamed.RequestBase
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.google.android.material.tabs.TabLayout
import com.blankj.utilcode.util.SPUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.ApiServer
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABEnum
import com.dalritro.pipi.wallpaper.base.ab.pipi.PiPiABManager
import com.dalritro.pipi.wallpaper.timing.operation.OperationType
import unnamed.OperationScheduler
import unnamed.PushManager2
import unnamed.WidgetUpdater
import unnamed.TabManager

/**
 * The start, privacy agreement, tab shell and browse jobs through the app's own classes, on the stand-in server,
 * in order on one device: a first launch refused, then agreed, then the agreed app.
 */
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(shadows = [ShadowHiddenColor::class, ShadowHiddenKeyPrefs::class, ShadowHiddenResources::class, ShadowHiddenService::class, ShadowHiddenRoom::class, ShadowHiddenSql::class, ShadowHiddenSql.Program::class, ShadowHiddenSql.Statement::class, ShadowWallpaperHost::class], instrumentedPackages = ["androidx.room"])
class StartBrowseTest {
    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = ApiServer.start()
    }

    @After
    fun stop() {
        server.stop()
        SPUtils.getInstance().clear(true) // SPUtils keeps its store across tests; the next start begins empty, as a new install
    }

    @Test
    fun b_thenAgreeingOpensMainWithTheTabsOfTabManager() {
        val launcher = launch()
        agreeToFirstLaunch()
        val next = startedAfter(launcher)!!
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(PushManager2.isAgreed())
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // the server's registration answer from data.json (enabled false) leads to the main tab set
        assertEquals(5, main.findViewById<TabLayout>(R.id.tabLayout).tabCount)
        assertTrue(main.getFragments()[0] is MainFragment)
    }

    // A registration answered enabled leads to the "nature" tab set; a failed one takes the failure path (-1)
    @Test
    fun b_anEnabledRegistrationGivesTheNatureTabsAndAFailedOneAnswersMinusOne() {
        assertEquals(200, registerEnabled())
        assertTrue(TabManager.getTabs()[0].fragment is NatureHomeFragment)
        server.stop()
        assertEquals(-1, register())
    }

    @Test
    fun a_refusingOpensTheGuestList() {
        val launcher = launch()
        answerLaunchDialog(agree = false)
        assertEquals(GuestModeWallpaperListAct::class.java.name, startedAfter(launcher)?.component?.className)
    }

    @Test
    fun c_tabShowsItsFragmentAndBackShowsTheExitDialog() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(1)!!.select()
        idleUntil { main.getFragments()[1].isAdded }
        assertEquals(1, MainActivity.getCurrentTabPosition())
        assertTrue(main.getFragments()[1].isAdded)
        main.onBackPressed()
        idleUntil { false }
        assertTrue(main.window.decorView.findViewById<android.view.View>(R.id.tvExit) != null)
    }

    @Test
    fun d_homeGridShowsTheServersFirstPageAndAsksForMoreAfterAFullOne() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var list: RecyclerView? = null
        assertTrue(idleUntil { list = main.findViewById(R.id.listHomeTab); (list?.adapter?.itemCount ?: 0) > 0 })
        // the main tab set's first category (Motion, shown by default) pages by 10 and the server's first page holds
        // 10 wallpapers: the list waits for the next page instead of ending
        val more = (list!!.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).loadMoreModule
        assertEquals(com.chad.library.adapter.base.loadmore.LoadMoreStatus.Complete, more.loadMoreStatus)
    }

    @Test
    fun e_staticWallpaperGoesIntoWallpaperManager() {
        val context = RuntimeEnvironment.getApplication()
        DownloadHelper.init(context)
        val bean = WallPaperBean(1).apply { id = 1; wallpaperImg = System.getProperty(RequestBase.BASE_URL_PROPERTY) + "img/b2.png" }
        var path: String? = null
        DownloadHelper.download(context, bean, object : LoadListener<WallPaperBean> {
            override fun onCancel() {}
            override fun onProgress(progress: Int, total: Int) {}
            override fun onSuccess(t: WallPaperBean) { path = t.localPathBean?.path }
        })
        assertTrue(idleUntil { path != null })
        assertTrue(WallPaperModuleHelper.setStaticWallpaper(context, path!!, SetupStaticWallpaperDialog.StaticWallpaperType.ALL))
        assertTrue(ShadowWallpaperHost.picture(WallpaperManager.FLAG_SYSTEM) != null)
    }

    // Feedback: an empty text is refused before anything is sent: the page says so (a toast, its text hidden) and stays open,
    // and no feedback request (JsonRequestSender2.sendPayloadWithCookieC) reaches the server. The stand-in server can't
    // tell (a text's request body keeps its fields under hidden keys, all "" here, so the type written after the text
    // replaces it and every feedback arrives empty: README), so the page runs against a server that notes each request.
    @Test
    fun f_emptyFeedbackIsRefused() {
        val asked = mutableListOf<String>()
        val recorder = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex -> synchronized(asked) { asked += ex.requestURI.path }; ex.sendResponseHeaders(404, -1); ex.close() }
            start()
        }
        System.setProperty(RequestBase.BASE_URL_PROPERTY, "http://127.0.0.1:${recorder.address.port}/")
        try {
            val act = Robolectric.buildActivity(SuggestAct::class.java).setup().get()
            act.findViewById<TextView>(R.id.tvSuggestSubmit).performClick()
            idleUntil { false } // time for a request to arrive
            assertEquals(1, ShadowToast.shownToastCount())
            assertTrue(!act.isFinishing)
            assertTrue(synchronized(asked) { asked.none { it.endsWith("/sendPayloadWithCookieC") } })
        } finally {
            recorder.stop(0)
        }
    }

    // An AB check for an experiment that the server's (non-empty) AB list lacks answers no after one request; the
    // stand-in server has no AB list, so a server here answers every request with one that holds another experiment
    @Test
    fun f_anAbCheckForAnExperimentTheListLacksAnswersNo() {
        val asked = AtomicInteger()
        val ab = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                asked.incrementAndGet()
                val reply = """{"code":0,"":[{"code":"other","configData":"{}"}]}""".toByteArray()
                ex.sendResponseHeaders(200, reply.size.toLong())
                ex.responseBody.use { it.write(reply) }
            }
            start()
        }
        System.setProperty(RequestBase.BASE_URL_PROPERTY, "http://127.0.0.1:${ab.address.port}/")
        try {
            var answer: Boolean? = null
            PiPiABManager.verificationAB(PiPiABEnum.All, "1") { answer = it }
            assertTrue(idleUntil { answer != null })
            assertEquals(false, answer)
            assertEquals(1, asked.get())
        } finally {
            ab.stop(0)
        }
    }

    // The hourly alarm the app sets fires its broadcast, which fetches the timed widget content from the server
    @Test
    fun g_theTimedWidgetAlarmFetchesTheServersContent() {
        OperationScheduler.scheduleAlarm(OperationType.timeWidgets)
        val alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager::class.java))
        alarms.peekNextScheduledAlarm()!!.operation!!.send()
        assertTrue(idleUntil { WidgetUpdater.timeWidgetsInfo != null })
        assertEquals("Wednesday", WidgetUpdater.timeWidgetsInfo!!.week)
    }
}
