package com.dalritro.pipi.wallpaper

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.service.wallpaper.WallpaperService
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.opengl.GLSurfaceView
import android.widget.FrameLayout
import com.dalritro.pipi.wallpaper.assorted.AssortedSettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.assorted.decorate.AssortedDecorate
import com.dalritro.pipi.wallpaper.assorted.decorate.PermissionForDecorateViewDialog
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.gravity.GravityWallpaperService
import com.dalritro.pipi.wallpaper.gravity.core3.GravityBeanList
import com.dalritro.pipi.wallpaper.gravity.core3.GravityPreviewActivity
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import com.dalritro.pipi.wallpaper.lock.LockView
import com.dalritro.pipi.wallpaper.lock.dialog.Permission4TextLockDialog
import com.dalritro.pipi.wallpaper.pet.PetAct
import com.dalritro.pipi.wallpaper.pet.PetBean
import com.dalritro.pipi.wallpaper.pet.PetListAdapter
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import com.dalritro.pipi.wallpaper.theme.ThemeDetailAct
import com.dalritro.pipi.wallpaper.theme.ThemeFragment
import com.dalritro.pipi.wallpaper.theme.ThemeSetAct
import com.dalritro.pipi.wallpaper.theme.ThemeSetIconItemFragment
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconItemFragment
import com.dalritro.pipi.wallpaper.decorate.PermissionForDecorateViewActivity
import androidx.fragment.app.Fragment
import unnamed.GLRenderer
import unnamed.GravityListContract
import unnamed.PayCallback
import unnamed.PetDownloader
import unnamed.PetManager
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.base.custom.DragProgressBar
import com.dalritro.pipi.wallpaper.base.custom.SelectTextView
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.decorate.AppSwitchActivity
import com.dalritro.pipi.wallpaper.decorate.DecorateAccessibilityService
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandMainActivity
import com.dalritro.pipi.wallpaper.desktop.DesktopIslandManager
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.magic.core.view.MagicService
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.nature.NatureHomeFragment
import com.dalritro.pipi.wallpaper.nature.NatureMagicItemFragment
import com.dalritro.pipi.wallpaper.nature.NatureMineFragment
import com.dalritro.pipi.wallpaper.nature.widget.NatureWidgetFragment
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperRenderer
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperService
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.google.android.exoplayer2.ui.StyledPlayerView
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.nature.NatureDetail4StaticAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4StaticAdapter
import com.dalritro.pipi.wallpaper.detail.view.Detail4StaticMakeAdapter
import com.dalritro.pipi.wallpaper.home.bean.BigImageBean
import com.dalritro.pipi.wallpaper.theme.ThemeDownloadHelper
import com.dalritro.pipi.wallpaper.theme.ThemeDownloadWidgetAdapter
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickAppChooseDlalog
import com.dalritro.pipi.wallpaper.theme.shortcuts.customize.CustomizeQuickBean
import unnamed.DetailVideoPlayer
import unnamed.DownloadItem
import unnamed.PreviewImageItem
import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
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
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import stubserver.ApiServer
import unnamed.CalendarWallpaperManager
import unnamed.DialogFactory
import unnamed.MagicRenderer
import unnamed.MagicWallpaperHelper
import unnamed.SetFlowHelper
import unnamed.UserManager
import java.io.File

