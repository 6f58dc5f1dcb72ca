/*
 * Keeps one WallpaperNotificationManager built on the application context and forwards calls to
 * it. createOverlay always replaces the manager, while prepare creates one only when it is
 * missing. The other entry points log and skip the call while none exists. refresh ignores calls
 * that arrive within 1500 ms of the last accepted one. restartApp finishes every tracked activity
 * and relaunches the launcher activity in a new task.
 */
package unnamed

import android.app.PendingIntent
import android.content.Intent
import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

object OverlayController {

    private var controller: WallpaperNotificationManager? = null
    /**
     * Wall-clock milliseconds of the last accepted refresh. The initial 0 lets the first call
     * through.
     */
    private var lastCallTime = 0L

    fun refresh() {
        // Example: after an accepted call at 10000, a call at 11000 returns early because 1000 <
        // 1500, while one at 11600 proceeds.
        if (System.currentTimeMillis() - lastCallTime < 1500.0) return

        // With no manager it logs but does not return, so the timestamp is still updated.
        if (controller == null) Tag.logWithTag(StringCodec.decode(""))
        lastCallTime = System.currentTimeMillis()
        controller?.updatePreviews(true)
    }

    fun createOverlay(
        items: ArrayList<WallpaperItem>,
        reserve: String,
        action: String
    ) {
        val ctx = AppConfig.application().applicationContext
        // Any earlier manager is discarded, together with its items.
        controller = WallpaperNotificationManager(ctx)
        controller?.setItems(items, reserve, action)
        controller?.updatePreviews(true)
    }

    fun restartApp() {
        // 关闭所有页面
        val activities = ActivityUtils.getActivityList()
        for (activity in activities) {
            activity.finish()
        }
        val app = AppConfig.application().applicationContext

        // 重启 MyLauncherActivity
        val restartIntent = Intent().apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            setClass(app, MyLauncherActivity::class.java)
            addCategory(StringCodec.decode(""))
            putExtra(StringCodec.decode(""), true)
        }
        // 999 is the request code. FLAG_ONE_SHOT lets this PendingIntent be sent only once, and it
        // is sent right away.
        val contentIntent = PendingIntent.getActivity(
            app, 999, restartIntent,
            PendingIntent.FLAG_ONE_SHOT
        )
        contentIntent.send()
    }

    fun setOverlayVisible(visible: Boolean) {
        if (controller == null) Tag.logWithTag(StringCodec.decode(""))
        controller?.setSoundState(visible, true)
    }

    fun prepare() {
        if (controller == null) {
            val ctx = AppConfig.application().applicationContext
            controller = WallpaperNotificationManager(ctx)
        }
        controller?.showNotification()
    }

    fun showOverlay() {
        if (controller == null) Tag.logWithTag(StringCodec.decode(""))
        controller?.scheduleNextUpdate()
        // Scheduling has already run, so an empty list skips only the preview refresh.
        if (controller?.isItemListEmpty() == true) return
        controller?.updatePreviews(true)
    }
}
