/*
 * Colours the status bar. LollipopStatusBar sets the window's own bar colour; its translucent mode
 * lets content extend under the bar and reuses that setter with a transparent colour.
 * KitKatStatusBar makes the bar translucent and recolours a tagged view, as high as the status
 * bar, that it adds to the decor.
 */
package unnamed

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/** Status bar colour and transparency from Android 5 on (window.statusBarColor). */
object LollipopStatusBar {
    fun setStatusBarColor(activity: Activity, color: Int) {
        val window = activity.window
        // The window paints the bar colour only when translucent status is cleared and system bar
        // backgrounds are drawn.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }

    /** Content draws under a transparent status bar; dark icons when [darkIcons]. */
    fun translucentStatusBar(activity: Activity, darkIcons: Boolean) {
        val window = activity.window
        var flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        if (darkIcons) flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.decorView.systemUiVisibility = flags
        setStatusBarColor(activity, Color.TRANSPARENT)
    }
}

/** Android 4.4: only a translucent status bar, coloured by a view placed under it. */
object KitKatStatusBar {
    private const val TAG = "kitkat_status_bar"

    fun setStatusBarColor(activity: Activity, color: Int) {
        translucentStatusBar(activity)
        val decor = activity.window.decorView as android.view.ViewGroup
        // The tag lets repeated calls recolour one view instead of adding another.
        val bar = decor.findViewWithTag<View>(TAG) ?: View(activity).also {
            it.tag = TAG
            val res = activity.resources
            // If the platform dimension isn't found (id 0), the view gets height 0.
            val idH = res.getIdentifier("status_bar_height", "dimen", "android")
            decor.addView(it, android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, if (idH > 0) res.getDimensionPixelSize(idH) else 0))
        }
        bar.setBackgroundColor(color)
    }

    fun translucentStatusBar(activity: Activity) {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
    }
}
