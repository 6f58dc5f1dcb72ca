package com.dalritro.pipi.wallpaper

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.landing.LandingActivity
import com.dalritro.pipi.wallpaper.lock.parameter.TextLockParameterActivity
import com.dalritro.pipi.wallpaper.magic.MagicActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.ApiServer
import unnamed.CalendarWallpaperManager

/** Feature screens open and show the parts the user works with (issue 16: their layouts). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowHiddenColor::class, ShadowHiddenKeyPrefs::class, ShadowHiddenResources::class, ShadowHiddenService::class, ShadowHiddenRoom::class, ShadowHiddenSql::class], instrumentedPackages = ["androidx.room"])
class FeaturesScreensTest {
    private lateinit var server: ApiServer

    @Before
    fun start() { server = ApiServer.start() }

    /** The managers are objects: the next test's app must not unregister this app's receivers. */
    @After
    fun stop() {
        server.stop()
        ChargeManager.binderRef = null
        ChargeManager.batteryReceiver = null
        CalendarWallpaperManager.setBinderRef(null)
        DesktopIslandManager.setServiceBinder(null)
        DesktopIslandManager.setBatteryReceiver(null)
    }

    private fun <T : Activity> open(type: Class<T>): T =
        Robolectric.buildActivity(type).setup().get().also { repeat(20) { shadowOf(Looper.getMainLooper()).idle() } }

    private fun shown(view: View?) = view != null && view.isShown && view.width > 0 && view.height > 0

    // J9 falling elements: the landing list fragment sits in its container and fills the screen below the title
    @Test
    fun landingHoldsItsListPage() {
        val container = open(LandingActivity::class.java).findViewById<FrameLayout>(R.id.landingContainer)
        assertTrue(shown(container) && container!!.childCount == 1)
    }

    // J7 magic: the category pager the tab base class drives is there and has room
    @Test
    fun magicHasItsCategoryPager() {
        assertTrue(shown(open(MagicActivity::class.java).findViewById<ViewPager2>(R.id.baseTabViewPager)))
    }

    // J4 text lock: the settings screen shows each row the user taps
    @Test
    fun textLockSettingsShowTheirRows() {
        val screen = open(TextLockParameterActivity::class.java)
        for (row in listOf(R.id.appLockSwitch, R.id.selectApp, R.id.unlockSetting, R.id.exemptDisturbTime, R.id.windowPermission))
            assertTrue(shown(screen.findViewById(row)))
    }
}
