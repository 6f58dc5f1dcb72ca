package com.dalritro.pipi.wallpaper.account

import com.dalritro.pipi.wallpaper.serverVideos
import com.dalritro.pipi.wallpaper.answerLaunchDialog
import com.dalritro.pipi.wallpaper.idleUntil
import com.dalritro.pipi.wallpaper.forgetAnalyticsCallback
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.detail.elment.PayFailedDialog
import com.dalritro.pipi.wallpaper.mine.HasSetHistoryActivity
import com.dalritro.pipi.wallpaper.mine.HasSetWallpaperFragment
import com.dalritro.pipi.wallpaper.mine.MyAttentionSubjectAct
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.dialog.Detain4GetFreeChanceDialog
import com.dalritro.pipi.wallpaper.vip.dialog.NewOpenVipDialog
import com.dalritro.pipi.wallpaper.vip.dialog.SinglePayConfirmDialog
import com.dalritro.pipi.wallpaper.register
import com.dalritro.pipi.wallpaper.registerEnabled
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.UtilsTransActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.ShadowHiddenColor
import com.dalritro.pipi.wallpaper.ShadowHiddenKeyPrefs
import com.dalritro.pipi.wallpaper.ShadowHiddenResources
import com.dalritro.pipi.wallpaper.ShadowHiddenRoom
import com.dalritro.pipi.wallpaper.ShadowHiddenService
import com.dalritro.pipi.wallpaper.ShadowHiddenSql
import com.dalritro.pipi.wallpaper.ShadowWallpaperHost
import com.dalritro.pipi.wallpaper.act.DeskAct
import com.dalritro.pipi.wallpaper.act.NewPeopleVipBean
import com.dalritro.pipi.wallpaper.act.dialog.NewPeopleVipDialog
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.utils.GeneralDialog
import com.dalritro.pipi.wallpaper.base.utils.WidgetDetailLocationHelper
import com.dalritro.pipi.wallpaper.bootstrap.AttributionNewbieBootstrapDialog
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.detail.DownloadHelper
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.DetailView
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.main.give.NewUserGiftManage
import com.dalritro.pipi.wallpaper.main.give.dialog.NewUserGiftDialog
import com.dalritro.pipi.wallpaper.mine.MineFragment
import com.dalritro.pipi.wallpaper.mine.SettingsActivity
import com.dalritro.pipi.wallpaper.mine.userinfo.AgeAdapter
import com.dalritro.pipi.wallpaper.mine.userinfo.AgeDialog
import com.dalritro.pipi.wallpaper.mine.userinfo.GenderDialog
import com.dalritro.pipi.wallpaper.mine.userinfo.UserInfoActivity
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import com.dalritro.pipi.wallpaper.textlock.widget.TextLockerView
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import com.lxj.xpopup.core.BasePopupView
import java.io.File
import java.util.Date
import java.util.Locale
import org.json.JSONObject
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
import stubserver.ApiServer
import unnamed.AdConfigManager2
import unnamed.CalendarHelper
import unnamed.ChannelReader
import unnamed.DateFormatUtil
import unnamed.DeviceInfo2
import unnamed.LaunchHelper
import unnamed.NavigationCallback
import unnamed.DeskJsBridge
import unnamed.DialogFactory
import unnamed.NewPeopleVipManager
import unnamed.PopupManager
import unnamed.RequestBase
import unnamed.UserManager
import unnamed.WallPaperListState
import unnamed.WallPaperListener

