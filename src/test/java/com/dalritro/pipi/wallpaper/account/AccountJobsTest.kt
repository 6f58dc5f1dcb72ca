/*
 * Drives login, reward-ad unlocking, push delivery and screen stats through the app's own objects
 * on a plain Robolectric application, then checks the VIP and product-choice rules those jobs rest
 * on. Every test gets a fresh stub ApiServer from start() and stops it in stop(), which also
 * clears the base-URL property so nothing later is aimed at a stopped server. Singletons such as
 * UserManager, SPUtils and FreeVipHelper outlive a test, so a test resets what it reads before
 * acting. Dialogs are found as BasePopupView children of an activity's decor view.
 */
package com.dalritro.pipi.wallpaper.account

import com.dalritro.pipi.wallpaper.idleUntil
import com.dalritro.pipi.wallpaper.ShadowHiddenService
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.activity.ComponentActivity
import org.robolectric.RuntimeEnvironment
import cn.jpush.android.api.JPushInterface
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.PayManager
import com.dalritro.pipi.wallpaper.base.bean.DevicesUserInfo
import com.dalritro.pipi.wallpaper.base.enum_class.PayType
import com.dalritro.pipi.wallpaper.mine.elment.ConfirmAgreementDialog
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import com.dalritro.pipi.wallpaper.push.PushNotificationCustomManager
import com.dalritro.pipi.wallpaper.push.WallpaperJPushReceiver
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.vip.FreeVipHelper
import com.dalritro.pipi.wallpaper.vip.VipProductAdapter
import com.dalritro.pipi.wallpaper.vip.bean.VipProductBean
import com.lxj.xpopup.core.BasePopupView
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.ApiServer
import unnamed.AdConfigManager2
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.RequestBase
import unnamed.UserManager

