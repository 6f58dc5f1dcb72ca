/*
 * Keeps at most one centred spinner in the content view of the given or top activity; show()
 * removes any earlier spinner first, and hide() takes it out again.
 */
package unnamed

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.blankj.utilcode.util.ActivityUtils
import java.lang.ref.WeakReference

/** A spinner over the top activity while a request runs. */
object LoadingHelper {
    /**
     * Held weakly, so it does not keep a closed activity's view alive; once cleared, hide() does
     * nothing.
     */
    private var shown: WeakReference<ProgressBar>? = null

    fun show(text: String?, activity: Activity?) {
        val host = activity ?: ActivityUtils.getTopActivity() ?: return
        hide()
        val bar = ProgressBar(host)
        host.findViewById<ViewGroup>(android.R.id.content)
            ?.addView(bar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        shown = WeakReference(bar)
    }

    fun hide() {
        shown?.get()?.let { (it.parent as? ViewGroup)?.removeView(it) }
        shown = null
    }

    fun showLoading() = show(null, null)

    fun hideLoading() = hide()
}
