package unnamed

import android.view.View

/** Applies a widget's alpha setting (a percentage, 0..100) to a view. */
object AlphaApplier {

    @JvmStatic
    fun applyAlpha(view: View, alpha: Int) {
        view.alpha = alpha.coerceIn(0, 100) / 100f
    }

    @JvmStatic
    fun apply(view: View, alpha: Int) = applyAlpha(view, alpha)

    @JvmStatic
    fun applyBackground(view: View, alpha: Int) = applyAlpha(view, alpha)

    @JvmStatic
    fun decode(view: View, alpha: Int) = applyAlpha(view, alpha)
}
