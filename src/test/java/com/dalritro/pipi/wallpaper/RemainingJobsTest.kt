package com.dalritro.pipi.wallpaper

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.cp.WallpaperList4CpFragment
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.elment.ShareDialog
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioConfig
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioSettingView
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.lxj.xpopup.core.BasePopupView
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.openapi.WXAPIFactory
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import stubserver.ApiServer
import unnamed.DesktopOverlayManager
import unnamed.WallPaperListState
import unnamed.WidgetAdapter
import unnamed.WidgetConfig
import unnamed.WidgetRequest

/** The jobs no other test drove: the category tab, share, wooden fish, desktop audio and quick launch, points exchange. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowHiddenColor::class, ShadowHiddenKeyPrefs::class, ShadowHiddenResources::class, ShadowHiddenService::class, ShadowHiddenRoom::class, ShadowHiddenSql::class, ShadowHiddenSql.Program::class, ShadowHiddenSql.Statement::class, ShadowWallpaperHost::class], instrumentedPackages = ["androidx.room"])
class RemainingJobsTest {
    private lateinit var server: ApiServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        SPUtils.getInstance().clear(true)
        server = ApiServer.start()
    }

    @After
    fun stop() {
        server.stop()
        SPUtils.getInstance().clear(true)
    }

    private fun popups(activity: Activity): List<BasePopupView> {
        val decor = activity.window.decorView as ViewGroup
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<BasePopupView>()
    }

    /** The detail page opened on one picture, as a list screen opens it; returns it with its page's view. */
    private fun pictureDetail(): Pair<DetailActivity, View> {
        assertEquals(200, register()) // the server's answer (enabled false): the main set's detail page
        val bean = WallPaperBean(1).apply { id = 1; type = 1; wallpaperImg = server.baseUrl() + "img/3366ff.png" }
        DetailPresenter.launch(app, WallPaperListState(arrayListOf(bean), 0), 1, PageTag.UNKNOWN)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val pager = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
        assertTrue(idleUntil { pager.findViewHolderForAdapterPosition(0) != null })
        return detail to pager.findViewHolderForAdapterPosition(0)!!.itemView
    }

    // Share on a picture's detail page opens the share sheet; its WeChat Moments button sends WeChat the request
    @Test
    fun shareOnTheDetailPageSendsTheRequestToWeChat() {
        val (detail, page) = pictureDetail()
        page.findViewById<View>(R.id.ivShare).performClick()
        val sheet = popups(detail).filterIsInstance<ShareDialog>().single()
        WXAPIFactory.SENT.clear()
        sheet.findViewById<View>(R.id.imgShareWxFriends).performClick()
        val sent = WXAPIFactory.SENT.single() as SendMessageToWX.Req
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, sent.scene)
        assertTrue(sent.message.thumbData.isNotEmpty())
    }

    // points exchange: the first commit switches it off (IntegralHelper.isEnabled() is false), so its entry on the
    // detail page stays hidden and answers no tap
    @Test
    fun thePointsEntryStaysOffOnTheDetailPage() {
        val (_, page) = pictureDetail()
        val entry = page.findViewById<View>(R.id.moveIntegralEntrance)
        assertEquals(View.GONE, entry.visibility)
        assertTrue(!entry.hasOnClickListeners())
    }

    // category tab: a host screen's category tab lists the category's wallpapers from the server; a tap opens the detail page
    @Test
    fun categoryTabListsItsWallpapersAndOpensTheDetail() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = WallpaperList4CpFragment().apply { category = CategoryBean().apply { id = 101; name = "Scenery" } }
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        var list: RecyclerView? = null
        assertTrue(idleUntil { list = host.findViewById(R.id.listHomeTab); (list?.adapter?.itemCount ?: 0) > 0 })
        list!!.measure(0, 0); list!!.layout(0, 0, 1080, 1920)
        list!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(DetailActivity::class.java.name, shadowOf(host).nextStartedActivity?.component?.className)
    }

    // wooden fish: the placed widget shows the fish and, at its 2x2 size, today's count; a tap (the provider hands it to the widget's adapter) knocks it
    @Test
    fun aTapOnThePlacedWoodenFishKnocksIt() {
        val launcher = shadowOf(AppWidgetManager.getInstance(app))
        val id = launcher.createWidget(AppWidget22Provider::class.java, R.layout.new_widget_default_2_2)
        val config = WidgetConfig(id = 5, code = WidgetType.Creativity_WoodenFish_22.code)
        val request = WidgetRequest(id, config.id, System.currentTimeMillis())
        val fish = WidgetAdapter.WidgetFactory.create(app, request, config)
        fish.start()
        fish.refresh(app, AppWidgetManager.getInstance(app), request, config)
        val knocks = { launcher.getViewFor(id).findViewById<ViewGroup>(R.id.flWoodenFishContainer).childCount }
        assertEquals(0, knocks())
        launcher.getViewFor(id).findViewById<View>(com.strawberry.cmbz.R.id.rootView).performClick()
        val tap = shadowOf(app).broadcastIntents.last()
        assertEquals(AppWidget22Provider::class.java.name, tap.component?.className)
        fish.onReceive(app, tap) // as NewAppWidgetManager.dispatchIntent hands it on (its table of placed widgets fills from Room: README)
        assertEquals(1, knocks())
        val side = View.MeasureSpec.makeMeasureSpec(app.resources.getDimensionPixelSize(R.dimen.tgwp), View.MeasureSpec.EXACTLY)
        val face = launcher.getViewFor(id).apply { measure(side, side); layout(0, 0, measuredWidth, measuredHeight) } // at its 2x2 size
        val count = face.findViewById<TextView>(R.id.tvTodayClick)
        assertTrue(count.height > 0)
        assertEquals("${DesktopOverlayManager.getTodayCount()}", count.text.toString())
    }

    // desktop audio: the widget's settings view fetches the server's voices and takes the first, downloaded; a tap
    // on the placed widget plays that voice and shows the speaker over the desktop (overlay permission granted)
    @Test
    fun aTapOnThePlacedDesktopAudioPlaysTheChosenVoice() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val audio = DesktopAudioConfig.getDefaultConfig(WidgetType.Creativity_DesktopAudio_22.code)
        val settings = DesktopAudioSettingView(host).apply { bindSetting(audio.desktopAudio) }
        assertTrue(idleUntil { audio.desktopAudio.voice.localVoicePath.isNotEmpty() })
        assertEquals("Rain", settings.findViewById<TextView>(R.id.tvAudioTitle).text.toString())
        val launcher = shadowOf(AppWidgetManager.getInstance(app))
        val id = launcher.createWidget(AppWidget22Provider::class.java, R.layout.new_widget_default_2_2)
        val config = WidgetConfig(id = 6, code = WidgetType.Creativity_DesktopAudio_22.code, config = GsonUtils.toJson(audio))
        val request = WidgetRequest(id, config.id, System.currentTimeMillis())
        val widget = WidgetAdapter.WidgetFactory.create(app, request, config)
        widget.refresh(app, AppWidgetManager.getInstance(app), request, config)
        launcher.getViewFor(id).findViewById<View>(com.strawberry.cmbz.R.id.rootView).performClick()
        ShadowSettings.setCanDrawOverlays(true)
        val windows = { Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views.size }
        val before = windows()
        widget.onReceive(app, shadowOf(app).broadcastIntents.last()) // as NewAppWidgetManager.dispatchIntent hands it on
        assertTrue(idleUntil { windows() > before })
    }

    // quick launch: the placed grid widget draws the apps its config lists. Each app cell would open its app; the
    // cell's launch intent is found through the launcher query, whose action and category are hidden
    // (theme/shortcuts/ShortcutsManager.kt:173-174, read by unnamed/WidgetBitmapHelper.kt:336), so here no cell opens one
    @Test
    fun thePlacedQuickLaunchGridDrawsItsApps() {
        val launcher = shadowOf(AppWidgetManager.getInstance(app))
        val id = launcher.createWidget(AppWidget22Provider::class.java, R.layout.new_widget_default_2_2)
        val code = WidgetType.Quick_Start_Grid_22.code
        val config = WidgetConfig(id = 8, code = code, config = GsonUtils.toJson(QuickStartGridConfig.fromWidgetCode(code)))
        val request = WidgetRequest(id, config.id, System.currentTimeMillis())
        WidgetAdapter.WidgetFactory.create(app, request, config).refresh(app, AppWidgetManager.getInstance(app), request, config)
        val grid = launcher.getViewFor(id).findViewById<ImageView>(com.strawberry.cmbz.R.id.bg).drawable as BitmapDrawable
        assertTrue(grid.bitmap.width > 0) // the grid of the config's apps, drawn to a picture
    }
}
