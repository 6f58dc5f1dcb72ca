package com.dalritro.pipi.wallpaper

import android.app.Application
import android.content.Context
import android.content.pm.ShortcutManager
import android.graphics.drawable.ColorDrawable
import android.hardware.SensorManager
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.ky.KuYinJsInject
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AccelerometerSensorListener
import unnamed.GLRenderer
import unnamed.KuYinListener
import unnamed.MatrixUtils
import unnamed.PetAnimHelper
import unnamed.PetView
import unnamed.PhysicsWorld
import unnamed.ThemeLoader
import unnamed.TouchPoint
import unnamed.WallpaperTask
import unnamed.WallpaperTaskListener
import java.io.File

/** One test per features job (as far as its classes are in the build), then the rules the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeaturesJobsTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Utils.init(app)
    }

    // F4 text lock: a wrong pattern keeps the app locked, the right one opens it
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

    // F12 theme: applying a theme's icons pins one shortcut per app, the pin callback pins the next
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

    // F13 custom icon: the pinned shortcut carries the name the user gave the app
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

    // F9 landing: elements fall under the tilt's gravity and stay inside the screen box
    @Test
    fun landingElementsFallAndStayInTheBox() {
        val world = PhysicsWorld()
        world.setSize(1080, 1920)
        val ball = TouchPoint(0f, 1.5f, 1)
        world.createBody(ball)
        world.setGravity(0f, 9.8f * 3.5f, ball)
        repeat(240) { world.step(); world.updateBall(ball) }
        assertTrue(ball.posY < 0f)
        assertTrue(ball.posY >= -world.halfHeight - 0.01f)
        world.setGravity(-30f, 0f, ball)
        repeat(240) { world.step(); world.updateBall(ball) }
        assertTrue(ball.posX >= -1.01f && ball.posX < -0.5f)
    }

    // F8 gravity: tilting shifts the nearer layers more than the back one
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

    // F6 desktop pet: the pet walks (with the matching animation) towards a point inside its border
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
        helper.animator?.cancel()
        assertTrue(moved && pet.x in 0..980 && pet.y in 0..1820)
    }

    // F15 make: the picked gallery file is copied into the make folder, then the page hears of it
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

    // F16 KuYin: the subscription page's JS bridge reaches the dialog's listener
    @Test
    fun kuYinBridgeReportsTheSubscription() {
        val got = mutableListOf<String>()
        val bridge = KuYinJsInject()
        bridge.setListener(object : KuYinListener {
            override fun close() { got += "close" }
            override fun subscribeResult(resultJson: String) { got += resultJson }
        })
        bridge.subscribeResult("{\"code\":0}")
        bridge.closeWebView()
        assertEquals(listOf("{\"code\":0}", "close"), got)
    }

    // F11 transparent: the camera frame fills the screen without distortion (centre crop, then turned)
    @Test
    fun cameraFrameFillsTheScreen() {
        val m = FloatArray(16)
        MatrixUtils.setupMatrix(m, 1080, 1920, 1080, 2400)
        assertEquals(1.25f, m[0], 0.001f)
        assertEquals(1f, m[5], 0.001f)
        MatrixUtils.setupMatrix(m, 1080, 1920, 1080, 1920)
        assertEquals(1f, m[0], 0.001f)
        MatrixUtils.rotate(m, 270f)
        assertEquals(0f, m[0], 0.001f)
    }
}
