package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils

/** Shared list and screen set-up. */
object RecyclerConfigurator {

    /** Lists refresh items in place: no change animation (no flicker when an item is rebound). */
    @JvmStatic
    fun configure(recyclerView: RecyclerView) {
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
    }

    /** Hides a view the current user may not use. */
    @JvmStatic
    fun configureView(view: View) {
        view.visibility = View.GONE
    }

    /** The profile tab has light status-bar content over its dark header. */
    @JvmStatic
    fun applyProfileStyle() {
        ActivityUtils.getTopActivity()?.let { BarUtils.setStatusBarLightMode(it, false) }
    }

    /** Other screens have dark status-bar content. */
    @JvmStatic
    fun applyDefaultStyle() {
        ActivityUtils.getTopActivity()?.let { BarUtils.setStatusBarLightMode(it, true) }
    }

    @JvmStatic
    fun resetState() = applyDefaultStyle()
}
