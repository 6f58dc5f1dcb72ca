package unnamed

import com.dalritro.pipi.wallpaper.register
import com.dalritro.pipi.wallpaper.serverVideos
import com.dalritro.pipi.wallpaper.launch
import com.dalritro.pipi.wallpaper.agreeToFirstLaunch
import com.dalritro.pipi.wallpaper.startedAfter
import com.dalritro.pipi.wallpaper.useOneBaiduAdSource
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import com.dalritro.pipi.wallpaper.avatar.AvatarAct
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.AdTag
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.core.WallpaperMode
import com.dalritro.pipi.wallpaper.detail.activity.MultiWallpaperDetailAct
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.main.ad.MainActivityAdManage
import com.yao.guang.adcore.ad.data.PositionConfigBean
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.ads.Placeholder
import stubserver.ApiServer

/**
 * The ads from the app's screens: the splash at start, the interstitial on return to the main screen, an ad in the
 * home grid and the reward behind "watch ad" of the unlock dialog, each through AdSlot2, the ad code and the Baidu
 * stand-in; a reward that fails to load and the server's ad switch off take the playlist screen's own paths.
 * Also the home pop-up ad requested at start shows on the main screen, and an avatar's download waits behind its reward.
 * The app's own config request stops at hidden names (README), so each position's config is the one
 * the code falls back to: the config an earlier fetch left in the cache.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowHiddenColor::class, ShadowHiddenKeyPrefs::class, ShadowHiddenResources::class, ShadowHiddenService::class, ShadowHiddenRoom::class, ShadowHiddenSql::class, ShadowHiddenSql.Program::class, ShadowHiddenSql.Statement::class, ShadowWallpaperHost::class], instrumentedPackages = ["androidx.room"])
class AdsLoaderSlotTest {
    private lateinit var server: ApiServer
    private val app get() = RuntimeEnvironment.getApplication()
    /** the main screen a test opened: closed after it, or it would still hear the next start's home pop-up */
    private var main: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        SPUtils.getInstance().clear(true)
        ShadowWallpaperHost.reset()
        VideoWallpaperService.setSingleMode()
        server = ApiServer.start()
        useOneBaiduAdSource()
    }

    @After
    fun tearDown() {
        main?.pause()?.stop()?.destroy()
        server.stop()
        System.clearProperty("stubserver.register.enabled")
        UserManager.userConfig = null
        SPUtils.getInstance().clear(true)
        ShadowWallpaperHost.reset()
        AdManager.adConfig = null
    }

    /** the position's config as an earlier fetch cached it: one Baidu source of the given ad type */
    private fun position(tag: AdTag, adId: String, adType: Int) {
        val item = PositionConfigBean.PositionConfigItem().apply {
            adPlatform = "baidu"; this.adId = adId; this.adType = adType; priorityS = 1
        }
        PositionConfigCache.savePositionConfig(tag.adCode, PositionConfigBean().apply {
            adPosId = tag.adCode; adConfig = arrayListOf(item); bidConfigs = arrayListOf()
        })
    }

    /** runs the main looper (worker threads answer meanwhile) until [done] holds */
    private fun idleUntil(done: () -> Boolean): Boolean {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    private fun play() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Placeholder.playMillis))

    private fun shows(view: View?, text: String): Boolean = when (view) {
        is TextView -> text.contentEquals(view.text)
        is ViewGroup -> (0 until view.childCount).any { shows(view.getChildAt(it), text) }
        else -> false
    }

    /** the stand-in's full-screen window holding [word], while it is open */
    private fun fullScreenAd(word: String): android.app.Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && shows(it.window?.decorView, word) }

    @Test
    fun splashAtStartShowsInTheLauncherAndClosesIntoMain() {
        position(AdTag.AD_11001, "bd-splash", 3)
        // a registered device: one the server does not enable is offered the launch VIP page instead (LauncherPresenter)
        System.setProperty("stubserver.register.enabled", "true")
        val launcher = launch()
        agreeToFirstLaunch()
        val box = launcher.findViewById<ViewGroup>(R.id.flLaunch4Ad)
        assertTrue("the splash placeholder is in the launcher", idleUntil { shows(box, "BD splash") })
        assertEquals(null, shadowOf(launcher).peekNextStartedActivity())
        play()
        assertEquals(MainActivity::class.java.name, startedAfter(launcher)?.component?.className)
    }

    /** The main screen, then another screen of the app for [awayMillis] and back: the interstitial open on main, if any. */
    private fun interstitialOnReturnAfter(awayMillis: Long): android.app.Dialog? {
        val word = "BD interstitial"
        position(AdTag.AD_22016, "bd-insert", 9)
        MainActivityAdManage.setSkipNextAd(false) // as the launcher leaves it: no interstitial on the first start
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { this.main = it }
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
        assertEquals(null, fullScreenAd(word))
        // the user opens another screen of the app and comes back (from the background a full-screen ad comes instead)
        main.pause()
        val other = Robolectric.buildActivity(Activity::class.java).setup()
        main.stop()
        Thread.sleep(awayMillis)
        other.pause()
        main.start().resume()
        other.stop().destroy()
        idleUntil { fullScreenAd(word) != null }
        return fullScreenAd(word)
    }

    @Test
    fun interstitialShowsOnReturnToTheMainScreen() {
        // the user has been in the app for the active duration the server's ad config asks for
        AdManager.adConfig = InnerAdConfigBean().apply { userActiveDuration = 1; specialUserActiveDuration = 1 }
        val ad = interstitialOnReturnAfter(1000)
        assertTrue("the interstitial placeholder is open", ad != null)
        ad!!.dismiss()
        assertEquals(null, fullScreenAd("BD interstitial"))
    }

    @Test
    fun noInterstitialOnAReturnBeforeTheActiveDuration() {
        assertEquals(null, interstitialOnReturnAfter(0)) // without a server config: 30 s
    }

    @Test
    fun listAdIsShownInItsCellOfTheHomeGrid() {
        position(AdTag.AD_33001, "bd-feed", 4)
        register() // a device the server does not enable: the main screen's normal (not "nature") tabs, home first
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().also { main = it }.get()
        var grid: RecyclerView? = null
        assertTrue(idleUntil { grid = host.window.decorView.findViewById(R.id.listHomeTab); (grid?.adapter?.itemCount ?: 0) > 0 })
        val adapter = grid!!.adapter as WallPaperListAdapter
        val cell = adapter.data.indexOfFirst { it.type == 9 } + adapter.headerLayoutCount
        grid!!.scrollToPosition(cell) // the user scrolls down to the grid's first ad cell
        assertTrue("the feed placeholder is drawn in the grid's ad cell",
            idleUntil { shows(grid!!.findViewHolderForAdapterPosition(cell)?.itemView, "Baidu ad") })
    }

    /** The playlist screen with two videos gathered, its Set clicked. */
    private fun setAPlaylist(): MulticlassWallpaperAct {
        val videos = serverVideos()
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        MulticlassWallpaperAct.openWithBean(from, videos[0])
        val act = Robolectric.buildActivity(MulticlassWallpaperAct::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val pick = Intent(app, MultiWallpaperDetailAct::class.java).putExtra(MultiWallpaperDetailAct.extraKey, GsonUtils.toJson(videos[1]))
        Robolectric.buildActivity(MultiWallpaperDetailAct::class.java, pick).setup().get().findViewById<View>(R.id.tvAdd)!!.performClick()
        idleUntil { act.getMulticlassAdapter().data.size == 3 }
        act.findViewById<View>(R.id.tvSet)!!.performClick()
        return act
    }

    /** Set on the playlist screen opens the unlock dialog, whose "watch ad" is clicked. */
    private fun watchAdToSetAPlaylist(): MulticlassWallpaperAct {
        val act = setAPlaylist()
        var watch: View? = null
        assertTrue("the unlock dialog is open", idleUntil { watch = act.window.decorView.findViewById(R.id.llPlayAd); watch != null })
        watch!!.performClick()
        return act
    }

    /** whether [activity] has opened the live-wallpaper chooser for the video engine (the screens it started are taken) */
    private fun chooserOpened(activity: Activity): Boolean {
        while (true) {
            val extras = (shadowOf(activity).nextStartedActivityForResult ?: return false).intent?.extras ?: continue
            if (extras.keySet().any { extras.get(it) == ComponentName(activity, VideoWallpaperService::class.java) }) return true
        }
    }

    @Test
    fun rewardBehindWatchAdRunsAndItsRewardSetsTheWallpapersOnce() {
        position(AdTag.AD_44027, "bd-reward", 1)
        val act = watchAdToSetAPlaylist()
        assertTrue("the reward placeholder plays", idleUntil { fullScreenAd("BD reward") != null })
        assertFalse("nothing is set while the reward plays", chooserOpened(act))
        play()
        assertTrue("the reward (the video played to its end) sets the playlist on the video engine", idleUntil { chooserOpened(act) })
        assertEquals(WallpaperMode.MULTICLASS, VideoWallpaperService.getMode())
        fullScreenAd("BD reward")!!.dismiss()
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(10) }
        assertFalse("closing it sets nothing again", chooserOpened(act))
    }

    @Test
    fun aRewardThatFailsToLoadTakesTheScreensFailurePath() {
        position(AdTag.AD_44027, "", 1) // the network gives no ad for an empty placement
        val act = watchAdToSetAPlaylist()
        // MulticlassWallpaperAct's own failure path: without an ad the playlist is set all the same
        assertTrue(idleUntil { chooserOpened(act) })
        assertEquals(null, fullScreenAd("BD reward"))
    }

    @Test
    fun theServerSwitchOffSetsThePlaylistWithoutTheUnlockDialog() {
        position(AdTag.AD_44027, "bd-reward", 1)
        AdManager.disable() // as LauncherPresenter does when the server's ad switch answers off
        val act = setAPlaylist()
        assertTrue(idleUntil { chooserOpened(act) })
        assertEquals(null, act.window.decorView.findViewById<View>(R.id.llPlayAd))
    }

    // The launcher requests the home pop-up (LauncherPresenter.checkLaunchFlow); once it has loaded, the main
    // screen hears it (a sticky event) and its pop-up helper shows it
    @Test
    fun homePopUpAdRequestedAtStartShowsOnTheMainScreen() {
        val word = "BD interstitial"
        position(AdTag.AD_20002, "bd-home", 9)
        System.setProperty("stubserver.register.enabled", "true") // as in the splash test: the launcher goes on to main
        val launcher = launch()
        agreeToFirstLaunch()
        assertTrue(idleUntil { shadowOf(launcher).peekNextStartedActivity() != null })
        assertEquals("requested at start, not shown in the launcher", null, fullScreenAd(word))
        val next = startedAfter(launcher)!!
        assertEquals(MainActivity::class.java.name, next.component?.className)
        main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        assertTrue("the home pop-up placeholder is open over the main screen", idleUntil { fullScreenAd(word) != null })
    }

    private fun galleryAskedForAPicture() = shadowOf(app.contentResolver).insertStatements
        .any { it.uri == MediaStore.Images.Media.INTERNAL_CONTENT_URI || it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }

    // The avatar screen's first category, an avatar's download dialog, its Download behind the reward ad
    @Test
    fun avatarDownloadBehindTheRewardHandsTheAvatarToTheGallery() {
        position(AdTag.AD_44037, "bd-reward", 1)
        // the host grants storage under the name the code asks for it by (hidden, "" here), as DownloadJobsTest does
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        info.requestedPermissions = (info.requestedPermissions ?: arrayOf()) + ""
        shadowOf(app).grantPermissions("")
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        AvatarAct.start(from)
        val page = Robolectric.buildActivity(AvatarAct::class.java, shadowOf(from).nextStartedActivity).setup().get()
        var grid: RecyclerView? = null
        assertTrue("the first category's avatars", idleUntil {
            grid = page.window.decorView.findViewById(R.id.rvAvatar); grid?.findViewHolderForAdapterPosition(0) != null })
        grid!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        var download: View? = null
        assertTrue("the avatar's download dialog", idleUntil { download = page.window.decorView.findViewById(R.id.btnDownload); download != null })
        download!!.performClick()
        assertTrue("the reward placeholder plays", idleUntil { fullScreenAd("BD reward") != null })
        assertFalse("nothing is saved while the reward plays", galleryAskedForAPicture())
        play()
        fullScreenAd("BD reward")!!.dismiss()
        assertTrue("closing the reward hands the avatar to the gallery's pictures", idleUntil { galleryAskedForAPicture() })
    }
}
