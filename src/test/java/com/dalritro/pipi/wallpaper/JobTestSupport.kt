package com.dalritro.pipi.wallpaper

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.home.HomePresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import com.dalritro.pipi.wallpaper.widget_new.db.AppWidgetDatabase
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import unnamed.AdConfigManager
import unnamed.AdSourceManager
import unnamed.AdViewHelper
import unnamed.BidRecordCache
import unnamed.PopupManager
import unnamed.PositionConfigCache
import unnamed.PushManager2
import unnamed.WallPaperListener

/** Runs the main looper (and lets worker threads answer) until [done] holds: the job tests' one wait. */
fun idleUntil(done: () -> Boolean): Boolean {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return true
        Thread.sleep(10)
    }
    return false
}

/** The app's start as the system makes it: the launcher intent opens MyLauncherActivity (MainApplication is up). */
fun launch(): MyLauncherActivity = Robolectric.buildActivity(MyLauncherActivity::class.java,
    Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get()

/** Answers the launcher's question once it shows (the privacy dialog, then the permission tip): agree or refuse. */
fun answerLaunchDialog(agree: Boolean) {
    if (!idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }) throw AssertionError("the launcher asked nothing")
    (ShadowDialog.getLatestDialog() as AlertDialog)
        .getButton(if (agree) DialogInterface.BUTTON_POSITIVE else DialogInterface.BUTTON_NEGATIVE).performClick()
}

/** A first launch agrees to both of the launcher's questions: the privacy dialog, then the permission tip. */
fun agreeToFirstLaunch() = repeat(2) { answerLaunchDialog(agree = true) }

/** The screen [launcher] opened next (null: none within the wait). */
fun startedAfter(launcher: Activity): Intent? {
    var next: Intent? = null
    idleUntil { next = shadowOf(launcher).nextStartedActivity; next != null }
    return next
}

/**
 * Forgets the analytics callback an app started by an earlier test left: its daily-report date, under a hidden key
 * ("" like every key here), would overwrite what a test keeps under that key on every tracked event.
 */
fun forgetAnalyticsCallback() = SensorsDataAPI.sharedInstance().setTrackEventCallBack(null)

/**
 * Ads on, no popup or full-screen ad of an earlier test still counted as open, and the ad sources as an earlier fetch
 * of the server's source config left them: one Baidu app (the bid records are kept under the same hidden key, README:
 * they are read first, as from their own key on a device).
 */
fun useOneBaiduAdSource() {
    AdManager.enable()
    PopupManager.clearViews()
    AdViewHelper.release()
    BidRecordCache.getInstance()
    PositionConfigCache.saveSourceConfigJson("[{\"platform\":\"baidu\",\"appId\":\"bd-app\"}]")
    AdConfigManager.refreshAdConfig()
    AdSourceManager.getInstance().loadAdConfigs()
}

/** The "My widgets" table that AppWidgetDatabase_Impl's hidden SQL creates on a device, from RecordDaoImpl's columns. */
fun makeMyWidgetsTable() = AppWidgetDatabase.database.openHelper.writableDatabase.execSQL("CREATE TABLE IF NOT EXISTS MyAppWidgetPo (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, code TEXT NOT NULL, name TEXT NOT NULL, category TEXT NOT NULL, config TEXT NOT NULL, status INTEGER NOT NULL, vipStatus INTEGER NOT NULL)")

/** The device registration as LauncherPresenter starts it; the code its callback gets (null: no answer). */
fun register(): Int? {
    var code: Int? = null
    PushManager2.register { code = it }
    idleUntil { code != null }
    return code
}

/** The registration with the stand-in server answering "enabled": the "nature" tab set, a signed-in user's. */
fun registerEnabled(): Int? {
    System.setProperty("stubserver.register.enabled", "true")
    try {
        return register()
    } finally {
        System.clearProperty("stubserver.register.enabled")
    }
}

/** The server's video wallpapers, as the charge-animation list asks for them. */
fun serverVideos(): ArrayList<WallPaperBean> {
    var got: ArrayList<WallPaperBean>? = null
    HomePresenter().apply {
        bindWallPaperListener(object : WallPaperListener {
            override fun onWallPapersLoaded(list: ArrayList<WallPaperBean>) { got = list }
        })
    }.loadWallPapersFiltered(1, 10, 0)
    if (!idleUntil { got != null }) throw AssertionError("the server sent no videos")
    return got!!
}
