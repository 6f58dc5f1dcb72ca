package com.dalritro.pipi.wallpaper

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.mine.MineFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.ApiServer
import unnamed.ActivityNavigator
import unnamed.AdConfigManager2
import unnamed.AdStrategyCache
import unnamed.DefaultFlags
import unnamed.DownloadListener3
import unnamed.DownloadManager2
import unnamed.DownloadQueue2
import unnamed.DownloadTask3
import unnamed.FileUtils2
import unnamed.LoginEvent
import unnamed.PageRecord
import unnamed.ResultCallback6
import unnamed.StrategyManager
import unnamed.ThemeCallback
import unnamed.ThemeDetailCallback
import unnamed.ThemeRepository
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Features jobs whose classes came in later: the gallery pick of the make editors, the file queue of themes and pets,
 * the sign-in the Mine tab keeps.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeaturesMoreJobsTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    // make: the picked picture comes back as a copy in the cache, for the editor that asked for it
    @Test
    fun makePickIsCopiedForTheEditor() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val photo = File(app.cacheDir, "photo.png").apply { writeBytes(byteArrayOf(7, 8, 9)) }
        var got: ActivityNavigator.ReportMode? = null
        ActivityNavigator.navigate("", activity, Activity::class.java) { got = it }
        val asked = shadowOf(activity).nextStartedActivityForResult
        assertEquals("image/*", asked.intent.type)
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        assertTrue(idleUntil { got != null })
        val media = got!!.mediaList.single()
        assertEquals(DefaultFlags.IMAGE, got!!.type)
        assertEquals(Activity::class.java, got!!.activityClass)
        assertNotEquals(photo.path, media.path)
        assertEquals(3L, File(media.path).length())
    }

    // theme tab: the theme list and a theme's detail (wallpapers, app icons, widgets) come from the server
    @Test
    fun themeListAndDetailComeFromTheServer() {
        val server = ApiServer.start()
        try {
            val themes = ArrayList<ThemeBean>()
            var detail: ThemeBean? = null
            ThemeRepository().withThemeCallback(object : ThemeCallback {
                override fun onThemesLoaded(list: ArrayList<ThemeBean>) { themes += list }
            }).withThemeDetailCallback(object : ThemeDetailCallback {
                override fun onThemeDetailLoaded(bean: ThemeBean) { detail = bean }
            }).apply {
                requestThemePage(1, 10, "")
                requestThemeDetail("901")
            }
            idleUntil { themes.isNotEmpty() && detail != null }
            assertEquals(901, themes.first().id)
            assertEquals("Ocean", detail!!.themeTitle)
            assertEquals("com.android.camera", detail!!.apps!!.first().packageName)
        } finally {
            server.stop()
            System.clearProperty(ApiServer.BASE_URL_PROPERTY)
        }
    }

    // rule (pets, theme pictures): the queue fetches each file once into its path and reports a bad one
    @Test
    fun downloadQueueFetchesFilesAndReportsFailures() {
        val server = ApiServer.start()
        try {
            val good = File(app.cacheDir, "q/red.png")
            val done = mutableListOf<String>()
            val queue = DownloadQueue2(object : DownloadListener3 {
                override fun onStart(task: DownloadTask3?) {}
                override fun onProgress(task: DownloadTask3?, downloadSize: Int, totalSize: Int) {}
                override fun onSuccess(task: DownloadTask3?) { done += "ok " + task!!.path }
                override fun onError(task: DownloadTask3?, e: Throwable?) { done += "error " + task!!.path }
                override fun onPause(task: DownloadTask3?, downloadSize: Int, totalSize: Int) {}
                override fun onCancel(task: DownloadTask3?, downloadSize: Int, totalSize: Int) {}
            })
            queue.setMaxRunning(1)
            queue.addAll(listOf(
                DownloadManager2.getInstance().url(server.baseUrl() + "img/ff0000.png").filePath(good.path),
                DownloadManager2.getInstance().url(server.baseUrl() + "media/none.mp4").filePath(good.path + ".2")
            ))
            queue.start()
            idleUntil { done.size == 2 }
            assertEquals(listOf("ok " + good.path, "error " + good.path + ".2"), done)
            assertTrue(good.length() > 0)
            assertTrue(!File(good.path + ".2").exists())
        } finally {
            server.stop()
            System.clearProperty(ApiServer.BASE_URL_PROPERTY)
        }
    }

    // files: a note written and then appended to in shared storage reports each write done (the app's folder name
    // and separator are hidden, "" here, so the note lies right beside the storage folder)
    @Test
    fun sharedFileWritesReportDone() {
        val note = File(Environment.getExternalStorageDirectory().path + "/note.txt")
        assertTrue(FileUtils2.writeToSharedFile(app, "/note.txt", "a"))
        assertTrue(FileUtils2.appendToSharedFile(app, "/note.txt", "b", "\n"))
        assertEquals("ab\n", note.readText())
    }

    // ad strategies: a strategy file the server has is cached; one it answers "not found" for is reported failed and
    // leaves no cached copy
    @Test
    fun strategyFileTheServerLacksIsNotCached() {
        val server = ApiServer.start()
        val (boundApp, enabled) = AdConfigManager2.getApplication() to AdConfigManager2.isEnabled()
        AdConfigManager2.setEnabled(app, enabled)
        try {
            val got = CopyOnWriteArrayList<String>()
            val strategies = StrategyManager()
            for ((name, path) in listOf("red" to "img/ff0000.png", "none" to "media/none.mp4")) {
                strategies.requestWithCallback(name, server.baseUrl() + path, object : ResultCallback6<String> {
                    override fun onSuccess(result: String) { got += "ok $name" }
                    override fun onFail(msg: String) { got += "fail $name" }
                })
                idleUntil { got.any { it.endsWith(name) } }
            }
            assertEquals(listOf("ok red", "fail none"), got)
            assertTrue(AdStrategyCache.getInstance().findExistingFile("red")!!.length() > 0)
            assertNull(AdStrategyCache.getInstance().findExistingFile("none"))
        } finally {
            AdConfigManager2.setEnabled(boundApp, enabled)
            server.stop()
            System.clearProperty(ApiServer.BASE_URL_PROPERTY)
        }
    }

    // mine: a sign-in heard while the Mine tab's view is gone (the tab kept, detached) is still kept for the next start
    @Test
    fun signInHeardWithoutTheMineViewIsKept() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val mine = MineFragment()
        host.get().supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        host.get().supportFragmentManager.beginTransaction().detach(mine).commitNow()
        val user = PageRecord().apply { title = "Ann" }
        EventBus.getDefault().post(LoginEvent(user, true))
        host.destroy()
        assertEquals(GsonUtils.toJson(user), SPUtils.getInstance().getString(""))
    }
}
