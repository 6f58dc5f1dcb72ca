package com.dalritro.pipi.wallpaper.widget_new

import com.dalritro.pipi.wallpaper.registerEnabled
import com.dalritro.pipi.wallpaper.idleUntil
import com.dalritro.pipi.wallpaper.makeMyWidgetsTable
import com.dalritro.pipi.wallpaper.useOneBaiduAdSource
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsStyleEnum
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import com.dalritro.pipi.wallpaper.widget_new.bean.AirpodsConfig
import android.content.Intent
import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.BatteryManager
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.ShadowHiddenColor
import com.dalritro.pipi.wallpaper.ShadowHiddenKeyPrefs
import com.dalritro.pipi.wallpaper.ShadowHiddenResources
import com.dalritro.pipi.wallpaper.ShadowHiddenRoom
import com.dalritro.pipi.wallpaper.ShadowHiddenService
import com.dalritro.pipi.wallpaper.ShadowHiddenSql
import com.dalritro.pipi.wallpaper.ShadowWallpaperHost
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.timing.operation.bean.WallpapersInfoImp
import com.dalritro.pipi.wallpaper.widget.App22Widget
import com.dalritro.pipi.wallpaper.widget.AppWidget1
import com.dalritro.pipi.wallpaper.widget.AppWidget9
import com.dalritro.pipi.wallpaper.widget.AppWidgetDynamicWallpaper
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget.MyWidgetAct
import com.dalritro.pipi.wallpaper.widget.WidgetService
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.act.AirpodsMainAct
import com.dalritro.pipi.wallpaper.widget_new.act.AppWidgetSelectAct
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.DesktopAudioBean
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartGridConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.DesktopAudioPlayView
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.dalritro.pipi.wallpaper.widget_new.dialog.DesktopHotAudioDialog
import com.dalritro.pipi.wallpaper.widget_new.fragment.WidgetCategoryFragment
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget22Provider
import com.dalritro.pipi.wallpaper.widget_new.receiver.AppWidget42Provider
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.QuickStartGridAdapter
import com.dalritro.pipi.wallpaper.widget_new.rv_adapter.XPanelAstronautAdapter
import com.google.android.material.tabs.TabLayout
import com.lxj.xpopup.core.BasePopupView
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import java.time.Duration
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.yao.guang.adcore.ad.data.PositionConfigBean
import standin.ads.Placeholder
import stubserver.ApiServer
import unnamed.PositionConfigCache
import unnamed.AppWidgetIds
import unnamed.AudioDownloadEvent
import unnamed.OverlayController
import unnamed.WidgetAdapter
import unnamed.WidgetConfig
import unnamed.WidgetJumpHelper
import unnamed.WidgetManager
import unnamed.WidgetRequest

