package com.dalritro.pipi.wallpaper

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.blankj.utilcode.util.SPUtils
import com.google.android.material.tabs.TabLayout
import java.io.File
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.ApiServer

/**
 * The app's start, as README's start command runs it: the stand-in API server, then the launcher intent, the
 * privacy dialog agreed as on a first launch, MainActivity and each of its tabs. A picture of each screen is saved
 * under target/screens/, once for each tab set: the main set (the server's registration answer from data.json as it
 * stands, enabled false) and the "nature" set (the answer enabled, by the server setting stubserver.register.enabled).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowHiddenColor::class, ShadowHiddenKeyPrefs::class, ShadowHiddenResources::class, ShadowHiddenService::class, ShadowHiddenRoom::class, ShadowHiddenSql::class, ShadowHiddenSql.Program::class, ShadowHiddenSql.Statement::class], instrumentedPackages = ["androidx.room"])
class AppStartScreens {

    private fun idle() = repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    private fun save(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun start() = start("main")

    @Test
    fun startNatureSet() {
        System.setProperty("stubserver.register.enabled", "true")
        try {
            start("nature")
        } finally {
            System.clearProperty("stubserver.register.enabled")
        }
    }

    private fun start(set: String) {
        val server = ApiServer.start()
        try {
            val launcher = launch()
            idle()
            save(launcher, "$set-1-launcher")
            agreeToFirstLaunch()
            val next = startedAfter(launcher)
            assertNotNull("the launcher opened no screen", next)
            val main = Robolectric.buildActivity(Class.forName(next!!.component!!.className) as Class<out Activity>, next).setup().get()
            idle()
            save(main, "$set-2-main")
            val tabs = main.findViewById<TabLayout?>(R.id.tabLayout)
                ?: throw AssertionError("no tab layout on ${main.javaClass.simpleName}")
            for (i in 0 until tabs.tabCount) {
                tabs.getTabAt(i)?.select()
                idle()
                save(main, "$set-3-tab-$i")
            }
        } finally {
            server.stop()
            SPUtils.getInstance().clear(true) // each start is a first launch: nothing kept under the shared hidden key ""
        }
    }
}
