package com.dalritro.pipi.wallpaper.detail

import android.net.Uri
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.ShadowHiddenColor
import com.dalritro.pipi.wallpaper.ShadowHiddenKeyPrefs
import com.dalritro.pipi.wallpaper.ShadowHiddenResources
import com.dalritro.pipi.wallpaper.ShadowHiddenRoom
import com.dalritro.pipi.wallpaper.ShadowHiddenService
import com.dalritro.pipi.wallpaper.ShadowHiddenSql
import com.dalritro.pipi.wallpaper.ShadowWallpaperHost
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.idleUntil
import com.dalritro.pipi.wallpaper.serverVideos
import org.junit.After
import org.junit.Assert.assertArrayEquals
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
import unnamed.HomeDataPresenter
import unnamed.MineHasView
import unnamed.WallPaperListState
import java.io.File
import java.net.URL

/**
 * The detail page's Download saves the wallpaper into the gallery, from the tap, on the stand-in server's data.
 * The host grants storage, under the name the code asks for it by (a hidden string, "" here); the gallery is
 * Robolectric's media store, which takes no row whose columns are hidden names (WallpaperSaver.insertImageUri /
 * insertVideoUri), so the tests end at the gallery's insert.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowHiddenColor::class, ShadowHiddenKeyPrefs::class, ShadowHiddenResources::class, ShadowHiddenService::class, ShadowHiddenRoom::class, ShadowHiddenSql::class, ShadowHiddenSql.Program::class, ShadowHiddenSql.Statement::class, ShadowWallpaperHost::class], instrumentedPackages = ["androidx.room"])
class DownloadJobsTest {
    private lateinit var server: ApiServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        SPUtils.getInstance().clear(true)
        server = ApiServer.start()
        AdManager.disable() // ads off, as the server can switch them
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        info.requestedPermissions = (info.requestedPermissions ?: arrayOf()) + ""
        shadowOf(app).grantPermissions("")
    }

    @After
    fun stop() {
        server.stop()
        AdManager.enable()
        SPUtils.getInstance().clear(true)
    }

    /** Opens the detail page of [type] (0 video, 1 picture) on [list] as a list screen does; its first wallpaper's view. */
    private fun openDetail(list: ArrayList<WallPaperBean>, type: Int): View {
        DetailPresenter.launch(app, WallPaperListState(list, 0), type, PageTag.UNKNOWN)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val pager = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
        assertTrue(idleUntil { pager.findViewHolderForAdapterPosition(0) != null })
        return pager.findViewHolderForAdapterPosition(0)!!.itemView
    }

    private fun galleryAsked(table: Uri) = shadowOf(app.contentResolver).insertStatements.any { it.uri == table }

    // the picture is fetched from the server through the download task into the wallpaper cache, then handed to the
    // gallery's pictures
    @Test
    fun savingAPictureFetchesItAndHandsItToTheGallery() {
        var pictures: ArrayList<WallPaperBean>? = null
        HomeDataPresenter(object : MineHasView {
            override fun showWallPapers(list: ArrayList<WallPaperBean>) { pictures = list }
        }).loadWallPapers(1, 10, 1)
        assertTrue(idleUntil { pictures != null })
        val picture = pictures!![0]
        openDetail(pictures!!, 1).findViewById<View>(R.id.ivDownload).performClick()
        assertTrue(idleUntil { galleryAsked(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) })
        // its file is the id and the address's extension (the separator is hidden: the whole address here)
        val dir = File(WallPaperModuleHelper.getCacheDirForWallpaper(app) + File.separator + picture.id)
        val saved = dir.parentFile!!.walk().single { it.isFile && it.path.startsWith(dir.path) }
        assertArrayEquals(URL(picture.wallpaperImg).readBytes(), saved.readBytes())
    }

    // the video's page fetches the video into its local file to play it (the download queue); Download then hands
    // that file to the gallery's videos
    @Test
    fun savingAVideoHandsThePagesFileToTheGallery() {
        val video = serverVideos()[0]
        val page = openDetail(arrayListOf(video), 0)
        val local = File(WallPaperModuleHelper.getLocalWallpaperPath(app, video))
        assertTrue(idleUntil { local.length() == File("stubs/server/media/clip.mp4").length() })
        page.findViewById<View>(R.id.ivDownload).performClick()
        assertTrue(idleUntil { galleryAsked(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) })
    }

    // the queue goes on after a fetched video and after one queued again (its page opened twice): the next video
    // queued is fetched too
    @Test
    fun theDownloadQueueFetchesTheNextVideoAfterEarlierOnes() {
        val (first, next) = serverVideos()
        val clip = File("stubs/server/media/clip.mp4").length()
        DownloadHelper.startDownload(first)
        DownloadHelper.startDownload(first)
        assertTrue(idleUntil { File(WallPaperModuleHelper.getLocalWallpaperPath(app, first)).length() == clip })
        DownloadHelper.startDownload(next)
        assertTrue(idleUntil { File(WallPaperModuleHelper.getLocalWallpaperPath(app, next)).length() == clip })
    }
}
