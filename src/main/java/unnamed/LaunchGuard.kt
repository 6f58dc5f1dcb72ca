package unnamed

import com.blankj.utilcode.util.ActivityUtils
import com.dalritro.pipi.wallpaper.vip.GrantVipForLaunchAct

/** Stops the launch VIP page from opening twice: it is "showing" while it stands in the activity stack. */
object LaunchGuard {
    fun isShowing(): Boolean = ActivityUtils.isActivityExistsInStack(GrantVipForLaunchAct::class.java)

    fun clearState() {
        LaunchIntentRecorder.clear()
    }
}