/** Account jobs (profile, mine lists, app config, VIP page, single purchase, new-user offer and gift, guide, location hint) through the app's classes, on the stand-in API server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowHiddenColor::class, ShadowHiddenKeyPrefs::class, ShadowHiddenResources::class, ShadowHiddenService::class, ShadowHiddenRoom::class, ShadowHiddenSql::class, ShadowHiddenSql.Program::class, ShadowHiddenSql.Statement::class, ShadowWallpaperHost::class], instrumentedPackages = ["androidx.room"])
class AccountMoreJobsTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        Utils.init(app)
        DownloadHelper.init(app) // as MainApplication's start does
        SPUtils.getInstance().clear(true)
        PopupManager.clearViews()
        UserManager.saveUserInfo(DevicesUserInfo())
        AdManager.adConfig = null
        forgetAnalyticsCallback()
        server = ApiServer.start()
        AdConfigManager2.bindService(app, null) // the SDK's start, which starts the app's buy service
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(RequestBase.BASE_URL_PROPERTY)
    }

    /** Lets queued work and quick server replies run. */
    private fun settle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    private fun popups(activity: Activity): List<BasePopupView> {
        val decor = activity.window.decorView as ViewGroup
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<BasePopupView>()
    }

    private fun mineTab(): Pair<FragmentActivity, MineFragment> {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val mine = MineFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, mine).commitNow()
        settle()
        return host to mine
    }

    // Nothing in the tree opens UserInfoActivity (nor in the first commit); it is opened here as a screen would
    @Test
    fun genderAndAgeChosenInTheProfileAreKeptByTheServer() {
        val page = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        page.findViewById<View>(R.id.userInfoGenderInclude).performClick()
        val gender = popups(page).filterIsInstance<GenderDialog>().single()
        gender.findViewById<View>(R.id.boysImge).performClick()
        assertTrue(idleUntil { !gender.isShow })

        page.findViewById<View>(R.id.userInfoAgeInclude).performClick() // the age choices came with the page's profile
        val age = popups(page).filterIsInstance<AgeDialog>().single()
        val choice = (age.findViewById<RecyclerView>(R.id.ageRecyclerView).adapter as AgeAdapter).data[0]
        age.findViewById<View>(R.id.confirm).performClick()
        settle()

        val reopened = Robolectric.buildActivity(UserInfoActivity::class.java).setup().get()
        fun shown(row: Int) = reopened.findViewById<View>(row).findViewById<TextView>(R.id.info).text.toString()
        assertTrue(idleUntil { shown(R.id.userInfoGenderInclude) == "Male" && shown(R.id.userInfoAgeInclude) == choice })
    }

    /** Taps [entry] on the Mine tab and opens the page it starts. */
    private fun openFromMine(entry: Int): Activity {
        val (host, mine) = mineTab()
        mine.requireView().findViewById<View>(entry).performClick()
        val next = shadowOf(host).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val page = Class.forName(next.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(page, next).setup().get()
    }

    private fun shown(list: RecyclerView?) = (list?.adapter as? BaseQuickAdapter<*, *>)?.data?.size ?: 0

    // Favourites and downloads ask the server under hidden command names ("" here), so the stand-in answers both
    // with its wallpapers of the tab's type; history lists the server's wallpapers, followed subjects its subject groups
    @Test
    fun mineListsOpenWithTheServersItems() {
        for (entry in listOf(R.id.tvMineCollect, R.id.tvMineDownload)) {
            val page = openFromMine(entry)
            assertTrue(idleUntil { shown(page.findViewById(R.id.rcvWallpaperListFrag)) > 0 })
        }
        // history: its pager's first tab (the set videos)
        val history = openFromMine(R.id.clMineHistory) as FragmentActivity
        assertEquals(HasSetHistoryActivity::class.java, history.javaClass)
        assertTrue(idleUntil {
            val tab = history.supportFragmentManager.fragments.filterIsInstance<HasSetWallpaperFragment>().firstOrNull()
            shown(tab?.view?.findViewById(R.id.rcvWallpaperListFrag)) > 0
        })
        val subjects = openFromMine(R.id.tvMineAttention)
        assertEquals(MyAttentionSubjectAct::class.java, subjects.javaClass)
        val groups = subjects.findViewById<RecyclerView>(R.id.rcvList)
        assertTrue(idleUntil { shown(groups) > 0 })
        idleUntil { groups.findViewHolderForAdapterPosition(0) != null }
        val firstGroup = groups.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<RecyclerView>(R.id.rcvTagList)
        assertTrue(idleUntil { firstGroup.childCount > 0 }) // its wallpapers are bound (item kinds 0 and the "more" card)
    }

    // The VIP page lists the server's VIP products; "buy" reports the pay start to the server (postStatus, kept
    // there as an unpaid order) and hands the goods to the app's own buy service (InnerBuyManager.pay), whose order
    // request to the SDK's host goes no further: its HTTP method name is hidden (JsonRequest.java:257, :284), so OkHttp
    // refuses it. The buy service answers unpaid, the failure dialog offers a retry, no paid order is reported
    // (postAliOrder follows only a paid answer) and VIP stays off. The page pays by WeChat: the Alipay package name it
    // looks for is hidden (PayManager.kt:153), and Alipay chosen stops at the same name (PayManager.kt:210).
    @Test
    fun vipPageListsTheProductsAndABuyStaysUnpaid() {
        val page = openFromMine(R.id.imgVip) as GrantVipAct
        assertTrue(idleUntil { page.adapter.data.isNotEmpty() })
        assertEquals(listOf("Month", "Year"), page.adapter.data.map { it.showGoodsName })
        val orders = server.orderCount()
        page.findViewById<View>(R.id.tvVipGrant).performClick()
        assertTrue(idleUntil { popups(page).any { it is PayFailedDialog } })
        assertEquals(orders + 1, server.orderCount())
        assertFalse(UserManager.hasAnyVip())
        val failed = popups(page).first { it is PayFailedDialog } as PayFailedDialog
        failed.findViewById<View>(R.id.imgClose).performClick() // its close button closes it
        assertFalse(failed.isShow)
    }

    // After the launcher's registration (the server's answer: not enabled) and its load of the single purchase, Set
    // on the server's paid wallpaper offers that purchase; paying it goes the VIP page's way and stays unpaid: nothing is set, the
    // wallpaper stays locked. Its VIP choice opens the VIP dialog; closed unpaid, that offers the free chance (reward ads)
    @Test
    fun singlePurchaseStaysUnpaidAndItsVipChoiceLeadsToTheFreeChance() {
        register()
        try {
            PayManager.getVipProduct4SinglePay()
            assertTrue(idleUntil { PayManager.singleProduct != null })
            var list: ArrayList<WallPaperBean>? = null
            HomePresenter().apply {
                bindWallPaperListener(object : WallPaperListener { override fun onWallPapersLoaded(wallpapers: ArrayList<WallPaperBean>) { list = wallpapers } })
            }.loadWallPaperList(101) // a category's wallpapers, as its list screen asks for them
            assertTrue(idleUntil { list != null })
            val paid = list!!.indexOfFirst { it.vipFeatures == 1 }
            DetailPresenter.launch(app, WallPaperListState(list!!, paid), paid, PageTag.UNKNOWN)
            val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            val pager = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
            assertTrue(idleUntil { pager.findViewHolderForAdapterPosition(paid) != null })
            pager.findViewHolderForAdapterPosition(paid)!!.itemView.findViewById<View>(R.id.setWallpaper).performClick()
            val offer = popups(detail).filterIsInstance<SinglePayConfirmDialog>().single()
            offer.findViewById<View>(R.id.llPay).performClick()
            assertTrue(idleUntil { popups(detail).any { it is PayFailedDialog } })
            assertEquals(null, WallPaperModuleHelper.getWallpaper())
            assertFalse(FreeVipHelper.isBeanUnlocked(list!![paid]))
            popups(detail).filterIsInstance<PayFailedDialog>().single().findViewById<View>(R.id.imgClose).performClick()
            offer.findViewById<View>(R.id.tvOpenVip).performClick()
            assertTrue(idleUntil { popups(detail).any { it is NewOpenVipDialog } })
            assertFalse(offer.isShow)
            popups(detail).filterIsInstance<NewOpenVipDialog>().single().findViewById<View>(R.id.imgClose).performClick()
            assertTrue(idleUntil { popups(detail).any { it is Detain4GetFreeChanceDialog } })
        } finally {
            registerEnabled() // PushManager2 outlives the test: back to the enabled state the other tests start in
        }
    }

    @Test
    fun settingsClearTheCacheAfterConfirming() {
        val (host, mine) = mineTab()
        val cached = File(WallPaperModuleHelper.getCacheDirForWallpaper(app), "old.png").apply { parentFile!!.mkdirs(); writeText("x") }
        mine.requireView().findViewById<View>(R.id.imgMineSet).performClick()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        settings.findViewById<View>(R.id.rlSettingClean).performClick()
        assertTrue(cached.exists()) // nothing goes before the user confirms
        popups(settings).filterIsInstance<GeneralDialog>().single().findViewById<View>(R.id.tvRight).performClick()
        assertTrue(idleUntil { !cached.exists() })
    }

    // The launcher keeps the server's app config in AdManager.adConfig; the stand-in's has no customer switch (off),
    // a server that turns it on answers customerSwitch 1
    @Test
    fun deskEntryFollowsTheServerFlagAndItsPageOpensTheVipPage() {
        val (_, hidden) = mineTab()
        assertEquals(View.GONE, hidden.requireView().findViewById<View>(R.id.imgMineDesk).visibility)

        AdManager.adConfig = InnerAdConfigBean().apply { customerSwitch = 1 }
        val (host, mine) = mineTab()
        val entry = mine.requireView().findViewById<View>(R.id.imgMineDesk)
        assertEquals(View.VISIBLE, entry.visibility)
        entry.performClick()
        val desk = Robolectric.buildActivity(DeskAct::class.java, shadowOf(host).nextStartedActivity).setup().get()
        settle()
        val web = desk.findViewById<android.webkit.WebView>(R.id.seahorseWebview)
        val bridge = shadowOf(web).getJavascriptInterface("") as DeskJsBridge
        bridge.onOpen()
        settle()
        assertEquals(GrantVipAct::class.java.name, shadowOf(desk).nextStartedActivity.component!!.className)
    }

    // Nothing in the tree opens these dialogs or asks for the offer (nor in the first commit); the offer is asked
    // for and its dialog shown here as the home page would
    @Test
    fun newUserVipOfferComesFromTheServerAndIsShownOnce() {
        var offer: Any? = null
        NewPeopleVipManager.requestVipInfo(object : NewPeopleVipManager.Callback {
            override fun onSuccess(bean: Any) { offer = bean }
            override fun onFailed() {}
        })
        assertTrue(idleUntil { offer != null })
        assertTrue(NewPeopleVipManager.isNotFreeVip()) // the server's status is 0: no free VIP yet
        val home = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        var closed = false
        val dialog = NewPeopleVipDialog(home, offer as NewPeopleVipBean, object : NewPeopleVipDialog.CloseCallback { override fun close() { closed = true } })
        DialogFactory.DialogBuilder(home).setDialog(dialog).show()
        assertTrue(NewPeopleVipManager.isPopupShown())
        assertEquals("Set 3 wallpapers to get free VIP\n", dialog.findViewById<TextView>(R.id.tvHint).text.toString())
        dialog.findViewById<View>(R.id.tvSure).performClick()
        assertTrue(idleUntil { closed })
    }

    // The gift dialog on the home page's first attach, closed without the reward ad (AdsLoaderSlotTest drives the ad chain)
    @Test
    fun newUserGiftOffersItsDialogOnceThenOnlyTheFloatView() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val floatView = View(activity).also { activity.setContentView(it) } // the home page's float view
        NewUserGiftManage.onHomeViewAttached(floatView)
        val gift = popups(activity).filterIsInstance<NewUserGiftDialog>().single()
        idleUntil { gift.findViewById<View>(R.id.close).visibility == View.VISIBLE }
        gift.findViewById<View>(R.id.close).performClick()
        settle()
        assertTrue(NewUserGiftManage.isGiftShown())
        assertEquals(View.GONE, floatView.visibility)
        NewUserGiftManage.onHomeViewAttached(View(activity))
        settle()
        assertTrue(popups(activity).none { it is NewUserGiftDialog })
    }

    /** The server's wallpapers, as the charge-animation list asks for them, on their detail page (first one shown). */
    private fun detailOfServerVideos(): Pair<DetailActivity, View> {
        // a launch that exempts Set from the unlock step (tabs 0), so no ad is needed
        DetailPresenter.launch(app, WallPaperListState(serverVideos(), 0), 0, PageTag.UNKNOWN, tabs = intArrayOf(0))
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val pager = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
        assertTrue(idleUntil { pager.findViewHolderForAdapterPosition(0) != null })
        return detail to pager.findViewHolderForAdapterPosition(0)!!.itemView
    }

    // Nothing in the tree calls DetailView.showAttributionDialog (not in the first commit either); it is called
    // here on the detail page's own DetailView, as its caller would
    @Test
    fun newbieGuideStepsToSetAndItsSetTapSetsTheWallpaper() {
        AttributionNewbieBootstrapDialog.setShown(false)
        val (detail, _) = detailOfServerVideos()
        val view = DetailActivity::class.java.getDeclaredField("detailView").apply { isAccessible = true }.get(detail) as DetailView
        view.showAttributionDialog()
        val guide = popups(detail).filterIsInstance<AttributionNewbieBootstrapDialog>().single()
        assertEquals(View.VISIBLE, guide.findViewById<View>(R.id.setWallpaper).visibility)
        assertFalse(chooserOpened(detail))
        guide.findViewById<View>(R.id.setWallpaper).performClick()
        assertTrue(idleUntil { !guide.isShow })
        assertTrue(idleUntil { chooserOpened(detail) }) // for the video engine, as the page's own Set does
    }

    /** Whether [activity] opened the live-wallpaper chooser for the video engine (looks at the starts since last asked). */
    private fun chooserOpened(activity: Activity) = generateSequence { shadowOf(activity).nextStartedActivityForResult }.any {
        val extras = it.intent.extras
        extras != null && extras.keySet().any { k -> extras.get(k) == ComponentName(activity, VideoWallpaperService::class.java) }
    }

    // A pushed message with neither pictures nor a background becomes a notification of its text, as does one whose
    // picture fails to load (pictures load through the app's own application, made here as its start makes it)
    @Test
    fun aPushMessageWithoutPicturesIsShown() {
        val manager = app.getSystemService(NotificationManager::class.java)
        PushNotificationCustomManager.onMessage(app, """{"copywritingContent":"hello"}""")
        assertEquals(1, shadowOf(manager).size())
        manager.cancelAll()
        MainApplication.instance = MainApplication().also { ContextWrapper::class.java.getDeclaredMethod("attachBaseContext", Context::class.java).apply { isAccessible = true }.invoke(it, app) }
        PushNotificationCustomManager.onMessage(app, """{"imageArrList":["${server.baseUrl()}media/missing.png"]}""")
        assertTrue(idleUntil { shadowOf(manager).size() == 1 })
    }

    // The weather area of the widget editor asks for location: the hint stays over the page while the system asks,
    // and goes with the answer; a refusal reaches the caller as 400
    @Test
    fun permissionHintShowsWhileLocationIsAskedAndGoesWithTheAnswer() {
        // the manifest declares the permission the app asks for (by a hidden name, "" here)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).requestedPermissions = arrayOf("")
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var error = 0
        WidgetDetailLocationHelper(page).requestLocation({ }, { error = it })
        assertTrue(popups(page).single() is PermissionHintDialog)

        val ask = Robolectric.buildActivity(UtilsTransActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        val request = shadowOf(ask).lastRequestedPermission
        ask.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        idleUntil { popups(page).isEmpty() }
        assertTrue(popups(page).isEmpty())
        assertEquals(400, error)
    }

    // The text lock view, given an exact width and a taller at-most height, measures square at the width
    @Test
    fun textLockViewInAnExactWidthStaysSquare() {
        val lock = TextLockerView(Robolectric.buildActivity(ComponentActivity::class.java).setup().get())
        lock.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.AT_MOST))
        assertEquals(300, lock.measuredHeight)
    }

    // The calendar widget's week row (CalendarWidgetProvider) is read from the shared calendar; the date read from it
    // afterwards is still today's
    @Test
    fun weekDatesLeaveTheCalendarOnToday() {
        CalendarHelper.refreshCalendar()
        val today = listOf(CalendarHelper.getYear(), CalendarHelper.getMonth(), CalendarHelper.getDayOfMonth())
        CalendarHelper.getWeekDates()
        assertEquals(today, listOf(CalendarHelper.getYear(), CalendarHelper.getMonth(), CalendarHelper.getDayOfMonth()))
    }

    // This install has neither a channel-name file in its APK nor a channel-name meta value: the default name
    @Test
    fun channelNameWithoutAnyEntryIsTheDefault() {
        assertEquals("GuanWang", ChannelReader.getChannelName(app))
    }

    // A pattern formatted first in the default locale, then in another locale, is in that other locale
    @Test
    fun aPatternFormattedInAnotherLocaleIsInThatLocale() {
        val saved = Locale.getDefault()
        Locale.setDefault(Locale.US)
        try {
            val date = Date(1_000_000_000_000L) // 9 September 2001
            assertEquals("September", DateFormatUtil.formatDateWithPattern(date, "MMMM"))
            assertEquals("septembre", DateFormatUtil.formatDateWithLocale(date, "MMMM", Locale.FRANCE))
        } finally {
            Locale.setDefault(saved)
        }
    }

    // The device info the requests carry holds the device id once the user has agreed to the privacy policy, and not
    // before. Its keys are hidden ("" here, so each value overwrites the one before): the id is looked for among the
    // values the builder has encoded
    @Test
    fun deviceInfoCarriesTheDeviceIdOnlyAfterThePrivacyAgreement() {
        val id = "device-info-test-id"
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, id)
        @Suppress("UNCHECKED_CAST")
        val encoded = DeviceInfo2::class.java.getDeclaredField("primaryCache").apply { isAccessible = true }.get(null) as Map<String, String>
        DeviceInfo2.buildDeviceJson(app)
        assertFalse(encoded.containsKey(id))
        AdConfigManager2.verify(Robolectric.buildActivity(ComponentActivity::class.java).setup().get(), object : NavigationCallback {})
        answerLaunchDialog(agree = true)
        settle()
        DeviceInfo2.buildDeviceJson(app)
        assertTrue(encoded.containsKey(id))
    }

    // A launch instruction made for a web link carries the link
    @Test
    fun aLaunchForALinkCarriesTheLink() {
        val link = "https://example.com/help"
        assertEquals(link, JSONObject(LaunchHelper.wrapJson("Help", link)).optString("")) // hidden keys: "" here, the link put last
    }
}
