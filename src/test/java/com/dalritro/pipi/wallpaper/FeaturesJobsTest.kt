package com.dalritro.pipi.wallpaper

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.pm.ShortcutManager
import android.graphics.drawable.ColorDrawable
import android.hardware.SensorManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.LandingBean
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
import com.dalritro.pipi.wallpaper.landing.core.view.LandingService
import com.dalritro.pipi.wallpaper.landing.data.LandingBeanList
import com.dalritro.pipi.wallpaper.landing.preview.LandingPreviewActivity
import com.dalritro.pipi.wallpaper.transparent.TransparentActivity
import com.dalritro.pipi.wallpaper.transparent.TransparentWallpaperService2
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import com.dalritro.pipi.wallpaper.pet.PetAnimLottie
import com.dalritro.pipi.wallpaper.textlock.utils.PatternHelper
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewState
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsReceiver
import com.airbnb.lottie.LottieAnimationView
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.ApiServer
import unnamed.AccelerometerSensorListener
import unnamed.DialogFactory
import unnamed.GLRenderer
import unnamed.KuYinCallback
import unnamed.LandingRenderer
import unnamed.LandingView
import unnamed.PetAnimHelper
import unnamed.PetView
import unnamed.ThemeLoader
import unnamed.TouchPoint
import unnamed.WallpaperRenderer2
import unnamed.WallpaperTask
import unnamed.WallpaperTaskListener
import java.io.File

