/*
 * Tests that AssortedWallpaperActivity accepts only the wallpaper whose id matches assortedVideoId
 * on AdManager's ad config, that launch starts that activity from a plain host, and that launch
 * with null starts nothing.
 */
package com.dalritro.pipi.wallpaper

import android.app.Activity
import android.app.Application
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.assorted.AssortedWallpaperActivity
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Features jobs that ride on the shared hubs (ads config, wallpaper beans): the assorted set. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeaturesHubJobsTest {
    /**
     * A getter, so each read asks Robolectric for the current test's application.
     */
    private val app: Application get() = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the host is built and set up only when a test first uses it.
     */
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun setUp() {
        // Each test gets the blankj utilities initialised with the application before it runs.
        Utils.init(app)
    }

    // assorted: only the video the server names opens the assorted set
    @Test
    fun assortedSetIsOfferedForTheServersVideo() {
        // Here 77 is accepted and 78 is rejected.
        AdManager.adConfig = InnerAdConfigBean().apply { assortedVideoId = 77 }
        assertTrue(AssortedWallpaperActivity.accepts(WallPaperBean().apply { id = 77 }))
        assertFalse(AssortedWallpaperActivity.accepts(WallPaperBean().apply { id = 78 }))
        AssortedWallpaperActivity.launch(activity, WallPaperBean().apply { id = 77 })
        // nextStartedActivity takes the intent that launch recorded on the host's shadow.
        assertEquals(AssortedWallpaperActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    // assorted: no item, or an item that is no wallpaper, opens nothing
    @Test
    fun assortedSetOpensNothingWithoutAWallpaper() {
        AssortedWallpaperActivity.launch(activity, null)
        // Null means the host recorded no started intent.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
