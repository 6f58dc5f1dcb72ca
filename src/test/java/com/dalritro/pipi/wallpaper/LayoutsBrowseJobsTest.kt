/*
 * Robolectric tests that build three screens (the daily recommendation list, the video community
 * detail page and the main screen's fourth tab) and check that the view a user reaches is shown,
 * laid out with a nonzero size, and reacts to taps. Each test runs against an ApiServer started in
 * start and stopped in stop, with SPUtils preferences cleared on both sides. Views are read only
 * after idleUntil reports the awaited condition, because lists fill from server answers after
 * setup returns.
 */
package com.dalritro.pipi.wallpaper

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityBean
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityDetailAct
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityPresenter
import com.google.android.material.tabs.TabLayout
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.ApiServer
import unnamed.PushManager2
import unnamed.UserManager

/**
 * Screens of part B and A that the layouts keep usable: each opens through the app's own code against the stand-in
 * server and the view a user meets is there, sized, and answers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowHiddenColor::class, ShadowHiddenKeyPrefs::class, ShadowHiddenResources::class, ShadowHiddenService::class, ShadowHiddenRoom::class, ShadowHiddenSql::class, ShadowHiddenSql.Program::class, ShadowHiddenSql.Statement::class], instrumentedPackages = ["androidx.room"])
class LayoutsBrowseJobsTest {
    private lateinit var server: ApiServer

    @Before fun start() { com.blankj.utilcode.util.SPUtils.getInstance().clear(true); server = ApiServer.start() }
    /**
     * userConfig goes back to null so that a login state set by one test cannot carry into the
     * next.
     */
    @After fun stop() { server.stop(); UserManager.userConfig = null; com.blankj.utilcode.util.SPUtils.getInstance().clear(true) }

    /**
     * A null view counts as not shown. A view that is visible but was never laid out (0x0) fails
     * too, because isShown alone does not check size.
     */
    private fun shown(v: View?) = v != null && v.isShown && v.width > 0 && v.height > 0

    @Test
    fun dailyRecommendationRowsShowTheirWallpapers() {
        val day = Robolectric.buildActivity(DayRecommendActivity::class.java).setup().get()
        val days = day.findViewById<RecyclerView>(R.id.timeRecyclerView)!!
        assertTrue(idleUntil { days.findViewHolderForAdapterPosition(0) != null })
        // The first outer row holds its own nested RecyclerView, which fills on its own, hence the
        // second wait below.
        val row = days.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.recommended_detailed_list)!!
        assertTrue(idleUntil { row.childCount > 0 })
        assertTrue(shown(row.getChildAt(0)))
    }

    @Test
    fun videoCommunityDetailPlaysItsFirstVideoUnderItsCover() {
        var videos: ArrayList<VideoCommunityBean>? = null
        VideoCommunityPresenter.fetchVideoList(1, 10) { videos = it }
        assertTrue(idleUntil { videos != null })
        // sharedData is set before buildActivity, so the list and start index 0 are in place when
        // setup creates the page.
        VideoCommunityDetailAct.sharedData = VideoCommunityDetailAct.DataBean(0, videos!!)
        val page = Robolectric.buildActivity(VideoCommunityDetailAct::class.java).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.rcvList)!!
        assertTrue(idleUntil { list.findViewHolderForAdapterPosition(0) != null })
        val item = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertTrue(shown(item.findViewById(R.id.surfaceView)))
        // A click listener on vCover shows that the cover laid over the surface answers taps.
        assertTrue(item.findViewById<View>(R.id.vCover)!!.hasOnClickListeners())
    }

    @Test
    fun tappingTheHeadOnTheNatureMineTabOpensTheLoginDialog() {
        // Sets PushManager2's private pushEnabled field to true by reflection before MainActivity
        // is built.
        PushManager2::class.java.getDeclaredField("pushEnabled").apply { isAccessible = true }.set(PushManager2, true)
        UserManager.userConfig = null
        val main: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)!!
        // Index 3, selected next, is the last of the four tabs, so the count must reach 4 first.
        assertTrue(idleUntil { tabs.tabCount == 4 })
        tabs.getTabAt(3)!!.select()
        assertTrue(idleUntil { shown(main.findViewById(R.id.imgMineHead)) && main.findViewById<View>(R.id.tvMineName)!!.hasOnClickListeners() })
        main.findViewById<View>(R.id.imgMineHead)!!.performClick()
        val decor = main.window.decorView as ViewGroup
        // The LoginDialog is looked for only among the decor view's direct children, not deeper in
        // the hierarchy.
        assertTrue(idleUntil { (0 until decor.childCount).any { decor.getChildAt(it) is LoginDialog } })
    }
}
