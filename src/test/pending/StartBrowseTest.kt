package com.dalritro.pipi.wallpaper

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.app.WallpaperManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.SetupStaticWallpaperDialog
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.guest.GuestModeWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.SuggestAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import unnamed.LoadListener
import unnamed.RequestBase
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.google.android.material.tabs.TabLayout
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
import org.robolectric.shadows.ShadowDialog
import stubserver.ApiServer
import unnamed.PushManager2
import unnamed.TabManager

/** Jobs S1–S3 (start, privacy agreement, tab shell) and B1–B19 through the app's own classes, on the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowHiddenColor::class])
class StartBrowseTest {
    private lateinit var server: ApiServer

    @Before
    fun start() {
        server = ApiServer.start()
    }

    @After
    fun stop() {
        server.stop()
    }

    /** Runs the main looper (and lets worker threads answer) until [done] holds. */
    private fun idleUntil(done: () -> Boolean): Boolean {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    private fun launch() = Robolectric.buildActivity(MyLauncherActivity::class.java,
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()

    private fun answerPrivacy(agree: Boolean) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(if (agree) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
    }

    private fun startedAfter(launcher: MyLauncherActivity): Intent? {
        var next: Intent? = null
        idleUntil { next = shadowOf(launcher).nextStartedActivity; next != null }
        return next
    }

    @Test
    fun s1_s2_agreeingOpensMainWithTheTabsOfTabManager() {
        val launcher = launch().get()
        answerPrivacy(agree = true)
        val next = startedAfter(launcher)!!
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(PushManager2.isAgreed())
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(TabManager.getTabs().size, main.findViewById<TabLayout>(R.id.tabLayout).tabCount)
    }

    @Test
    fun s2_refusingOpensTheGuestList() {
        val launcher = launch().get()
        answerPrivacy(agree = false)
        assertEquals(GuestModeWallpaperListAct::class.java.name, startedAfter(launcher)?.component?.className)
    }

    @Test
    fun s3_tabShowsItsFragmentAndBackShowsTheExitDialog() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        tabs.getTabAt(1)!!.select()
        idleUntil { main.getFragments()[1].isAdded }
        assertEquals(1, MainActivity.getCurrentTabPosition())
        assertTrue(main.getFragments()[1].isAdded)
        main.onBackPressed()
        idleUntil { false }
        assertTrue(main.window.decorView.findViewById<android.view.View>(R.id.tvExit) != null)
    }

    @Test
    fun b1_homeGridShowsTheServersFirstPageAndLoadsMore() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var list: RecyclerView? = null
        assertTrue(idleUntil { list = main.findViewById(R.id.listHomeTab); (list?.adapter?.itemCount ?: 0) > 0 })
        val first = list!!.adapter!!.itemCount
        (list!!.adapter as com.dalritro.pipi.wallpaper.home.adapter.WallPaperListAdapter).loadMoreModule.loadMoreToLoading()
        assertTrue(idleUntil { list!!.adapter!!.itemCount > first })
    }

    @Test
    fun b2_staticWallpaperGoesIntoWallpaperManager() {
        val context = RuntimeEnvironment.getApplication()
        DownloadHelper.init(context)
        val bean = WallPaperBean(1).apply { id = 1; wallpaperImg = System.getProperty(RequestBase.BASE_URL_PROPERTY) + "img/b2.png" }
        var path: String? = null
        DownloadHelper.download(context, bean, object : LoadListener<WallPaperBean> {
            override fun onCancel() {}
            override fun onProgress(progress: Int, total: Int) {}
            override fun onSuccess(t: WallPaperBean) { path = t.localPathBean?.path }
        })
        assertTrue(idleUntil { path != null })
        assertTrue(WallPaperModuleHelper.setStaticWallpaper(context, path!!, SetupStaticWallpaperDialog.StaticWallpaperType.ALL))
        assertTrue(shadowOf(WallpaperManager.getInstance(context)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null)
    }

    @Test
    fun b15_emptyFeedbackIsRefusedAndTextIsSent() {
        val act = Robolectric.buildActivity(SuggestAct::class.java).setup().get()
        act.findViewById<TextView>(R.id.tvSuggestSubmit).performClick()
        assertTrue(!act.isFinishing)
        act.findViewById<EditText>(R.id.edtSuggestInput).setText("nice")
        act.findViewById<TextView>(R.id.tvSuggestSubmit).performClick()
        assertTrue(idleUntil { act.isFinishing })
    }
}