/** Login, unlocking by reward ads, push messages and screen stats through the app's classes, then the rules they rest on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ShadowHiddenService::class])
class AccountJobsTest {
    private lateinit var server: ApiServer
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        Utils.init(app)
        server = ApiServer.start()
        // Runs before any test touches the ad or pay code, with the server already up so its
        // startup requests get answers.
        AdConfigManager2.bindService(app, null)
    }

    @After
    fun stop() {
        server.stop()
        System.clearProperty(RequestBase.BASE_URL_PROPERTY)
    }

    /**
     * setup() takes the activity through create, start and resume, so dialogs can attach to its
     * window right away.
     */
    private fun activity(): Activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()

    /**
     * Only direct children of the decor view are checked, so a popup nested deeper in the tree is
     * not found.
     */
    private fun popups(activity: Activity): List<BasePopupView> {
        val decor = activity.window.decorView as ViewGroup
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<BasePopupView>()
    }

    @Test
    fun loginNeedsTheAgreementThenStoresTheProfile() {
        val activity = activity()
        // Clears any profile an earlier test stored, so hasUserConfig() reflects only this login.
        UserManager.userConfig = null
        val dialog = LoginDialog(activity)
        DialogFactory.DialogBuilder(activity).setDialog(dialog).show()
        // Showing the dialog is queued on the looper, so its views are looked up only once they
        // are inflated.
        idleUntil { dialog.findViewById<View>(R.id.vLogin) != null }
        dialog.findViewById<View>(R.id.vLogin).performClick()
        idleUntil { popups(activity).any { it is ConfirmAgreementDialog } }
        assertTrue(popups(activity).any { it is ConfirmAgreementDialog })
        assertFalse(UserManager.hasUserConfig())

        // Tapping the switch row, not the box itself, is what checks the agreement; the second
        // login tap then stores the server's profile with no idling in between.
        dialog.findViewById<View>(R.id.rlSwitch).performClick()
        assertTrue(dialog.findViewById<CheckBox>(R.id.cbAgree).isChecked)
        dialog.findViewById<View>(R.id.vLogin).performClick()
        assertTrue(UserManager.hasUserConfig())
        assertEquals(0, UserManager.userConfig!!.count)
        assertNotNull(UserManager.userConfig!!.meta?.etag)
    }

    @Test
    fun anItemUnlocksAfterTheRewardAdsAndNotBefore() {
        SPUtils.getInstance().clear() // settings an earlier test left under the same (hidden, here "") key
        // The loop runs from 1 up to need - 1. With need = 3, counts 1 and 2 leave "w42" locked
        // and only count 3 unlocks it; with need = 1 only the final update runs.
        val need = FreeVipHelper.getAdUnlockCount()
        for (n in 1 until need) {
            FreeVipHelper.updatePlayCount("w42", n)
            assertFalse(FreeVipHelper.isFreeOrUnlocked("w42"))
        }
        FreeVipHelper.updatePlayCount("w42", need)
        assertTrue(FreeVipHelper.isFreeOrUnlocked("w42"))
    }

    @Test
    fun aPushMessageReachesTheReceiverAndItsTapOpensTheTargetPage() {
        val message = JSONObject().put("copywritingContent", "hello").put("targetPage", 2).toString()
        JPushInterface.deliverCustomMessage(app, "m1", "t", message, "")
        // The pushed message arrives as a broadcast, and the manifest must route that last
        // broadcast to WallpaperJPushReceiver.
        val sent = shadowOf(app).broadcastIntents.last()
        val receivers = app.packageManager.queryBroadcastReceivers(sent, 0).map { it.activityInfo.name }
        assertTrue(receivers.contains(WallpaperJPushReceiver::class.java.name))
        // Runs the receiver's queued main-thread work before the tap is simulated.
        shadowOf(Looper.getMainLooper()).idle()

        // the notification's tap: the launcher gets the message back and opens its target page (2 = day recommend)
        val tap = Intent().putExtra(PushNotificationCustomManager.pushExtraKey, true).putExtra("", message)
        val launcher = activity()
        PushNotificationCustomManager.openTargetPage(launcher, tap)
        assertEquals(DayRecommendActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
    }

    @Test
    fun aScreenEventReachesTheStatsCode() {
        EventTracker.track("mine_page", mapOf("action" to "show"))
        // TRACKED holds one JSON object per tracked event; the event name is read from its "event"
        // field.
        assertTrue(SensorsDataAPI.TRACKED.any { it.optString("event") == "mine_page" })
    }

    // ---- rules ----

    @Test
    fun vipTypesComeFromTheServersUserInfo() {
        // A single vipType of 2 counts as monthly only, yet still makes hasAnyVip() true; an empty
        // DevicesUserInfo then turns every VIP check off.
        UserManager.saveUserInfo(GsonUtils.fromJson("""{"wallpaperVipDto":{"wallpaperVipList":[{"vipType":2}]}}""", DevicesUserInfo::class.java))
        assertTrue(UserManager.hasMonthlyVip())
        assertFalse(UserManager.hasBasicVip())
        assertFalse(UserManager.hasSuperVip())
        assertTrue(UserManager.hasAnyVip())
        UserManager.saveUserInfo(DevicesUserInfo())
        assertFalse(UserManager.hasAnyVip())
    }

    @Test
    fun theDefaultProductIsTheWeChatOneWithoutAlipay() {
        // Builds a product from JSON with one pay channel, whose code is the PayType's code.
        fun product(id: String, channel: Int) = GsonUtils.fromJson("""{"showGoodsId":"$id","payChannel":[{"channelCode":$channel}]}""", VipProductBean::class.java)
        val adapter = VipProductAdapter()
        var chosen: VipProductBean? = null
        // The Alipay product comes first and the WeChat one second, with WX preferred, so the
        // expected choice is "wx" at position 1.
        adapter.chooseProduct(arrayListOf(product("ali", PayType.ALI.code), product("wx", PayType.WX.code)), PayType.WX) { chosen = it }
        // The target app counts as not installed here, and the choice is checked under that
        // condition.
        assertFalse(PayManager.isTargetAppInstalled())
        assertEquals("wx", chosen!!.showGoodsId)
        assertEquals(1, adapter.selectedPosition)
    }
}
