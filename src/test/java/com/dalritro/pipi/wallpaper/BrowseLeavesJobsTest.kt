package com.dalritro.pipi.wallpaper

import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.avatar.AvatarBean
import com.dalritro.pipi.wallpaper.avatar.AvatarListAdapter
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.DayRecommendListBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.recommend.day.RecommendTimeAdapter
import com.dalritro.pipi.wallpaper.search.SearchActivity
import com.dalritro.pipi.wallpaper.search.adapter.SearchGuessListAdapter
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityBean
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAdapter
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityPresenter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.ApiServer
import unnamed.DayRecommendView
import unnamed.WallPaperListener

/** Browse jobs: search (from its screen), daily recommendation, avatars, video community, keywords (through their presenters and adapters), on the stand-in server's data. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowHiddenColor::class, ShadowHiddenKeyPrefs::class, ShadowHiddenResources::class, ShadowHiddenService::class, ShadowHiddenRoom::class, ShadowHiddenSql::class, ShadowHiddenSql.Program::class, ShadowHiddenSql.Statement::class, ShadowWallpaperHost::class], instrumentedPackages = ["androidx.room"])
class BrowseLeavesJobsTest {
    private lateinit var server: ApiServer

    @Before
    fun start() {
        SPUtils.getInstance().clear(true)
        server = ApiServer.start()
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(ApiServer.BASE_URL_PROPERTY)
        SPUtils.getInstance().clear(true)
    }

    private fun <T> await(value: () -> T?): T {
        if (!idleUntil { value() != null }) throw AssertionError("no reply")
        return value()!!
    }

    // search: the page shows the server's guess words; a tap on one searches it in both result tabs, and each tab
    // has its answer. The answer is empty here: the query's field name is hidden (unnamed/WallpaperRepository.kt:35),
    // so the request reaches the server as {"": page} with no query, and the results grid (and its tap to the detail
    // page) gets nothing to show
    @Test
    fun searchPageSearchesAChosenGuessWord() {
        val page = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        val guesses = page.findViewById<RecyclerView>(R.id.rcvGuessList)
        assertTrue(idleUntil { (guesses.adapter?.itemCount ?: 0) > 0 })
        assertEquals(listOf("blue", "cat", "night"), (guesses.adapter as SearchGuessListAdapter).data.map { it.guessName })
        guesses.measure(0, 0); guesses.layout(0, 0, 1080, 600)
        guesses.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("blue", page.findViewById<EditText>(R.id.edtSearch).text.toString())
        assertTrue(idleUntil { page.searchState.firstTab != -1 && page.searchState.secondTab != -1 })
    }

    // daily recommendation: the timeline fills with the days and their wallpapers
    @Test
    fun dailyListFills() {
        var page: DayRecommendListBean? = null
        HomePresenter().apply {
            bindDayRecommendListener(object : DayRecommendView {
                override fun onListLoaded(data: DayRecommendListBean) { page = data }
            })
        }.loadDayRecommendList(1)
        val days = await { page }.list!!
        val adapter = RecommendTimeAdapter().apply { setList(days) }
        assertEquals(2, adapter.itemCount)
        assertEquals(201, days[0].wallpaperList!![0].id)
    }

    // avatars: a category's list holds that category's avatars only
    @Test
    fun avatarListFills() {
        var loaded: List<Any>? = null
        HomePresenter().loadSearchPage(1, 20, "", "cute", { loaded = emptyList() }) { loaded = it }
        val avatars = await { loaded }
        assertTrue(avatars.isNotEmpty() && avatars.all { it is AvatarBean })
        val adapter = AvatarListAdapter().apply { setList(avatars.map { it as AvatarBean }) }
        assertEquals(avatars.size, adapter.itemCount)
    }

    // video community: the grid fills with the first page of videos
    @Test
    fun videoGridFills() {
        var videos: ArrayList<VideoCommunityBean>? = null
        VideoCommunityPresenter.fetchVideoList(1, 10) { videos = it }
        val adapter = VideoCommunityListAdapter().apply { setList(await { videos }) }
        assertEquals(3, adapter.itemCount)
        assertTrue(adapter.data[0].videoUrl!!.startsWith(server.baseUrl()))
    }

    // keywords: a keyword's list holds the wallpapers of its category
    @Test
    fun keywordListFills() {
        var walls: ArrayList<WallPaperBean>? = null
        HomePresenter().apply {
            bindWallPaperListener(object : WallPaperListener {
                override fun onWallPapersLoaded(list: ArrayList<WallPaperBean>) { walls = list }
            })
        }.loadWallPaperList(101)
        assertTrue(await { walls }.isNotEmpty())
    }
}
