package com.dalritro.pipi.wallpaper.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.ShadowHiddenColor
import com.dalritro.pipi.wallpaper.ShadowHiddenKeyPrefs
import com.dalritro.pipi.wallpaper.ShadowHiddenResources
import com.dalritro.pipi.wallpaper.ShadowHiddenRoom
import com.dalritro.pipi.wallpaper.ShadowHiddenService
import com.dalritro.pipi.wallpaper.ShadowHiddenSql
import com.dalritro.pipi.wallpaper.ShadowWallpaperHost
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.idleUntil
import com.dalritro.pipi.wallpaper.makeMyWidgetsTable
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import stubserver.ApiServer
import java.io.File

/**
 * The 4x6 super widget's page, opened as the widget gallery opens it, shows the widget over its background and,
 * with "set the wallpaper too" checked, makes the background the wallpaper once the widget is placed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowHiddenColor::class, ShadowHiddenKeyPrefs::class, ShadowHiddenResources::class, ShadowHiddenService::class, ShadowHiddenRoom::class, ShadowHiddenSql::class, ShadowHiddenSql.Program::class, ShadowHiddenSql.Statement::class, ShadowWallpaperHost::class], instrumentedPackages = ["androidx.room"])
class SuperWidgetPreviewTest {
    private lateinit var server: ApiServer

    @Before
    fun start() {
        SPUtils.getInstance().clear(true)
        ShadowWallpaperHost.reset()
        server = ApiServer.start()
    }

    @After
    fun stop() {
        server.stop()
        SPUtils.getInstance().clear(true)
    }

    // The page's own request cannot name the widget here: the gallery puts the code under a hidden extra key
    // (SuperWidgetDetailAct.kt startWithExtras, read as BaseWidgetActivity.typeKey) and the request's field names are
    // hidden too, so the test hands the page the widget as WidgetPresenter.load hands it an answer. The preview picks
    // its view by hidden codes (unnamed/WidgetViewFactory.kt:247 on), all "" here, so the widget is the one of code "".
    // The gallery's source name is hidden too, "" like the launcher picker's, so the test gives the page its own;
    // the page pins only on the ROMs it names (WidgetBitmapHelper.canPinWidget): the device here is a Huawei.
    @Test
    fun superWidgetPageShowsTheWidgetAndSetsItsWallpaper() {
        ShadowBuild.setManufacturer("HUAWEI")
        makeMyWidgetsTable()
        val gallery = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(AppWidgetManager.getInstance(gallery)).setRequestPinAppWidgetSupported(true)
        SuperWidgetDetailAct.startWithExtras(gallery, "", WidgetType.Super_Robot_46.code) // as WidgetCategoryFragment opens it
        val page = Robolectric.buildActivity(SuperWidgetDetailAct::class.java, shadowOf(gallery).nextStartedActivity).setup().get()
        page.source = "gallery"
        val widget = WidgetInfoBean(widgetCode = "", widgetName = "Robot", widgetBackgroundUrl = server.baseUrl() + "img/6633cc.png", vipStatus = 2)
        page.onWidgetLoaded(widget)
        assertEquals(1, page.findViewById<FrameLayout>(R.id.widgetContainer).childCount)
        val apply = page.findViewById<View>(R.id.abApply)
        assertTrue(apply.isShown)
        page.findViewById<CheckBox>(R.id.cbWallpaper).isChecked = true
        apply.performClick() // a free widget: granted at once, saved in "My widgets" and pinned
        assertTrue(idleUntil { page.isFinishing }) // placed: the launcher's pin callback (AppWidgetIds) closes the page
        var chooser: ComponentName? = null // the live-wallpaper chooser, among the screens the page started
        assertTrue(idleUntil {
            val intent = shadowOf(page).nextStartedActivityForResult?.intent
            chooser = intent?.extras?.let { e -> e.keySet().map { e.get(it) }.filterIsInstance<ComponentName>().firstOrNull() }
            chooser != null
        })
        assertEquals(VideoWallpaperService::class.java.name, chooser!!.className)
        val set = File(WallPaperModuleHelper.getWallpaper()!!.localPathBean!!.path)
        assertTrue(set.length() > 0)
    }
}