/** One test per features job (as far as its classes are in the build), then the rules the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowHiddenColor::class, ShadowHiddenKeyPrefs::class, ShadowHiddenResources::class, ShadowHiddenService::class, ShadowHiddenRoom::class, ShadowHiddenSql::class, ShadowHiddenSql.Program::class, ShadowHiddenSql.Statement::class, ShadowWallpaperHost::class], instrumentedPackages = ["androidx.room"])
class FeaturesJobsTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun setUp() {
        SPUtils.getInstance().clear(true)
        server = ApiServer.start()
    }

    @After
    fun stop() {
        server.stop()
        AdManager.enable()
        SPUtils.getInstance().clear(true)
    }

    // text lock: a wrong pattern keeps the app locked, the right one opens it
    @Test
    fun textLockOpensOnlyForTheSavedPattern() {
        val setting = PatternHelper()
        val states = mutableListOf<LockViewState>()
        setting.validateForSetting(listOf(0, 4, 8)) { states += it }
        setting.validateForSetting(listOf(0, 4, 8)) { states += it }
        assertEquals(listOf(LockViewState.FINISH_DRAW_LINE_FOR_FIRST, LockViewState.FINISH_DRAW_LINE_FOR_SECOND), states)
        val lock = PatternHelper()
        lock.validateForChecking(listOf(0, 1, 2)) { states += it }
        assertFalse(lock.unlocked)
        lock.validateForChecking(listOf(0, 4, 8)) { states += it }
        assertTrue(lock.unlocked)
        assertEquals(LockViewState.ERROR_UNLOCK, states[2])
        assertEquals(LockViewState.FINISH_UNLOCK, states[3])
    }

    // theme: applying a theme's icons pins one shortcut per app, the pin callback pins the next
    @Test
    fun themeIconsPinAShortcutPerApp() {
        val apps = listOf("com.android.camera", "com.android.settings").map {
            AppInfoBean(label = it.substringAfterLast('.'), packageName = it, themeId = 901, icon = ColorDrawable(0xff0088cc.toInt()))
        }
        ShortcutsManager.register(app)
        ShortcutsManager.replacePendingList(apps)
        ShortcutsReceiver().onReceive(app, null)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val pinned = app.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts.map { it.id }
        assertEquals(setOf("901com.android.camera", "901com.android.settings"), pinned.toSet())
        ShortcutsManager.unregister(app)
    }

    // custom icon: the pinned shortcut carries the name the user gave the app
    @Test
    fun customIconPinsTheUsersName() {
        val mine = AppInfoBean(label = "My camera", packageName = "com.android.camera", themeId = 7, icon = ColorDrawable(0xffcc3300.toInt()))
        ShortcutsManager.register(app)
        ShortcutsManager.replacePendingList(listOf(mine))
        ShortcutsReceiver().onReceive(app, null)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val pinned = app.getSystemService(ShortcutManager::class.java)!!.pinnedShortcuts.single { it.id == "7com.android.camera" }
        assertEquals("My camera", pinned.shortLabel)
        ShortcutsManager.unregister(app)
    }

    // landing: the preview (as the landing list opens it) fetches the item's picture and elements, starts its
    // renderer and enables Set, which opens the chooser for LandingService. With no EGL context the GL thread does not
    // run, so the test plays it: the renderer's elements, placed above the screen, fall under gravity onto the floor
    @Test
    fun landingPreviewDropsItsElementsAndSetsTheService() {
        AdManager.disable()
        var beans: ArrayList<LandingBean>? = null
        HomePresenter().apply { bindLandingListener(object : LandingView { override fun onLoadSuccess(list: ArrayList<LandingBean>) { beans = list } }) }
            .loadLandingBeans("", 1)
        assertTrue(idleUntil { beans != null })
        LandingPreviewActivity.start(activity, LandingBeanList().apply { position = 0; listData = beans })
        val preview = Robolectric.buildActivity(LandingPreviewActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        var set: View? = null
        assertTrue(idleUntil { set = preview.findViewById(R.id.landingSetWallpaper); set?.isEnabled == true })
        val renderer = preview.adapter.javaClass.getDeclaredField("renderer").apply { isAccessible = true }.get(preview.adapter) as LandingRenderer
        val drawn = renderer.javaClass.getDeclaredField("\$\$delegate_0").apply { isAccessible = true }.get(renderer)
        renderer.onSurfaceCreated(null, null)
        renderer.onSurfaceChanged(null, 1080, 1920)
        @Suppress("UNCHECKED_CAST")
        val elements = drawn.javaClass.getDeclaredField("spriteList").apply { isAccessible = true }.get(drawn) as List<TouchPoint>
        assertEquals(2, elements.size) // the group's two elements, placed above the screen
        assertTrue(elements.all { it.posY > 1f })
        repeat(240) { renderer.onDrawFrame(null) }
        assertTrue(elements.all { it.posY < -1.5f && it.posY >= -1920f / 1080 }) // landed on the floor of the box
        set!!.performClick()
        val chooser = shadowOf(preview).nextStartedActivityForResult.intent
        assertEquals(LandingService::class.java.name, chooser.extras!!.keySet().map { chooser.extras!!.get(it) }.filterIsInstance<ComponentName>().single().className)
    }

    // gravity: tilting shifts the nearer layers more than the back one
    @Test
    fun gravityLayersShiftWithTheTilt() {
        val sensors = AccelerometerSensorListener(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager, app)
        val renderer = GLRenderer(app, ThemeLoader.ThemeLoadCallback.create(RenderObject(), ThemesListObject()))
        renderer.setSensorListener(sensors)
        assertEquals(0f, renderer.layerOffset(2).first, 0f)
        sensors.onValues(floatArrayOf(-SensorManager.GRAVITY_EARTH / 2, SensorManager.GRAVITY_EARTH * 0.7f, 0f))
        val back = renderer.layerOffset(0).first
        val front = renderer.layerOffset(2).first
        assertTrue(back > 0f && front > back)
    }

    // desktop pet: the pet walks (with the matching animation) towards a point inside its border
    @Test
    fun petWalksInsideItsBorder() {
        val pet = object : PetView {
            var x = 0
            var y = 0
            val view = LottieAnimationView(app)
            override fun getLottieView() = view
            override fun getCurX() = x
            override fun getCurY() = y
            override fun getPetWidth() = 100
            override fun getPetHeight() = 100
            override fun getBorderWidth() = 1080
            override fun getBorderHeight() = 1920
            override fun moveTo(x: Int, y: Int) { this.x = x; this.y = y }
            override fun getAnimFile(anim: PetAnimLottie) = File(app.cacheDir, anim.name).path
        }
        val helper = PetAnimHelper(pet)
        helper.start()
        helper.animator!!.currentPlayTime = helper.animator!!.duration / 2
        val moved = pet.x != 0 || pet.y != 0
        val walk = helper.animator!!
        walk.end()
        val next = helper.animator
        next?.cancel()
        assertTrue(moved && pet.x in 0..980 && pet.y in 0..1820)
        assertNotSame(walk, next) // at the end of a walk the pet sets off towards a new point
    }

    // make: the picked gallery file is copied into the make folder, then the page hears of it
    @Test
    fun makeCopiesThePickedFile() {
        val picked = File(app.cacheDir, "picked.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val target = File(app.filesDir, "made.png")
        var result = ""
        val task = WallpaperTask(1, "picture", object : WallpaperTaskListener {
            override fun onDownloadSuccess() { result = "ok" }
            override fun onDownloadFailed() { result = "failed" }
        })
        task.execute(target.path, MakeWallpaperParameters().apply { path = picked.path })
        idleUntil { result.isNotEmpty() }
        assertEquals("ok", result)
        assertEquals(3L, target.length())
        result = ""
        task.execute(target.path, MakeWallpaperParameters().apply { path = "/no/such/file" })
        idleUntil { result.isNotEmpty() }
        assertEquals("failed", result)
    }

    // video ringtone: the subscription page (KuYinDialog, shown as MainPopHelper shows it) loads its web page and
    // gives it the bridge; the page's subscribe result closes it and reports the outcome. The outcomes' names are
    // hidden (ky/dialog/KuYinDialog.kt:47, :51, :55, all "" here), so a named result takes the last branch: fail
    @Test
    fun kuYinPageReportsTheSubscriptionAndCloses() {
        val got = mutableListOf<String>()
        val page = KuYinDialog(activity, object : KuYinCallback {
            override fun fail() { got += "fail" }
            override fun success() { got += "success" }
            override fun onDismiss() { got += "dismiss" }
        })
        DialogFactory.DialogBuilder(activity).setView(page).show()
        shadowOf(Looper.getMainLooper()).idle()
        val web = page.findViewById<WebView>(R.id.mWebView)
        assertEquals(page.url, shadowOf(web).lastLoadedUrl)
        (shadowOf(web).getJavascriptInterface("") as KuYinJsInject).subscribeResult("{\"result\":\"ok\"}")
        assertTrue(idleUntil { got.isNotEmpty() })
        assertEquals(listOf("fail"), got)
        assertFalse(page.isShow)
    }

    // video ringtone: one Back press (its down and up, through the window) that reaches the subscription page's web
    // view goes back one page in it, and the page stays
    @Test
    fun kuYinPageBackGoesBackOnePage() {
        val page = KuYinDialog(activity, object : KuYinCallback {
            override fun fail() {}
            override fun success() {}
            override fun onDismiss() {}
        })
        DialogFactory.DialogBuilder(activity).setView(page).show()
        shadowOf(Looper.getMainLooper()).idle()
        val web = page.findViewById<WebView>(R.id.mWebView)
        listOf("#1", "#2", "#3").forEach { shadowOf(web).pushEntryToHistory(page.url + it) }
        // on a device the web view takes the focus once the page is touched; Robolectric's can't hold it (its
        // provider does nothing), so the popup gives up its own and the focused window has it in no view that takes Back
        page.isFocusable = false
        page.clearFocus()
        val window = activity.window.decorView.viewRootImpl
        window.windowFocusChanged(true)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, activity.currentFocus)
        window.dispatchInputEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        window.dispatchInputEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertTrue(page.isShow)
    }

    // transparent: Set on the transparent page sends a free user to the VIP page (the feature is VIP-only); the
    // camera engine (which the chooser binds once a VIP sets it) makes its renderer, and once the GL thread runs
    // (played here, no EGL) the camera is opened and its frame fills the screen: centre-cropped, then turned upright
    @Test
    fun transparentPageAndItsCameraEngine() {
        val page = Robolectric.buildActivity(TransparentActivity::class.java).setup().get()
        page.findViewById<View>(R.id.transparent_screen_setup).performClick()
        assertEquals(GrantVipAct::class.java.name, shadowOf(page).nextStartedActivity?.component?.className)
        val engine = Robolectric.setupService(TransparentWallpaperService2::class.java).onCreateEngine()
        engine.onSurfaceCreated(engine.surfaceHolder)
        val renderer = engine.javaClass.getDeclaredField("cameraViewWrapper").apply { isAccessible = true }.get(engine) as WallpaperRenderer2
        renderer.onSurfaceCreated(null, null)
        renderer.onSurfaceChanged(null, 1080, 2400)
        val m = renderer.javaClass.getDeclaredField("mvpModelMatrix").apply { isAccessible = true }.get(renderer) as FloatArray
        assertEquals(0f, m[0], 0.001f) // turned a quarter
        assertEquals(1f, Math.abs(m[1]), 0.001f) // one side fits the screen exactly,
        assertTrue(Math.abs(m[4]) >= 1f) // the other overfills it: cropped, not squeezed
    }
}