/** Widget jobs as the launcher (Robolectric's AppWidgetManager) and the app join them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowHiddenColor::class, ShadowHiddenKeyPrefs::class, ShadowHiddenResources::class, ShadowHiddenService::class, ShadowHiddenRoom::class, ShadowHiddenSql::class, ShadowHiddenSql.Program::class, ShadowHiddenSql.Statement::class, ShadowWallpaperHost::class, WidgetsMoreJobsTest.ShadowLauncherHost::class], instrumentedPackages = ["androidx.room"])
class WidgetsMoreJobsTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val launcher get() = shadowOf(AppWidgetManager.getInstance(app))
    private val pinned = mutableListOf<AppWidgetIds>()

    @Subscribe
    fun onPinned(event: AppWidgetIds) {
        pinned += event
    }

    @Before
    fun start() {
        server = ApiServer.start()
    }

    @After
    fun stop() {
        server.stop()
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        SPUtils.getInstance().clear(true) // kept across tests, and every hidden key is "": the next start begins empty
    }

    // gallery tab: the widget tab shows the server's categories as tabs, each a grid of its widgets; a tap on a
    // widget opens its detail page
    @Test
    fun widgetTabShowsTheServersCategoriesAndTheirWidgets() {
        // a signed-in user's tab set: the device registration answered enabled
        assertEquals(200, registerEnabled())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        val tab = main.getFragments()[2] // NatureWidgetFragment (WidgetFragment in the main set: the same pieces)
        var tabs: TabLayout? = null
        assertTrue(idleUntil { tabs = tab.view?.findViewById(R.id.tbCategory); (tabs?.tabCount ?: 0) > 0 })
        // the gallery asks for source 109, for which the server holds one category, Pets, of two widgets
        assertEquals(1, tabs!!.tabCount)
        assertEquals("Pets", tabs!!.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text)
        var grid: RecyclerView? = null
        assertTrue(idleUntil { grid = tab.view?.findViewById(R.id.rvWidget); (grid?.adapter?.itemCount ?: 0) > 0 })
        val adapter = grid!!.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        assertEquals(listOf("pet_cat", "pet_dog"), adapter.data.map { (it as WidgetInfoBean).widgetCode })
        assertTrue(idleUntil { grid!!.findViewHolderForAdapterPosition(0) != null })
        grid!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val next = shadowOf(main).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(WidgetDetailAct::class.java.name, next.component?.className)
        val detail = Robolectric.buildActivity(WidgetDetailAct::class.java, next).setup().get()
        assertTrue(detail.findViewById<View>(R.id.abSaveToMyWidget).isShown)
    }

    // customise: "My widgets" opens a saved widget in the editor, which loads it from Room, selects it and offers
    // Save; Save writes it back (IslandWidgetController.saveWidget), tells the user (toast) and closes the page. Add
    // shows only outside desktop mode, whose name is hidden like
    // "my widget" mode's (WidgetDetailAct.kt:103, :107, read at :418), so a page in "my widget" mode is taken for
    // desktop mode and hides Add (the pin test below drives the pin Add asks for). The gallery's opening puts mode, code and source under hidden keys, one
    // key here, so the page it opens gets no code to load (WidgetDetailAct.kt:137-139).
    @Test
    fun savedWidgetOpensInTheEditorAndSaveEndsInItsToast() {
        makeMyWidgetsTable()
        val saved = WidgetConfig(code = WidgetType.Clock_Simple_22.code, name = "Clock", vipStatus = 2)
        saved.id = AppWidgetDatabase.database.getWidgetDao().insertPage(saved).toInt()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        WidgetDetailAct.startWithWidget(from, saved) // as MyWidgetFragment opens a tapped widget
        val editor = Robolectric.buildActivity(WidgetDetailAct::class.java, shadowOf(from).nextStartedActivity).setup().get()
        assertTrue(idleUntil { editor.widgetList.isNotEmpty() })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the list scrolls to the widget and settles
        assertEquals("Clock", editor.findViewById<TextView>(R.id.tvTitle).text.toString()) // set when the widget is selected
        assertTrue(editor.findViewById<View>(R.id.abSaveToMyWidget).isShown)
        editor.findViewById<View>(R.id.abSaveToMyWidget).performClick() // a free widget: saved at once
        assertTrue(idleUntil { editor.isFinishing })
        assertEquals(1, ShadowToast.shownToastCount())
    }

    // customise, an ad widget: Save plays the reward ad (the widget screens' position, as an earlier fetch cached it:
    // one Baidu reward); the widget is saved when the ad is closed, once, and not while it is still to be watched
    @Test
    fun adWidgetIsSavedOnceItsRewardAdIsClosed() {
        makeMyWidgetsTable()
        useOneBaiduAdSource()
        val reward = PositionConfigBean.PositionConfigItem().apply { adPlatform = "baidu"; adId = "bd-reward"; adType = 1; priorityS = 1 }
        PositionConfigCache.savePositionConfig(AdTag.AD_44029.adCode, PositionConfigBean().apply {
            adPosId = AdTag.AD_44029.adCode; adConfig = arrayListOf(reward); bidConfigs = arrayListOf() })
        val saved = WidgetConfig(code = WidgetType.Clock_Simple_22.code, name = "Clock", vipStatus = 0)
        saved.id = AppWidgetDatabase.database.getWidgetDao().insertPage(saved).toInt()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        WidgetDetailAct.startWithWidget(from, saved)
        val editor = Robolectric.buildActivity(WidgetDetailAct::class.java, shadowOf(from).nextStartedActivity).setup().get()
        assertTrue(idleUntil { editor.widgetList.isNotEmpty() })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        editor.findViewById<View>(R.id.abSaveToMyWidget).performClick()
        val ad = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && (it.window?.decorView as? ViewGroup)?.let { d -> shows(d, "BD reward") } == true } }
        assertTrue("the reward placeholder plays", idleUntil { ad() != null })
        assertTrue("nothing is saved before the ad is watched", !editor.isFinishing && ShadowToast.shownToastCount() == 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Placeholder.playMillis))
        ad()!!.dismiss()
        assertTrue(idleUntil { editor.isFinishing })
        assertEquals(1, ShadowToast.shownToastCount())
    }

    private fun shows(view: View, text: String): Boolean = when (view) {
        is TextView -> text.contentEquals(view.text)
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    // pin: "add to desktop" asks the launcher to pin the provider of the widget's size (its saved category: the size
    // names are hidden, "" here, so the first size, 4x2, is the one told apart); its callback reaches PinAppWidgetReceiver,
    // which finds the config in "My widgets" and records the placed widget, then tells the screens (EventBus AppWidgetIds)
    // and the user (toast). The test asks as Add does: Add is hidden here (see the editor test above)
    @Test
    fun pinRequestPlacesTheWidgetAndItsCallbackIsReported() {
        makeMyWidgetsTable()
        launcher.setRequestPinAppWidgetSupported(true)
        EventBus.getDefault().register(this)
        val config = WidgetInfoBean(WidgetType.XPanel_Astronaut_42.code, widgetName = "Panel", wide = 4, height = 2).toMyAppWidgetPo()
        config.id = AppWidgetDatabase.database.getWidgetDao().insertPage(config).toInt() // saved in "My widgets"
        assertTrue(NewAppWidgetManager.requestPinWidget(app, config))
        assertTrue(idleUntil { pinned.isNotEmpty() })
        assertEquals(1, AppWidgetManager.getInstance(app).getAppWidgetIds(ComponentName(app, AppWidget42Provider::class.java)).size)
        assertEquals(1, ShadowToast.shownToastCount())
    }

    // launcher picker: a placed 2x2 widget's tap opens the picker; the chosen widget's page binds the saved widget
    // to it (NewAppWidgetManager.addWidget), tells the user (toast) and the picker (AppWidgetId), which closes. Here the
    // sizes are hidden, "" as the super widgets' (AppWidgetSelectAct.kt:63), so the chooser is WidgetCategoryFragment,
    // whose hidden category the server does not hold; the widget id shares one hidden extra key with the size
    // (createIntent, SuperWidgetDetailAct.startWithPosition), so the test gives the picker and the page the id as a
    // device's own key does; the page's own request cannot name the widget (SuperWidgetPreviewTest), so the test hands
    // the page the widget as its load's answer. Apply saves it in "My widgets" and binds the saved widget.
    @Test
    fun placedWidgetIsBoundToTheChosenSavedWidget() {
        makeMyWidgetsTable()
        val id = launcher.createWidget(AppWidget22Provider::class.java, R.layout.new_widget_default_2_2)
        launcher.getViewFor(id).findViewById<View>(com.strawberry.cmbz.R.id.rootView).performClick()
        val pick = shadowOf(app).nextStartedActivity
        assertEquals(AppWidgetSelectAct::class.java.name, pick.component?.className)
        val picker = Robolectric.buildActivity(AppWidgetSelectAct::class.java, pick.putExtra("", id)).setup().get()
        assertTrue(picker.supportFragmentManager.findFragmentById(R.id.flContainer) is WidgetCategoryFragment)
        SuperWidgetDetailAct.startWithPosition(picker, id, WidgetType.Super_Robot_46.code)
        val page = Robolectric.buildActivity(SuperWidgetDetailAct::class.java, shadowOf(picker).nextStartedActivity.putExtra("", id)).setup()
        page.get().onWidgetLoaded(WidgetInfoBean(WidgetType.Super_Robot_46.code, widgetName = "Robot", vipStatus = 2))
        val toasts = ShadowToast.shownToastCount()
        page.get().findViewById<View>(R.id.abApply).performClick() // a free widget: granted at once
        assertTrue(idleUntil { page.get().isFinishing && picker.isFinishing })
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        assertEquals("Robot", AppWidgetDatabase.database.getWidgetDao().findByCode(WidgetType.Super_Robot_46.code)!!.name)
        page.destroy() // the closed page goes, and its EventBus subscription with it
    }

    // live widgets: the adapter for a placed widget's config draws it on the launcher; a tap opens its editor
    @Test
    fun placedWidgetIsDrawnAndOpensItsEditor() {
        val id = launcher.createWidget(AppWidget22Provider::class.java, R.layout.new_widget_default_2_2)
        val config = WidgetConfig(id = 3, code = WidgetType.XPanel_Astronaut_22.code)
        val request = WidgetRequest(id, config.id, System.currentTimeMillis())
        WidgetAdapter.WidgetFactory.create(app, request, config).refresh(app, AppWidgetManager.getInstance(app), request, config)
        val face = launcher.getViewFor(id)
        assertTrue(picture(face, com.strawberry.cmbz.R.id.bg) != null) // the panel, drawn to a picture
        face.findViewById<View>(com.strawberry.cmbz.R.id.rootView).performClick()
        assertEquals(WidgetDetailAct::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    // live widgets: the device monitor started by NewAppWidgetManager tells the placed widgets to redraw; the 4x2
    // panel's picture holds the battery level
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun deviceStatusChangeRedrawsThePlacedWidget() {
        shadowOf(app.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 37)
        NewAppWidgetManager.initialize(app)
        val id = launcher.createWidget(AppWidget42Provider::class.java, R.layout.new_widget_default_4_2)
        val config = WidgetConfig(id = 4, code = WidgetType.XPanel_Astronaut_42.code)
        val request = WidgetRequest(id, config.id, System.currentTimeMillis())
        val adapter = WidgetAdapter.WidgetFactory.create(app, request, config)
        adapter.start()
        adapter.refresh(app, AppWidgetManager.getInstance(app), request, config)
        val first = picture(launcher.getViewFor(id), com.strawberry.cmbz.R.id.bg)
        NewAppWidgetManager.refreshMonitor()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val next = picture(launcher.getViewFor(id), com.strawberry.cmbz.R.id.bg)
        adapter.stop()
        assertTrue(first != null && next != null && first !== next)
        val panel = XPanelAstronautAdapter::class.java.getDeclaredField("rootView").apply { isAccessible = true }.get(adapter) as View
        val battery = panel.findViewById<TextView>(com.strawberry.cmbz.R.id.tvBattery) // as drawn into the picture
        assertEquals("37%", battery.text.toString())
        assertTrue(battery.height > 0)
    }

    // live widgets: two placed widgets that the app holds no record of (here no record is found: its SQL is hidden)
    // are removed at once; both are let go and, none left, the widget services stop
    @Test
    fun removingPlacedWidgetsWithoutRecordsStopsTheWidgetServices() {
        val ids = IntArray(2) { launcher.createWidget(AppWidget22Provider::class.java, R.layout.new_widget_default_2_2) }
        AppWidget22Provider().onDeleted(app, ids) // as the launcher reports their removal
        assertTrue(WidgetService::class.java.name in generateSequence { shadowOf(app).nextStoppedService }.map { it.component?.className })
    }

    // old theme widgets: the theme widget picked for pinning becomes the placed 2x2 widget (time, date, weekday),
    // its ticker service starts, and a tap opens the widget list to re-pick
    @Test
    fun pickedThemeWidgetIsBoundToThePlacedWidget() {
        launcher.setRequestPinAppWidgetSupported(true)
        val bean = WidgetBean().apply { code = "clock_1"; name = "Clock"; textColor = "#ffffff"; rowNum = 2; colNum = 2 }
        WidgetManager.requestPinWidget(app, bean)
        val id = launcher.createWidget(App22Widget::class.java, R.layout.layout_rv_code_4214)
        assertEquals(id, bean.appWidgetId)
        val face = launcher.getViewFor(id)
        assertTrue(face.findViewById<TextView>(R.id.ymd).text.startsWith(Calendar.getInstance().get(Calendar.YEAR).toString()))
        assertTrue(WidgetService::class.java.name in generateSequence { shadowOf(app).nextStartedService }.map { it.component?.className })
        face.findViewById<View>(R.id.imgSet).performClick()
        assertEquals(MyWidgetAct::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    // fixed style 1: the widget service's first tick fills the placed widget (free storage, lunar date); a tap
    // opens the app
    @Test
    fun fixedStyleWidgetShowsDeviceInfoAndOpensTheApp() {
        val id = launcher.createWidget(AppWidget1::class.java, R.layout.app_widget1)
        val service = Robolectric.buildService(WidgetService::class.java).create()
        try {
            assertTrue(idleUntil { launcher.getViewFor(id).findViewById<TextView>(R.id.tvStorageNum).text.isNotEmpty() })
        } finally {
            service.destroy()
        }
        val face = launcher.getViewFor(id)
        assertTrue(face.findViewById<TextView>(com.strawberry.cmbz.R.id.tvDate).text.contains(MyAppWidgetHelper.getTodayDateString()))
        face.findViewById<View>(com.strawberry.cmbz.R.id.rootView).performClick()
        assertEquals(MyLauncherActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    // fixed style 9: once its last placed widget is removed (the launcher's "disabled"), the stored list of placed
    // fixed widgets no longer holds it
    @Test
    fun lastFixedStyle9WidgetRemovedLeavesTheStoredList() {
        AppWidget9().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED))
        AppWidget9().onReceive(app, Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED))
        val stored = GsonUtils.fromJson(SPUtils.getInstance().getString(""), WidgetConfig::class.java) // its key is hidden: ""
        assertTrue(9 !in stored.widgetIds)
    }

    // dynamic-wallpaper widget: the placed widget shows the date; pushed content reaches it, and its tap opens the
    // app with that content
    @Test
    fun pushedContentReachesThePlacedDynamicWidget() {
        val id = launcher.createWidget(AppWidgetDynamicWallpaper::class.java, R.layout.layout_rv_dynamic_wallpaper)
        WidgetJumpHelper.showWidgetFromJson(app, "{\"targetPage\":4}")
        val face = launcher.getViewFor(id)
        assertTrue(face.findViewById<TextView>(R.id.ymd).text.startsWith(Calendar.getInstance().get(Calendar.YEAR).toString()))
        face.findViewById<View>(com.strawberry.cmbz.R.id.imgSet).performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(MyLauncherActivity::class.java.name, open.component?.className)
        assertTrue(open.extras!!.keySet().any { (open.extras!!.get(it) as? String)?.contains("\"targetPage\":4") == true })
    }

    // notification bar: the new wallpapers become an ongoing notification of their previews; its "next" button
    // shows the next four
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun wallpaperNotificationShowsPreviewsAndNextSwitchesThem() {
        val colours = listOf("ff0000", "00ff00", "0000ff", "ffff00", "00ffff", "ff00ff", "888888", "444444")
        OverlayController.createOverlay(ArrayList(colours.map { WallpapersInfoImp().apply { imgUrl = server.baseUrl() + "img/$it.png" } }), "", "")
        val bar = shadowOf(app.getSystemService(NotificationManager::class.java))
        fun face() = bar.getNotification(201)?.contentView?.apply(app, FrameLayout(app))
        fun firstPreview() = face()?.let { picture(it, R.id.wallpapersPreview1)?.getPixel(0, 0) }
        assertTrue(idleUntil { firstPreview() == 0xffff0000.toInt() })
        assertTrue(bar.getNotification(201).flags and Notification.FLAG_ONGOING_EVENT != 0)
        face()!!.findViewById<View>(R.id.switchPreview).performClick()
        assertTrue(idleUntil { firstPreview() == 0xff00ffff.toInt() })
    }

    /** Robolectric's launcher host lacks updateAppWidget(ComponentName, …), which a device applies to each widget of that provider. */
    @Implements(AppWidgetManager::class)
    class ShadowLauncherHost : ShadowAppWidgetManager() {
        @Implementation
        protected fun updateAppWidget(provider: ComponentName, views: RemoteViews) = updateAppWidget(getAppWidgetIds(provider), views)
    }

    // AirPods: saving a pop-up style starts the service that watches Bluetooth for the pods; closing it stops it
    @Test
    fun savedAirpodsStyleStartsItsServiceAndClosingStopsIt() {
        val host = shadowOf(app)
        fun drain(next: () -> Intent?) = generateSequence(next).mapNotNull { it.component?.className }.toList()
        drain { host.nextStartedService }
        AirpodsManager.getInstance().saveConfig(AirpodsConfig(AirpodsStyleEnum.values()[0].widgetCode, "Mine"))
        assertTrue(AirpodsService::class.java.name in drain { host.nextStartedService })
        assertEquals("Mine", AirpodsManager.getInstance().loadConfig().customName)
        AirpodsManager.getInstance().clearConfig()
        assertTrue(AirpodsService::class.java.name in drain { host.nextStoppedService })
        assertTrue(!AirpodsManager.getInstance().hasSavedConfig())
    }

    // AirPods page: the permission sheet it shows when the style cannot be set yet closes on its close button and
    // reports that once
    @Test
    fun airpodsPermissionSheetClosesWithOneReport() {
        val page = Robolectric.buildActivity(AirpodsMainAct::class.java).setup().get()
        page.onErrorCode(4)
        val decor = page.window.decorView as ViewGroup
        val sheet = (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<BasePopupView>().single()
        val before = SensorsDataAPI.TRACKED.size
        sheet.findViewById<View>(R.id.close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!sheet.isShow)
        assertEquals(1, SensorsDataAPI.TRACKED.size - before)
    }

    // AirPods page: when its style list cannot be had (no server), the loading shade over the page goes
    @Test
    fun airpodsPageDropsItsLoadingShadeWhenItsListFails() {
        server.stop()
        val page = Robolectric.buildActivity(AirpodsMainAct::class.java).setup().get()
        assertTrue(idleUntil { page.window.decorView.findViewById<View>(R.id.clProgressRoot) == null })
    }

    // desktop audio: a hot voice's row shows its download's progress, and the download's end without a file (cancel)
    // takes the progress off the row again
    @Test
    fun hotVoiceRowDropsItsProgressWhenItsDownloadEnds() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val idle = object : DesktopAudioPlayView.PlayCallback {
            override fun onPlay(bean: DesktopAudioBean) {}
            override fun onPause(bean: DesktopAudioBean) {}
            override fun onDownload(bean: DesktopAudioBean) {}
        }
        val sheet = DesktopHotAudioDialog(host.get(), idle).apply { setAudioList(arrayListOf(DesktopAudioBean("v1"))); show() }
        fun progressShown(event: AudioDownloadEvent): Boolean {
            EventBus.getDefault().post(event)
            shadowOf(Looper.getMainLooper()).idle()
            return sheet.findViewById<RecyclerView>(R.id.rvList).getChildAt(0).findViewById<View>(R.id.tvStatusDownloadProgress).isVisible
        }
        assertTrue(progressShown(AudioDownloadEvent("v1", 30, false)))
        assertTrue(!progressShown(AudioDownloadEvent("v1", 0, true)))
        host.destroy() // the sheet goes with the page, and its EventBus subscription with it
    }

    // quick launch: the grid widget of each size draws its picture from the first layer of that size (the three
    // layers' files are alike here, so the test notes which one the widget inflates)
    @Test
    fun quickLaunchGridOfEachSizeDrawsItsOwnLayer() {
        val layers = mutableListOf<Int>()
        val host = object : ContextWrapper(app) {
            override fun getSystemService(name: String): Any? = if (name != LAYOUT_INFLATER_SERVICE) super.getSystemService(name) else
                object : LayoutInflater(this) {
                    override fun cloneInContext(context: Context) = this
                    override fun inflate(resource: Int, root: ViewGroup?): View = LayoutInflater.from(app).inflate(resource, root).also { layers += resource }
                }
        }
        val id = launcher.createWidget(AppWidget22Provider::class.java, R.layout.new_widget_default_2_2)
        for (code in listOf(WidgetType.Quick_Start_Grid_22.code, WidgetType.Quick_Start_Grid_42.code, WidgetType.Quick_Start_Grid_44.code)) {
            val config = WidgetConfig(id = 8, code = code, config = GsonUtils.toJson(QuickStartGridConfig.fromWidgetCode(code)))
            QuickStartGridAdapter(id, config).render(host, AppWidgetManager.getInstance(app), WidgetRequest(id, config.id, 0), config)
        }
        assertEquals(listOf(R.layout.view_widget_quick_start_grid_22_layer1, R.layout.view_widget_quick_start_grid_42_layer1, R.layout.view_widget_quick_start_grid_44_layer1), layers)
    }

    private fun picture(view: View, id: Int): Bitmap? = (view.findViewById<ImageView>(id)?.drawable as? BitmapDrawable)?.bitmap
}
