/*
 * Matches a numeric page id against the PageTag ids to choose an activity class, then builds an
 * Intent with a boolean extra that is true exactly when the target is not MainActivity.
 * shouldReturnToMain reads that extra back, and intentFor is the same call as createIntent under
 * another name.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.act.HotSubjectWallpaperListAct
import com.dalritro.pipi.wallpaper.home.act.Wallpaper4ChargeActivity
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import com.dalritro.pipi.wallpaper.search.SearchActivity
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct

/** Opens the page a push or widget names (by PageTag id); Back on that page returns to MainActivity. */
object BackNavigator {
    private val EXTRA_BACK_TO_MAIN = BackNavigator::class.java.name + ".main"

    fun createIntent(context: Context, pageId: Int): Intent {
        // An id that matches no PageTag gives null, which falls through to else and opens
        // MainActivity.
        val target = when (PageTag.values().firstOrNull { it.id == pageId }) {
            PageTag.DAY_RECOMMEND -> DayRecommendActivity::class.java
            PageTag.SUBJECT -> HotSubjectWallpaperListAct::class.java
            PageTag.VIDEO_COMMUNITY -> VideoCommunityListAct::class.java
            PageTag.SEARCH -> SearchActivity::class.java
            PageTag.CHARGE_ANIM -> Wallpaper4ChargeActivity::class.java
            else -> MainActivity::class.java
        }
        // For MainActivity itself the extra is false, so Back on the main page does not route to
        // main again.
        return Intent(context, target).putExtra(EXTRA_BACK_TO_MAIN, target != MainActivity::class.java)
    }

    fun intentFor(context: Context, pageId: Int): Intent = createIntent(context, pageId)

    /**
     * A null intent, or one without the extra, yields false.
     */
    fun shouldReturnToMain(intent: Intent?): Boolean = intent?.getBooleanExtra(EXTRA_BACK_TO_MAIN, false) == true
}