/**
 * The features jobs the other feature tests leave: charge overlay, decorate overlay and its switch panel,
 * text lock view, desktop island, pet list, gravity preview and engine, magic and touch live
 * wallpapers (their engines as the system binds them; GL has no
 * EGL here, so what runs before drawing), theme icons pinned from the theme tab and the "nature" home UI,
 * in the started app on the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowHiddenColor::class, ShadowHiddenKeyPrefs::class, ShadowHiddenResources::class, ShadowHiddenService::class, ShadowHiddenRoom::class, ShadowHiddenSql::class, ShadowHiddenSql.Program::class, ShadowHiddenSql.Statement::class, ShadowWallpaperHost::class], instrumentedPackages = ["androidx.room"])
class FeaturesLastJobsTest {
    private lateinit var server: ApiServer
    private val app get() = RuntimeEnvironment.getApplication()
    private val activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    @Before
    fun start() {
        server = ApiServer.start()
        forgetEarlierServices()
    }

    @After
    fun stop() {
        server.stop()
        AdManager.enable()
        SPUtils.getInstance().clear(true)
        forgetEarlierServices()
    }

    /** The managers are objects: binders and receivers of an earlier test's app must not serve this one. */
    private fun forgetEarlierServices() {
        ChargeManager.binderRef = null
        ChargeManager.batteryReceiver = null
        CalendarWallpaperManager.setBinderRef(null)
        DesktopIslandManager.setServiceBinder(null)
        DesktopIslandManager.setBatteryReceiver(null)
    }

    /** The windows the app's services have added (overlays). */
    private fun windows(): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(app.getSystemService(WindowManager::class.java)).views

    private fun videoFor(bean: WallPaperBean) =
        File(WallPaperModuleHelper.getLocalWallpaperPath(app, bean)).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64)) }

    private fun touch(engine: WallpaperService.Engine, action: Int, x: Float, y: Float) =
        engine.onTouchEvent(MotionEvent.obtain(0L, 0L, action, x, y, 0))

    /** The engine's renderer (private to the engine): with no EGL nothing is drawn here, so its state is what shows. */
    private fun <T> rendererOf(engine: WallpaperService.Engine): T =
        @Suppress("UNCHECKED_CAST") (engine.javaClass.getDeclaredField("renderer").apply { isAccessible = true }.get(engine) as T)

    // charge animation: the chosen video plays in a full-screen overlay of the bound service; close takes it away.
    // (The receiver's 8 actions are hidden strings, all "" here, so every broadcast takes its first branch: the
    // power-connected branch is entered through the call it makes, notifyBinder.)
    @Test
    fun chargeOverlayPlaysTheChosenVideo() {
        val bean = WallPaperBean().apply { id = 209; type = 1 }
        val video = videoFor(bean)
        ChargeManager.start(activity, bean)
        assertTrue(idleUntil { ChargeManager.binderRef?.get() != null })
        ChargeManager.notifyBinder()
        val overlay = windows().single { it.findViewById<View>(R.id.tvChargeNum) != null }
        val player = overlay.findViewById<StyledPlayerView>(R.id.player).player!!
        assertEquals(Uri.fromFile(video), player.currentMediaItem!!.localConfiguration!!.uri)
        assertTrue(overlay.findViewById<TextView>(R.id.tvChargeNum).text.endsWith("%"))
        overlay.findViewById<View>(R.id.imgClose).performClick()
        assertFalse(windows().contains(overlay))
    }

    // decorate: the saved video shows as a see-through, untouchable overlay; when the accessibility service sees
    // another app in front, it goes. (The chat apps' package names are hidden, "" here, and match no package.)
    @Test
    fun decorateOverlayLeavesWhenAnotherAppIsInFront() {
        val bean = WallPaperBean().apply { id = 210; type = 1 }
        videoFor(bean)
        CalendarWallpaperManager.saveWallPaper(app, bean)
        CalendarWallpaperManager.setPrimaryEnabled(true) // hidden keys meet in one here: written last, it reads as on
        assertTrue(idleUntil { CalendarWallpaperManager.getBinderRef()?.get() != null })
        CalendarWallpaperManager.resumeDecorating()
        val overlay = windows().single { it.findViewById<View>(R.id.player) is TextureView }
        assertTrue((overlay.layoutParams as WindowManager.LayoutParams).flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE != 0)
        assertEquals(CalendarWallpaperManager.getOpacity(), overlay.findViewById<View>(R.id.player).alpha, 0.001f)
        val service = Robolectric.setupService(DecorateAccessibilityService::class.java)
        shadowOf(service).setRootInActiveWindow(AccessibilityNodeInfo.obtain().apply { packageName = "com.android.settings" })
        service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED))
        assertFalse(windows().contains(overlay))
    }

    // decorate from the assorted page while both permissions are missing: the permission sheet shows; once the user has
    // granted both and comes back, the chosen wallpaper is saved and the success popup takes the sheet's place
    @Test
    @Config(shadows = [ShadowAccessibilityOn::class])
    fun decorateSavesTheWallpaperOnceBothPermissionsAreGranted() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val decor = controller.get().window.decorView as ViewGroup
        ShadowSettings.setCanDrawOverlays(false)
        AssortedDecorate(controller.get()).decorate(WallPaperBean().apply { id = 211; type = 1 })
        assertTrue((0 until decor.childCount).any { decor.getChildAt(it) is PermissionForDecorateViewDialog })
        ShadowSettings.setCanDrawOverlays(true)
        Settings.Secure.putString(app.contentResolver, "", "${app.packageName}/${DecorateAccessibilityService::class.java.canonicalName}")
        controller.pause().stop().restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(211, CalendarWallpaperManager.getWallPaperBean()?.id)
        val popups = (0 until decor.childCount).map { decor.getChildAt(it) }
        assertTrue(popups.none { it is PermissionForDecorateViewDialog } && popups.any { it is AssortedSettingSuccessfulDialog })
    }

    // switch panel: charge animation on, then off after the hint's confirm; the opacity slider reaches the decorate setting
    @Test
    fun switchPanelTogglesChargeAndSetsDecorateOpacity() {
        ChargeManager.disable()
        val controller = Robolectric.buildActivity(AppSwitchActivity::class.java).setup()
        val panel = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val charge = panel.findViewById<SelectTextView>(R.id.cbCharge)
        assertFalse(charge.isChecked())
        charge.performClick()
        assertTrue(charge.isChecked() && ChargeManager.isEnabled())
        charge.performClick()
        panel.window.decorView.findViewById<View>(R.id.tvRight).performClick()
        assertFalse(charge.isChecked() || ChargeManager.isEnabled())
        val slider = panel.findViewById<DragProgressBar>(R.id.dragProgress)
        slider.progress = 0.75f
        slider.draw(Canvas(Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888)))
        assertEquals("75%", panel.findViewById<TextView>(R.id.tvAlphaNum).text.toString())
        controller.pause()
        assertEquals(75, CalendarWallpaperManager.getOpacityPercent())
    }

    // text lock: the detail page binds the lock view before it is drawn: it resets to text input with no error,
    // and its cells, made at the first draw, carry the saved texts
    @Test
    fun lockViewBindsBeforeItIsDrawn() {
        val err = ByteArrayOutputStream()
        val out = System.err
        System.setErr(PrintStream(err, true))
        val lock = try {
            LockView(activity).apply { shadowOf(Looper.getMainLooper()).idle(); resetState() } // its own post, then the page's bind
        } finally {
            System.setErr(out)
        }
        assertFalse(err.toString(), err.toString().contains("lateinit"))
        assertEquals(LockViewMode.INPUT_TEXT, lock.findViewById<TextLockerView>(R.id.textLockView).curMode)
    }

    // text lock's permission sheet: its close button closes it and reports the permissions' state once
    @Test
    fun textLockPermissionSheetClosesWithOneReport() {
        val sheet = Permission4TextLockDialog(activity) {}
        DialogFactory.DialogBuilder(activity).setDialog(sheet).show()
        val before = SensorsDataAPI.TRACKED.size
        sheet.findViewById<View>(R.id.imgClose).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isShow)
        assertEquals(1, SensorsDataAPI.TRACKED.size - before)
    }

    // desktop island: once set, the island (date) shows over the home screen at its place; a tap opens its page
    @Test
    fun islandShowsOverTheHomeScreenAndOpensItsPage() {
        DesktopIslandManager.init(activity)
        assertTrue(idleUntil { DesktopIslandManager.getServiceBinder()?.get() != null })
        DesktopIslandManager.handleKeyword("com.android.launcher3")
        val (background, pill) = windows().filter { it.findViewById<View>(R.id.islandType) != null }
        assertEquals(View.VISIBLE, background.findViewById<View>(R.id.islandTypeDate).visibility)
        assertEquals(View.INVISIBLE, background.findViewById<View>(R.id.islandTypeCharge).visibility)
        assertTrue(background.findViewById<TextView>(R.id.tvDate).text.endsWith(MyAppWidgetHelper.getTodayDateString()))
        assertEquals(ConvertUtils.dp2px(89f), (pill.layoutParams as WindowManager.LayoutParams).y)
        pill.findViewById<View>(R.id.islandType).performClick()
        assertEquals(DesktopIslandMainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    // magic: setting it opens the chooser for MagicService; its engine's effect follows the finger, then fades
    @Test
    fun magicWallpaperFollowsTheFinger() {
        MagicWallpaperHelper.startMagicWallpaperService(activity) // after the pay / reward-ad step, while another wallpaper is set
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(MagicService::class.java.name, chooser.extras!!.keySet().map { chooser.extras!!.get(it) }.filterIsInstance<ComponentName>().single().className)
        val engine = Robolectric.setupService(MagicService::class.java).onCreateEngine()
        engine.onSurfaceCreated(engine.surfaceHolder)
        val renderer = rendererOf<MagicRenderer>(engine)
        touch(engine, MotionEvent.ACTION_DOWN, 100f, 200f)
        touch(engine, MotionEvent.ACTION_MOVE, 140f, 260f)
        touch(engine, MotionEvent.ACTION_MOVE, 180f, 320f)
        assertTrue(idleUntil { renderer.trailSize() == 3 && renderer.isTouching })
        touch(engine, MotionEvent.ACTION_UP, 180f, 320f)
        assertTrue(idleUntil { !renderer.isTouching })
    }

    // desktop pet: the pet page lists the server's pets; the downloader the pet's page starts fetches its action
    // files into its folder (the page itself is left out here: its pet's Lottie animation runs without end)
    @Test
    fun petListShowsTheServersPetsAndTheirActionsAreFetched() {
        val pets = Robolectric.buildActivity(PetAct::class.java).setup().get()
        val list = pets.findViewById<RecyclerView>(R.id.petList)
        assertTrue(idleUntil { (list.adapter?.itemCount ?: 0) >= 2 })
        val shown = (list.adapter as PetListAdapter).data
        assertEquals(listOf("Cat", "Dog"), shown.map { it.wallpaperName })
        var fetched: PetBean? = null
        PetDownloader(shown[0], object : PayCallback<PetBean, PetBean> {
            override fun onSuccess(data: PetBean) { fetched = data }
            override fun onFailure(data: PetBean) {}
        }).start()
        assertTrue(idleUntil { fetched != null })
        val folder = File(PetManager.getPetCacheDir(shown[0]))
        assertEquals(setOf("up", "down", "left", "right"), folder.list()!!.toSet())
        assertEquals(File("stubs/server/media/pet_cat.json").readText(), File(folder, "up").readText())
    }

    // gravity: the preview fetches the layers, then builds the 3D preview and enables Set; Set opens the chooser
    // for the gravity service, whose engine makes its surface view and renderer from the kept theme
    @Test
    fun gravityPreviewSetsTheWallpaperAndItsEngineGetsItsSurface() {
        AdManager.disable()
        var beans: ArrayList<GravityBean>? = null
        HomePresenter().apply {
            bindGravityListener(object : GravityListContract { override fun onDataLoaded(t: ArrayList<GravityBean>) { beans = t } })
        }.loadGravityList(0)
        assertTrue(idleUntil { beans != null })
        GravityPreviewActivity.start(activity, GravityBeanList().apply { position = 0; listData = beans })
        val preview = Robolectric.buildActivity(GravityPreviewActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        assertTrue(idleUntil { (preview.findViewById<FrameLayout>(R.id.previewView)?.childCount ?: 0) > 0 })
        val set = preview.findViewById<View>(R.id.tvSetWallpaper)
        assertTrue(set.isEnabled)
        set.performClick()
        val chooser = shadowOf(preview).nextStartedActivityForResult.intent
        assertEquals(GravityWallpaperService::class.java.name,
            chooser.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)!!.className)
        val engine = Robolectric.setupService(GravityWallpaperService::class.java).onCreateEngine()
        engine.onSurfaceCreated(engine.surfaceHolder)
        assertTrue(rendererOf<GLRenderer?>(engine) != null)
        assertTrue(engine.javaClass.getDeclaredField("view").apply { isAccessible = true }.get(engine) is GLSurfaceView)
    }

    // touch wallpaper: setting it saves the bean for TouchWallpaperService and opens the chooser; the engine draws
    // the saved pictures, a finger slides the cover away and letting go brings it back
    @Test
    fun touchWallpaperSlidesTheCoverUnderTheFinger() {
        val bean = TouchWallpaperBean().apply { id = "801" }
        listOf(SetFlowHelper.coverPath(bean), SetFlowHelper.backgroundPath(bean)).forEach {
            File(it).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(8)) }
        }
        SetFlowHelper.runWithAd(activity, bean) {}
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(TouchWallpaperService::class.java.name,
            chooser.getParcelableExtra<ComponentName>(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)!!.className)
        val engine = Robolectric.setupService(TouchWallpaperService::class.java).onCreateEngine()
        engine.onSurfaceCreated(engine.surfaceHolder)
        val renderer = rendererOf<TouchWallpaperRenderer>(engine)
        assertTrue(renderer.isLoaded())
        touch(engine, MotionEvent.ACTION_DOWN, 100f, 100f)
        touch(engine, MotionEvent.ACTION_MOVE, 100f, 400f)
        assertTrue(idleUntil { renderer.reveal > 0f })
        touch(engine, MotionEvent.ACTION_UP, 100f, 400f)
        assertTrue(idleUntil { renderer.animating })
    }

    // theme icons: Theme tab, a theme, Set, the icons tab, Install: the host is asked to pin a shortcut for each
    // chosen app that is installed (the server's theme has the camera, labelled "Camera")
    @Test
    fun themeIconsInstallAsksTheHostToPinTheChosenApps() {
        val camera = "com.android.camera"
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = camera; applicationInfo = ApplicationInfo().apply { packageName = camera } })
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, ThemeFragment()).commitNow()
        var list: RecyclerView? = null
        assertTrue(idleUntil { list = host.findViewById(R.id.rcvThemeList); (list?.adapter?.itemCount ?: 0) > 0 })
        list!!.measure(0, 0); list!!.layout(0, 0, 1080, 1920)
        list!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val detail = Robolectric.buildActivity(ThemeDetailAct::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertTrue(idleUntil { detail.themeBean != null })
        detail.findViewById<View>(R.id.tvThemeSet).performClick()
        val set = Robolectric.buildActivity(ThemeSetAct::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        set.findViewById<TabLayout>(R.id.tbThemeSet).getTabAt(1)!!.select()
        val icons = { set.supportFragmentManager.fragments.filterIsInstance<ThemeSetIconItemFragment>().firstOrNull() }
        assertTrue(idleUntil { icons()?.adapter?.data?.any { it.select } == true })
        icons()!!.requireView().findViewById<View>(R.id.tvInstallIcon).performClick()
        val shortcuts = detail.getSystemService(ShortcutManager::class.java)!!
        assertTrue(idleUntil { shortcuts.pinnedShortcuts.isNotEmpty() })
        assertEquals(listOf("Camera"), shortcuts.pinnedShortcuts.map { it.shortLabel.toString() })
        // the shortcut's id is the theme's id before the package name, as ShortcutsManager builds it
        assertEquals(listOf("${detail.themeBean!!.id}$camera"), shortcuts.pinnedShortcuts.map { it.id })
    }

    /** A theme of two installed apps: the first's icon is on the server, the second's is not. */
    private fun themeWithAMissingIcon() = ThemeBean().apply {
        id = 901
        apps = listOf("Camera" to "img/0088cc.png", "Settings" to "media/none.png").map { (label, icon) ->
            val pkg = "com.android." + label.lowercase()
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = pkg; applicationInfo = ApplicationInfo().apply { packageName = pkg } })
            AppInfoBean(label, pkg, 901, url = server.baseUrl() + icon)
        }
    }

    /** Shows a theme's icons tab, taps Install with every app chosen; the labels the host was asked to pin. */
    private fun pinnedAfterInstall(icons: Fragment): List<String> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ShortcutsManager.register(host)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, icons).commitNow()
        assertTrue(idleUntil { (icons.requireView().findViewById<RecyclerView>(R.id.rcvList).adapter?.itemCount ?: 0) == 2 })
        icons.requireView().findViewById<View>(R.id.tvInstallIcon).performClick()
        val shortcuts = host.getSystemService(ShortcutManager::class.java)!!
        idleUntil { shortcuts.pinnedShortcuts.isNotEmpty() }
        ShortcutsManager.unregister(host)
        return shortcuts.pinnedShortcuts.map { it.shortLabel.toString() }
    }

    // theme icons: an app whose icon can't be fetched is left out, the others are still pinned
    @Test
    fun themeIconsInstallPinsTheAppsWhoseIconsLoad() {
        assertEquals(listOf("Camera"), pinnedAfterInstall(ThemeSetIconItemFragment().apply { theme = themeWithAMissingIcon() }))
    }

    // the assorted set's theme icons: the same
    @Test
    fun assortedThemeIconsInstallPinsTheAppsWhoseIconsLoad() {
        assertEquals(listOf("Camera"), pinnedAfterInstall(AssortedThemeSetIconItemFragment().apply { setTheme(themeWithAMissingIcon()) }))
    }

    /** The server's picture of [colour], loaded as the rows load theirs (a bitmap at its own size), then left in the memory cache. */
    private fun bitmapOf(colour: String): Bitmap {
        var got: Bitmap? = null
        val target = Glide.with(app).asBitmap().load(server.baseUrl() + "img/$colour.png").into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) { got = resource }
            override fun onLoadCleared(placeholder: Drawable?) {}
        })
        assertTrue(idleUntil { got != null })
        Glide.with(app).clear(target)
        return got!!
    }

    /**
     * A row of [rows] shows the first of [items] (its picture, of [first], not yet loaded), then, scrolled on, the
     * second (of [second], seen before): whether its [image] still shows the second's once the first's has come too.
     */
    private fun <T> showsTheSecondOnceReused(rows: BaseQuickAdapter<T, BaseViewHolder>, first: String, second: String, items: List<T>, image: Int): Boolean {
        val seen = bitmapOf(second)
        rows.setList(items)
        val holder = rows.createViewHolder(RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = rows }, 0)
        rows.bindViewHolder(holder, 0)
        rows.bindViewHolder(holder, 1)
        bitmapOf(first)
        return (holder.itemView.findViewById<ImageView>(image).drawable as? BitmapDrawable)?.bitmap === seen
    }

    // theme download's widget list: a row reused for another item shows that item's picture, not the earlier item's
    @Test
    fun themeDownloadWidgetRowShowsItsOwnItemOnceReused() {
        val items = listOf("a1a1a1", "b2b2b2").map { PreviewImageItem(server.baseUrl() + "img/$it.png") }
        assertTrue(showsTheSecondOnceReused(ThemeDownloadWidgetAdapter(), "a1a1a1", "b2b2b2", items, R.id.widgetImageView))
    }

    // the picture detail pagers (nature, plain, made): a page reused for the next wallpaper shows that wallpaper,
    // not the one it showed before
    @Test
    fun detailPagesShowTheirOwnWallpaperOnceReused() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        listOf(NatureDetail4StaticAdapter(host, "", DetailVideoPlayer()), Detail4StaticAdapter(host, "", DetailVideoPlayer()),
            Detail4StaticMakeAdapter(host, "", DetailVideoPlayer())).forEachIndexed { i, pages ->
            val (first, second) = "c${i}c${i}c$i" to "d${i}d${i}d$i"
            val items = listOf(first, second).map { WallPaperBean().apply { wallpaperImg = server.baseUrl() + "img/$it.png" } }
            assertTrue(pages.javaClass.simpleName, showsTheSecondOnceReused(pages, first, second, items, R.id.ivDetail))
        }
    }

    // the same pagers: the large picture of a wallpaper whose page is reused before it has come does not come over
    // the next wallpaper (one with no large picture)
    @Test
    fun detailPagesLeaveOutTheEarlierLargePictureOnceReused() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        listOf(NatureDetail4StaticAdapter(host, "", DetailVideoPlayer()), Detail4StaticAdapter(host, "", DetailVideoPlayer()),
            Detail4StaticMakeAdapter(host, "", DetailVideoPlayer())).forEachIndexed { i, pages ->
            val url = { c: Char -> server.baseUrl() + "img/$c$i$c$i$c$i.png" }
            val large = BigImageBean().apply { img_url = url('f') }
            pages.setList(listOf(WallPaperBean().apply { wallpaperImg = url('e'); imageGroup = arrayListOf(large) }, WallPaperBean().apply { wallpaperImg = url('a') }))
            bitmapOf("e$i".repeat(3))
            val seen = bitmapOf("a$i".repeat(3))
            val holder = pages.createViewHolder(RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); adapter = pages }, 0)
            holder.itemView.apply { measure(1080 or (1 shl 30), 1920 or (1 shl 30)); layout(0, 0, 1080, 1920) }
            pages.bindViewHolder(holder, 0)
            pages.bindViewHolder(holder, 1)
            val shown = { (holder.itemView.findViewById<ImageView>(R.id.ivDetail).drawable as? BitmapDrawable)?.bitmap }
            assertTrue(shown() === seen)
            assertFalse(pages.javaClass.simpleName, idleUntil { shown() !== seen })
        }
    }

    // theme download: a picture the server lacks does not stop the others: they are saved and the caller hears the end
    @Test
    fun themeDownloadEndsWhenOnePictureFails() {
        val dir = app.externalCacheDir!!.absolutePath + "/theme902/"
        var status: Int? = null
        ThemeDownloadHelper(arrayListOf(DownloadItem(server.baseUrl() + "img/e5e5e5.png", dir + "a.png", "a.png"),
            DownloadItem(server.baseUrl() + "media/none.png", dir + "b.png", "b.png"))) { status = it }.startDownload()
        assertTrue(idleUntil { status != null })
        assertTrue(File(dir + "a.png").exists())
    }

    // choosing an app: a name typed while the installed apps still load is what the list shows once they have loaded
    @Test
    fun appChooserShowsTheNameTypedWhileItLoads() {
        val camera = "com.android.camera"
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = camera; applicationInfo = ApplicationInfo().apply { packageName = camera; nonLocalizedLabel = "Camera" } })
        val chooser = CustomizeQuickAppChooseDlalog(activity, 0, arrayListOf(), object : CustomizeQuickAppChooseDlalog.OnAppSelectListener {
            override fun onAppSelected(position: Int, bean: CustomizeQuickBean) {}
        })
        DialogFactory.DialogBuilder(activity).setDialog(chooser).show()
        chooser.findViewById<EditText>(R.id.chooseAppEditText).setText("Cam")
        val list = chooser.findViewById<RecyclerView>(R.id.chooseAppRecyclerView)
        assertTrue(idleUntil { (list.adapter?.itemCount ?: 0) > 0 })
        assertEquals(listOf("Camera"), (list.adapter as BaseQuickAdapter<*, *>).data.map { (it as CustomizeQuickBean).appName })
    }

    // decorate permissions: with neither granted, each step's description names the app
    @Test
    fun decoratePermissionStepsNameTheApp() {
        CalendarWallpaperManager.requestPermission(activity) {}
        val steps = Robolectric.buildActivity(PermissionForDecorateViewActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val name = app.getString(R.string.app_name)
        assertEquals(name, steps.findViewById<TextView>(R.id.tv22).text.toString())
        assertEquals(name, steps.findViewById<TextView>(R.id.tv32).text.toString())
    }

    // nature UI: a registered user gets the nature tabs; its home shows the server's categories and their
    // wallpapers, and a tap opens the detail page
    @Test
    fun natureHomeShowsTheServersCategoriesAndOpensADetail() {
        // the "nature" set is what the device registration answered enabled leads to
        assertEquals(200, registerEnabled())
        assertTrue(UserManager.isLoggedIn())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(listOf(NatureHomeFragment::class.java, NatureMagicItemFragment::class.java, NatureWidgetFragment::class.java, NatureMineFragment::class.java),
            main.getFragments().map { it.javaClass })
        val tabs = main.findViewById<TabLayout>(R.id.tbHome)
        assertTrue(idleUntil { tabs.tabCount > 0 })
        assertEquals("Motion", tabs.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.tvTabItem).text.toString())
        var list: RecyclerView? = null
        assertTrue(idleUntil { list = main.findViewById(R.id.listHomeTab); (list?.adapter?.itemCount ?: 0) > 0 })
        list!!.measure(0, 0); list!!.layout(0, 0, 1080, 1920)
        list!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(DetailActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
