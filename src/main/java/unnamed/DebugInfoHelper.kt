/*
 * Fills a row under a list item with one TextView per non-empty ranking field, but only when
 * AppConfig reports a debug build.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** Shows a list item's ranking figures under it in debuggable builds; hides the row otherwise. */
object DebugInfoHelper {
    fun showDebugInfo(root: LinearLayout?, item: BaseBean) {
        root ?: return
        // Views are cleared before the build check, so a recycled row never keeps an earlier
        // item's lines.
        root.removeAllViews()
        if (!AppConfig.isDebug()) {
            root.visibility = View.GONE
            return
        }
        root.visibility = View.VISIBLE
        for (line in listOf(item.wallpaperExposure, item.wallpaperIntentionPercent, item.primaryLabel,
                item.secondaryLabel, item.totalWpShowCntStd, item.totalSetWpInteRate)) {
            // Null or empty fields are skipped, so an item with none leaves a visible but empty
            // row.
            if (!line.isNullOrEmpty()) root.addView(TextView(root.context).apply { text = line })
        }
    }
}
